package com.welnozo.tyimlib.sdk;

import android.content.Context;

import com.welnozo.tyimlib.internal.CoreStateStore;

/**
 * IMCore 客户端
 */
public class TYIMClient {

    /**
     * IMCore 初始化
     *
     * @param context Application Context
     * @param options IM 配置对象
     */
    public static void init(Context context, SDKOptions options) {
        // Passes both arguments to CoreStateStore.initCore. SDKOptions.DEFAULT is available when
        // no custom options are needed.
        CoreStateStore.initCore(context, options);
    }

    /**
     * 拿到服务接口
     *
     * @param serviceClass 接口的Class
     * @return 服务接口
     */
    public static <T> T getService(Class<T> serviceClass) {
        return CoreStateStore.createService(serviceClass);
    }

}
