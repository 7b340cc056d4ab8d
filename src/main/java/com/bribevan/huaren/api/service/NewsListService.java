/*
 * Loads paged news lists through two endpoints: an index feed for a channel, and a list filtered
 * by category and channel. Both pass the response through ResultMapper, stop when the host
 * activity is destroyed, and deliver the result or the error to the callback on the main thread.
 */
package com.bribevan.huaren.api.service;

import android.content.Context;

import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NewsListService {
    /**
     * The context must be an RxAppCompatActivity, because both methods cast it to bind the request
     * to the activity's lifecycle.
     */
    private Context context;

    public NewsListService(Context context) {
        this.context = context;
    }

    /**
     * Only the channel and the page are sent; the page size is left to the server.
     */
    public void loadNewsList(String channelId, int page,
                             ResultCallback<ListEntity<NewsListEntityHuaren>> callback) {

        RetrofitClient.getInstance()
                .getApiService()
                .getIndexNewsList(channelId, page)
                .map(new ResultMapper<>())
                .compose(((RxAppCompatActivity) context).<ListEntity<NewsListEntityHuaren>>
                        bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListEntity<NewsListEntityHuaren>>() {

                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(ListEntity<NewsListEntityHuaren> data) {
                        callback.onSuccess(data);
                    }
                });
    }

    /**
     * Same flow as loadNewsList, but through getNewsList, which takes the category before the
     * channel id.
     */
    public void loadFilteredNewsList(String category,
                                     String channelId,
                                     int page,
                                     ResultCallback<ListEntity<NewsListEntityHuaren>> callback) {

        RetrofitClient.getInstance()
                .getApiService()
                .getNewsList(category, channelId, page)
                .map(new ResultMapper<>())
                .compose(((RxAppCompatActivity) context).<ListEntity<NewsListEntityHuaren>>
                        bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListEntity<NewsListEntityHuaren>>() {

                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(ListEntity<NewsListEntityHuaren> data) {
                        callback.onSuccess(data);
                    }
                });
    }
}
