/*
 * Owns the library's shared threads: one looper thread for MQTT work, one for core work, the main
 * looper and a single-thread executor. Each is exposed as a Looper, Handler or RxJava Scheduler.
 * Everything is created together on the first call to any static getter, and the isMqttThread and
 * isCoreThread checks count as such a call.
 */
package com.welnozo.tyimlib.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThreadManager {

    private static final AtomicReference<ThreadManager> instance = new AtomicReference<>();

    private final Looper mqttLooper;
    private final Looper coreLooper;

    private final Handler mainHandler;

    private final Handler mqttHandler;
    private final Handler coreHandler;

    private final Executor executor;
    private final Scheduler executorScheduler;
    private final Scheduler mqttScheduler;
    private final Scheduler coreScheduler;

    private ThreadManager() {
        HandlerThread mqttThread = new HandlerThread("Mqtt Thread");
        HandlerThread coreThread = new HandlerThread("Core Thread");
        // Each thread is started before getLooper is called, because getLooper blocks until the
        // started thread has prepared its looper.
        mqttThread.start();
        coreThread.start();
        mqttLooper = mqttThread.getLooper();
        coreLooper = coreThread.getLooper();

        mainHandler = new Handler(Looper.getMainLooper());
        mqttHandler = new Handler(mqttLooper);
        coreHandler = new Handler(coreLooper);

        // Single thread, so tasks given to the executor or its scheduler run one at a time in
        // submission order.
        executor = Executors.newSingleThreadExecutor();
        executorScheduler = Schedulers.from(executor);
        // These schedulers post onto the same loopers as the handlers above. Rx work and handler
        // messages for one thread therefore share one queue, in order.
        mqttScheduler = AndroidSchedulers.from(mqttLooper);
        coreScheduler = AndroidSchedulers.from(coreLooper);
    }

    private static ThreadManager getInstance() {
        ThreadManager manager = instance.get();
        if (manager != null) {
            return manager;
        }
        // Two threads may both reach here. compareAndSet lets only the first install its instance,
        // and the other returns that installed instance instead of its own.
        manager = new ThreadManager();
        if (instance.compareAndSet(null, manager)) {
            return manager;
        } else {
            return instance.get();
        }
    }

    public static Looper getMqttLooper() {
        return getInstance().mqttLooper;
    }

    public static Looper getCoreLooper() {
        return getInstance().coreLooper;
    }

    public static Handler getMainHandler() {
        return getInstance().mainHandler;
    }

    public static Handler getMqttHandler() {
        return getInstance().mqttHandler;
    }

    public static Handler getCoreHandler() {
        return getInstance().coreHandler;
    }

    public static Executor getExecutor() {
        return getInstance().executor;
    }

    public static Scheduler getExecutorScheduler() {
        return getInstance().executorScheduler;
    }

    public static Scheduler getMqttScheduler() {
        return getInstance().mqttScheduler;
    }

    public static Scheduler getCoreScheduler() {
        return getInstance().coreScheduler;
    }

    public static boolean isMainThread() {
        // Compares directly against the main looper; unlike the two checks below, it does not
        // create the manager.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isMqttThread() {
        return Looper.myLooper() == getInstance().mqttLooper;
    }

    public static boolean isCoreThread() {
        return Looper.myLooper() == getInstance().coreLooper;
    }

}
