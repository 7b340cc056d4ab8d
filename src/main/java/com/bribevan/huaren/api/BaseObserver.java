/*
 * Base RxJava Observer that runs loading hooks around a request and sends results and failures to
 * two abstract handlers. onSubscribe calls showLoading, and both onNext and onError call
 * hideLoading before handing over; onComplete does nothing. An ApiException reaches handleError
 * unchanged, while any other Throwable is wrapped in a plain Exception and also raises a short
 * network-error toast.
 */
package com.bribevan.huaren.api;

import android.content.Context;
import android.widget.Toast;

import com.arvin.abroads.App;

import exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    protected Context context;

    public BaseObserver() {

    }

    public BaseObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        showLoading();
    }

    @Override
    public void onNext(T t) {
        hideLoading();
        handleResult(t);
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        if (e instanceof ApiException) {
            handleError((ApiException) e);
        } else {
            handleError(new Exception(e));
            // The toast uses the application context from App, so it still works when the
            // no-argument constructor left the context field null.
            Toast.makeText(App.getContext(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {

    }

    protected abstract void handleResult(T t);

    protected abstract void handleError(Exception e);

    protected void showLoading() {

    }

    protected void hideLoading() {

    }
}
