/*
 * Wraps a single platform id in one public field.
 */
package com.welnozo.sharepassport.entity.pay;

public class RequestByPlatformId {
    public String platformId;

}
