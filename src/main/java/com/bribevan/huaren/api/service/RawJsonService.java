/*
 * Fetches JSON from a caller-supplied url, passes it through ResultMapper, and delivers the
 * JsonObject to the callback on the main thread until the activity is destroyed.
 */
package com.bribevan.huaren.api.service;

import android.content.Context;

import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RawJsonService {
    /**
     * The context must be an RxAppCompatActivity for the lifecycle cast in loadJson.
     */
    private Context context;

    public RawJsonService(Context context) {
        this.context = context;
    }

    /**
     * The url is handed to getJson as it is given; any error is passed to callback.onFailure.
     */
    public void loadJson(String url, ResultCallback<JsonObject> callback) {
        RetrofitClient.getInstance()
                .getApiService()
                .getJson(url)
                .map(new ResultMapper<>())
                .compose(((RxAppCompatActivity) context).<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonObject>() {

                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(JsonObject data) {
                        callback.onSuccess(data);
                    }
                });
    }
}
