package com.welnozo.tyimlib.sdk;

import java.io.Serializable;

/**
 * 观察者接口
 */
public interface Observer<T> extends Serializable {

    /**
     * 事件触发时回调
     *
     * @param t 事件
     */
    void onEvent(T t);
}
