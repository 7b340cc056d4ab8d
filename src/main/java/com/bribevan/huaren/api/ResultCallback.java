/*
 * Two-method callback that delivers either a result of type T or an Exception.
 */
package com.bribevan.huaren.api;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(Exception e);
}
