/*
 * Declares an empty public class that has no fields, methods or state.
 */
package com.bribevan.huaren.view;

public class ReservedViewHelper {
}
