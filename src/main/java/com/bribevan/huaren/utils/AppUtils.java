/*
 * Offers a static init method whose body is empty.
 */
package com.bribevan.huaren.utils;

public class AppUtils {
    public static void init() {
    }
}
