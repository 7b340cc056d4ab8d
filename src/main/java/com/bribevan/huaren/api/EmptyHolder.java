/*
 * Declares a class with no fields, methods or explicit constructors.
 */
package com.bribevan.huaren.api;

public class EmptyHolder {

}
