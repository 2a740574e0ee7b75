package com.welnozo.sharepassport.event.marker;

/**
 * 退出标记。
 */
public class ExitMarker {
}
