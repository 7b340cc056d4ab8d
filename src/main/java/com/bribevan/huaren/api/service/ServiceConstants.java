/*
 * Holds one shared integer constant, DEFAULT_VALUE, set to 5.
 */
package com.bribevan.huaren.api.service;

public final class ServiceConstants {
    public final static int DEFAULT_VALUE = 5;
}
