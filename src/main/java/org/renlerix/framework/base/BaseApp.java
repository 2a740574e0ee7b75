/*
 * Keeps the running Application in a static field set in onCreate and hands the app's root tag to
 * Logger, so framework code reaches the context and settings without passing them around.
 */
package org.renlerix.framework.base;

import android.app.Application;

import org.renlerix.doraemon.Logger;

/**
 * Application base of an app built on the framework: the process-wide instance and the app's
 * settings that the framework reads (debug mode, log tag, server address).
 */
public abstract class BaseApp extends Application {
    private static BaseApp sInstance;

    /**
     * Null until the application's onCreate has run.
     */
    public static BaseApp getInstance() {
        return sInstance;
    }

    public abstract boolean isDebug();

    /**
     * Root tag of every log line.
     */
    public abstract String getRootTag();

    /**
     * Base URL of the REST server, ending with "/".
     */
    public abstract String getBaseUrl();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything a subclass does after calling super.onCreate can already use
        // getInstance.
        sInstance = this;
        Logger.setRootTag(getRootTag());
    }
}
