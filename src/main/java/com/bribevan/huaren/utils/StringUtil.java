/*
 * Null-tolerant checks for blank and empty text, and a length that treats null as zero.
 */
package com.bribevan.huaren.utils;

/**
 * String checks used by the screens and services.
 */
public class StringUtil {

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Unlike isBlank, whitespace such as " " counts as not empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** The number of characters the length limits count; null counts as 0. */
    public static int getCharLength(String s) {
        return s == null ? 0 : s.length();
    }
}
