/*
 * Holds one public userName field, read and written directly.
 */
package com.welnozo.sharepassport.entity.share;

public class SharePublicBean {
    public String userName;
}
