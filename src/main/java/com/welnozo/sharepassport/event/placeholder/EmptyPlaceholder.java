package com.welnozo.sharepassport.event.placeholder;

/**
 * 空占位符。
 */
public class EmptyPlaceholder {
}
