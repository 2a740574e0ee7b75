/*
 * Delegation only: it holds no state and returns whatever TYIMClient.getService returns for the
 * class.
 */
package com.welnozo.tyimlib.internal;

import com.welnozo.tyimlib.sdk.TYIMClient;

/**
 * Another name for TYIMClient.getService.
 */
public class ServiceFactory {

    public static <T> T getService(Class<T> serviceClass) {
        return TYIMClient.getService(serviceClass);
    }
}
