/*
 * Names an "ACache" folder inside the app's cache directory, and get returns a new handle on each
 * call. clear deletes only the entries directly inside it, and File.delete fails on a subfolder
 * that is not empty.
 */
package com.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's file cache, a folder under the cache directory.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    /**
     * Deletes every cached file.
     */
    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
