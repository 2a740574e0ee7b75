/*
 * Closes a stream if one is given and swallows any Throwable from close, including Errors.
 */
package org.renlerix.doraemon;

import java.io.Closeable;

/**
 * 关闭流，忽略关闭时的异常
 */
public class Closer {

    public static void closeSilently(Closeable closeable) {
        // A null argument is simply skipped.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
