/*
 * Fetches a subject's detail and its paged stories from the same getSubjectDetail endpoint, keyed
 * by the category string given at construction. Both methods run the request on the io scheduler,
 * bind it to the activity until DESTROY, and pass the mapped result to the ResultCallback on the
 * main thread.
 */
package com.bribevan.huaren.api.service;

import android.content.Context;

import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.StoryListEntity;
import com.bribevan.huaren.api.entity.SubjectDetailEntity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The context must be a `com.trello.rxlifecycle3.components.support.RxAppCompatActivity`, as every request casts
 * it to bind to that screen's DESTROY event.
 */
public class SubjectService {

    private Context context;
    private String category;

    public SubjectService(Context context, String category) {
        this.context = context;
        this.category = category;
    }

    /**
     * Always asks for page 1, so the detail arrives with whatever list page 1 holds; later pages
     * go through loadSubjectStories.
     */
    public void loadSubjectDetail(final ResultCallback<SubjectDetailEntity> callback) {
        RetrofitClient.getInstance().getApiService().getSubjectDetail(category, 1)
                .map(new ResultMapper<SubjectDetailEntity>())
                .compose(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SubjectDetailEntity>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(SubjectDetailEntity result) {
                        callback.onSuccess(result);
                    }
                });

    }

    /**
     * Pages through the detail endpoint, so callers get the same ListEntity shape that
     * StoryService.loadStoryList delivers.
     */
    public void loadSubjectStories(int page, final ResultCallback<ListEntity<StoryListEntity>> callback) {
        RetrofitClient.getInstance().getApiService().getSubjectDetail(category, page)
                .map(new ResultMapper<SubjectDetailEntity>())
                .compose(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SubjectDetailEntity>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(SubjectDetailEntity result) {
                        // Only the last-page flag and the story list are copied; every other field
                        // of the subject detail is dropped.
                        ListEntity<StoryListEntity> entity = new ListEntity<>();
                        entity.setLastPage(result.isLastPage());
                        entity.setList(result.getList());
                        callback.onSuccess(entity);
                    }
                });
    }
}
