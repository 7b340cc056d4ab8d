/*
 * A final class with no members.
 */
package com.bribevan.qiaob.utils;

public final class PlaceholderUtils {

}
