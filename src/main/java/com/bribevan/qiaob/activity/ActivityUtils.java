/*
 * Empty final class with no members, so it cannot be subclassed.
 */
package com.bribevan.qiaob.activity;

public final class ActivityUtils {
}
