/*
 * Treats both null and the empty string as absent values.
 */
package com.ixmevan.utils;

public class ObjectUtil {

    public static boolean notNull(Object obj) {
        return (obj != null && !"".equals(obj));
    }
}
