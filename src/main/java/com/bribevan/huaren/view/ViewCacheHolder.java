/*
 * Declares an empty final class with no members, so it carries no behavior.
 */
package com.bribevan.huaren.view;

public final class ViewCacheHolder {
}
