/*
 * Reads and writes one private preferences file, opened through the application context so no
 * activity is kept; each getInstance call builds a new wrapper over the same file.
 */
package org.renlerix.doraemon;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装。带 AndCommit 的方法同步写入，其余异步写入。
 */
public class SPHelper {

    private static final String SP_NAME = "doraemon_sp";

    private final SharedPreferences sp;

    private SPHelper(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPHelper getInstance(Context context) {
        return new SPHelper(context);
    }

    /**
     * 不存在时返回 null
     */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void putStringAndCommit(String key, String value) {
        // commit writes to disk before returning, while apply in the other writers hands the write
        // to the background.
        sp.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * Returns this so removals can be chained, each one being its own apply.
     */
    public SPHelper remove(String key) {
        sp.edit().remove(key).apply();
        return this;
    }

    public void removeAndCommit(String key) {
        sp.edit().remove(key).commit();
    }
}
