package com.bribevan.huaren.api;

/**
 * The name some screens use for {@link ResultCallback}.
 */
public interface ApiCallback<T> extends ResultCallback<T> {
}
