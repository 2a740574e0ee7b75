/*
 * Overloads for text, collections and arrays that each treat null and zero length alike. A string
 * of one space is not empty, since only the length is checked.
 */
package org.renlerix.doraemon;

import java.util.Collection;

/**
 * 判空工具，null 与空内容都算空
 */
public class CommonUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
