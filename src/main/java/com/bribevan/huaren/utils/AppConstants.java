/*
 * Declares a final class with no members.
 */
package com.bribevan.huaren.utils;

public final class AppConstants {
}
