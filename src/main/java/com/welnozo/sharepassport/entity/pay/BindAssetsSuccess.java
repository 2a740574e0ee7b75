/*
 * Declares an empty type with no fields or methods of its own.
 */
package com.welnozo.sharepassport.entity.pay;

public class BindAssetsSuccess {
}
