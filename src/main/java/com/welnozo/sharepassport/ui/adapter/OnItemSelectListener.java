/*
 * Same callback as OnItemClickListener under another name, adding no methods.
 */
package com.welnozo.sharepassport.ui.adapter;

public interface OnItemSelectListener<C> extends OnItemClickListener<C> {
}
