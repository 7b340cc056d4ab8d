/*
 * A plain enum with no fields; callers compare its three constants by identity.
 */
package com.bribevan.huaren.utils;

/**
 * Outcome of one load-more request of a paged list.
 */
public enum LoadState {
    COMPLETED, END, ERROR
}
