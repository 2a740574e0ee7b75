package com.welnozo.sharepassport.event.marker;

/**
 * 同步标记。
 */
public class SyncMarker {
}
