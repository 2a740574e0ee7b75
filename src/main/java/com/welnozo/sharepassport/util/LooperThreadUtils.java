package com.welnozo.sharepassport.util;

import android.os.Looper;

public class LooperThreadUtils {

    /**
     * Create a thread with Looper.prepare and Looper.loop
     *
     * @param runnable
     * @return The newly created thread object
     */
    public static Thread startLooperThread(final Runnable runnable) throws Exception {
        Thread loopThread = new Thread() {
            @Override
            public void run() {
                // prepare() must run before the task so it can create Handlers bound to this
                // thread. loop() blocks, so the thread lives until its looper quits.
                Looper.prepare();
                runnable.run();
                Looper.loop();
            }
        };
        loopThread.start();
        return loopThread;
    }

    public static interface ConditionRunnable extends Runnable {
        boolean isConditionMet();
    }

    /**
     * Create a thread that runs the task and then its looper. This method blocks the calling thread
     * until isConditionMet() of the runnable returns true.
     *
     * @param runnable
     * @return
     */
    public static Thread startLooperThreadWhen(final ConditionRunnable runnable) throws Exception {
        final Object obj = new Object();
        final Thread loopThread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                // Running the task under the lock keeps the caller's condition check from
                // interleaving with it.
                synchronized (obj) {
                    runnable.run();
                    obj.notifyAll();
                }
                Looper.loop();
            }
        };
        loopThread.start();
        synchronized (obj) {
            // notifyAll fires only once, after run(). If the condition is still false then, the
            // caller waits forever.
            while (!runnable.isConditionMet()) {
                obj.wait();
            }
        }
        return loopThread;
    }

}
