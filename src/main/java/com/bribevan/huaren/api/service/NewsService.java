/*
 * Wraps the favorites and news endpoints: toggleFavorite adds or removes a favorite, loadNewsList
 * pages through the favorites list, and loadNewsByIds fetches news items for a batch of ids. Each
 * call unwraps the response with ResultMapper and passes the result or the error to the caller's
 * callback on the main thread through BaseObserver's two hooks. The two loading calls cast the
 * stored context to an RxAppCompatActivity and stop when that activity is destroyed, so they work
 * only when the service is built with such an activity.
 */
package com.bribevan.huaren.api.service;

import android.content.Context;

import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.utils.Analytics;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NewsService {

    /**
     * Used only for the lifecycle binding in the loading methods; any other kind of context makes
     * those casts throw ClassCastException.
     */
    private Context context;

    public NewsService(Context context) {
        this.context = context;
    }

    /**
     * This call is not bound to the activity lifecycle, so its callback can still fire after the
     * screen has been destroyed.
     */
    public void toggleFavorite(String id, boolean isFavorite, final ResultCallback<JsonObject> callback) {
        // Only adding a favorite is tracked, as a save event; removals send no analytics.
        if (isFavorite) {
            Analytics.trackEvent(id, Analytics.EventType.SAVE);
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        // type is sent as the string 1 for add and 0 for remove, and category is fixed at 1.
        jsonObject.addProperty("type", isFavorite ? "1": "0");
        jsonObject.addProperty("category", "1");
        RetrofitClient.getInstance().getApiService().collect(jsonObject)
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(JsonObject result) {
                        callback.onSuccess(result);
                    }
                });
    }

    public void loadNewsList(int page, final ResultCallback<ListEntity<NewsListEntityHuaren>> callback) {
        // Requests favorites with the same category value 1 that toggleFavorite sends, one page at
        // a time.
        RetrofitClient.getInstance().getApiService().getCollectList("1", page)
                .map(new ResultMapper<ListEntity<NewsListEntityHuaren>>())
                .compose(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context).bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListEntity<NewsListEntityHuaren>>() {
                    @Override
                    protected void handleError(Exception pe) {
                        callback.onFailure(pe);
                    }

                    @Override
                    protected void handleResult(ListEntity<NewsListEntityHuaren> listEntity) {
                        callback.onSuccess(listEntity);
                    }
                });
    }

    public void loadNewsByIds(List<String> ids, final ResultCallback<String> callback) {
        // Joins the ids with commas, so ["12","34"] becomes "12,34" and an empty list sends an
        // empty string.
        String idList = String.join(",", ids);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ids", idList);
        RetrofitClient.getInstance().getApiService()
                .getNewsByIds(jsonObject)
                .map(new ResultMapper<String>())
                .compose(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context).bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void handleError(Exception pe) {
                        callback.onFailure(pe);
                    }

                    @Override
                    protected void handleResult(String jsonObject) {
                        callback.onSuccess(jsonObject);
                    }
                });
    }
}
