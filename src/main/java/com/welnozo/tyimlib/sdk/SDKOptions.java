package com.welnozo.tyimlib.sdk;

/**
 * IMCore 配置项
 */
public class SDKOptions {

    /**
     * 默认配置对象
     */
    public static final SDKOptions DEFAULT = new SDKOptions();

    /**
     * 是否打开 SDK 调试日志，默认为 false
     */
    public boolean debugLog = false;

    /**
     * 存储根目录
     */
    public String storageRootPath;

}
