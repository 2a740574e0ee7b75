package com.welnozo.sharepassport.event.marker;

/**
 * 重置标记。
 */
public class ResetMarker {
}
