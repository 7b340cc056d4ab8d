/*
 * Sends video-list paging, favorite and like requests to the server. Each call goes through the
 * Retrofit API service, unwraps the reply with ResultMapper, binds the request to the activity
 * lifecycle and hands the result or error to ResultCallback on the main thread. The favorite and
 * like calls log an analytics content event before sending, and only when type is "1". That event
 * is logged even if the request later fails.
 */
package com.bribevan.huaren.api.service;

import android.content.Context;

import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.VidListEntity;
import com.bribevan.huaren.utils.Analytics;
import com.google.gson.JsonObject;

/**
 * The context must be an instance of the RxAppCompatActivity class. Each call casts it to bind the request to the
 * DESTROY event, so a request still running when that screen is destroyed is dropped and never
 * calls back.
 */
public class VideoInteractService {

    /**
     * Read only for the lifecycle cast inside each request.
     */
    private Context context;

    public VideoInteractService(Context context) {
        this.context = context;
    }

    /**
     * Passes its arguments to getVideoList in the order category, pg, type, val, which differs
     * from this method's parameter order.
     */
    public void loadVideoList(int pg, String type, String category, String val, final ResultCallback<ListEntity<VidListEntity>> callback) {
        RetrofitClient.getInstance().getApiService().getVideoList(category, pg, type,val)
                .map(new ResultMapper<ListEntity<VidListEntity>>())
                .compose(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context).bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListEntity<VidListEntity>>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(ListEntity<VidListEntity> listEntity) {
                        callback.onSuccess(listEntity);
                    }
                });
    }

    public void saveFavorite(String id, String type, final ResultCallback<JsonObject> callback) {
        // type must not be null: equals is called on it before any request is built.
        if (type.equals("1")) {
            Analytics.logContentEvent(id, Analytics.EventType.SAVE);
        }

        // category is always sent as "1", while id and type come from the caller.
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("id", id);
        requestBody.addProperty("type", type);
        requestBody.addProperty("category", "1");
        RetrofitClient.getInstance().getApiService().collect(requestBody)
                .map(new ResultMapper<JsonObject>())
                .compose(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context).bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(JsonObject jsonObject) {
                        callback.onSuccess(jsonObject);
                    }
                });
    }

    /**
     * type must not be null here either, because equals is called on it first.
     */
    public void likeContent(String docId, String type, final ResultCallback<JsonObject> callback) {
        if (type.equals("1")) {
            Analytics.logContentEvent(docId, Analytics.EventType.LIKE);
        }

        // The like body carries the item as docId rather than id, and sends no category.
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("docId", docId);
        requestBody.addProperty("type", type);
        RetrofitClient.getInstance().getApiService().like(requestBody)
                .map(new ResultMapper<JsonObject>())
                .compose(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context).bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(JsonObject jsonObject) {
                        callback.onSuccess(jsonObject);
                    }
                });
    }
}
