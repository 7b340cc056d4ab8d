/*
 * Fetches comment data for a screen and passes it to a ResultCallback on the main thread, with
 * errors going to onFailure. It can load one page of comments under a root id, or the comment list
 * for a numeric id.
 */
package com.bribevan.huaren.api.service;

import android.content.Context;

import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.CommentEntity;
import com.bribevan.huaren.api.entity.ListEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Loads comments for one activity. The context passed in must be an rxlifecycle RxAppCompatActivity component. It
 * is cast on every request, and the request is disposed on DESTROY.
 */
public class CommentService {

    /**
     * Held for the lifetime of the service and cast to the lifecycle component on each request.
     */
    private Context context;

    public CommentService(Context context) {

        this.context = context;

    }

    /**
     * The page number is sent as a string, so page 2 goes out as "2"; ResultMapper maps the reply
     * into the list handed to onSuccess.
     */
    public void loadComments(String rootId, int page, final ResultCallback<List<CommentEntity>> callback) {

        RetrofitClient.getInstance().getApiService().getComments(rootId, page + "")
                .map(new ResultMapper<>())
                .compose(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context).bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CommentEntity>>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(List<CommentEntity> result) {
                        callback.onSuccess(result);
                    }
                });


    }

    /**
     * Unlike loadComments, the result is a ListEntity wrapper rather than a bare list, and the id
     * is sent as its decimal string, so 42 becomes "42".
     */
    public void loadCommentsById(int id, ResultCallback<ListEntity<CommentEntity>> callback) {

        RetrofitClient.getInstance().getApiService().getCommentsById(id + "")
                .map(new ResultMapper<>())
                .compose(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context).bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListEntity<CommentEntity>>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(ListEntity<CommentEntity> result) {
                        callback.onSuccess(result);
                    }
                });
    }
}
