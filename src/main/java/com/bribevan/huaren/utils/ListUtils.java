/*
 * A single null-and-empty check shared by callers, for any Collection type.
 */
package com.bribevan.huaren.utils;

import java.util.Collection;

public class ListUtils {

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
