/*
 * Declares an empty type with no fields or methods.
 */
package com.welnozo.sharepassport.entity.share;

public class SharePublicApiBody {
}
