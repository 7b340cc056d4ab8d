/*
 * Empty class that declares no fields, methods or constructors.
 */
package com.bribevan.huaren.app;

public class Placeholder {
}
