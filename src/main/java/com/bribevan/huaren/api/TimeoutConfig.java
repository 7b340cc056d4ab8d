/*
 * Mutable static timeouts, each defaulting to 10; no unit is stated here.
 */
package com.bribevan.huaren.api;

public class TimeoutConfig {

    public static long connectTimeout = 10;

    public static long readTimeout = 10;

    public static long writeTimeout = 10;
}
