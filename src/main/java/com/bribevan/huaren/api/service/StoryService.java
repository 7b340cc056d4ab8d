/*
 * Loads story lists and sends likes through the shared Retrofit API service, passing each outcome
 * to a ResultCallback. Every method maps the response with ResultMapper and binds the chain to the
 * host activity until DESTROY. The network call runs on the io scheduler and the result is
 * delivered on the main thread, where a BaseObserver sends success to onSuccess and errors to
 * onFailure. Only the combined list call uses the category.
 */
package com.bribevan.huaren.api.service;

import android.content.Context;

import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.RecommendSubjectEntity;
import com.bribevan.huaren.api.entity.StoryListEntity;
import com.bribevan.huaren.api.entity.WrapStoryList;
import com.bribevan.huaren.utils.Analytics;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Each request is bound to the host screen's lifetime, so the Context given here must be a
 * `com.trello.rxlifecycle3.components.support.RxAppCompatActivity`; any other Context fails with a
 * ClassCastException on the first call, not at construction.
 */
public class StoryService {

    /**
     * Channel code sent with getChannelStoryList; the value "recommend" also turns on the
     * recommended-subject request for page 1. It must be non-null, since equals is called on it.
     */
    private String category;
    private Context context;

    public StoryService(Context context, String category) {
        this.context = context;
        this.category = category;
    }

    /**
     * Requests the given page with a fixed page size of 10 and ignores the category. The DESTROY
     * binding ends the chain when the activity is destroyed, so a response that arrives later is
     * not delivered.
     */
    public void loadStoryList(final int page, final ResultCallback<ListEntity<StoryListEntity>> callback) {
        RetrofitClient.getInstance().getApiService().getStoryList(page, 10)
                .map(new ResultMapper<ListEntity<StoryListEntity>>())
                .compose(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListEntity<StoryListEntity>>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(ListEntity<StoryListEntity> result) {
                        callback.onSuccess(result);
                    }
                });
    }

    /**
     * Pairs one page of the channel's stories with recommended subjects in a WrapStoryList.
     * Subjects are fetched only when the category is "recommend" and the page is 1; otherwise an
     * empty list is emitted at once, so zip still gets its second value and emits one pair.
     * Example: category "recommend" with page 2 makes one network call and yields the stories with
     * no subjects. If either request fails, zip fails and onFailure gets that error.
     */
    public void loadStoryListWithRecommend(int page, final ResultCallback<WrapStoryList> callback) {
        Observable.zip(RetrofitClient.getInstance().getApiService().getChannelStoryList(category, page)
                .map(new ResultMapper<ListEntity<StoryListEntity>>()),
                (category.equals("recommend") && page == 1)
                        ? RetrofitClient.getInstance().getApiService().getRecommendSubjects()
                        .map(new ResultMapper<List<RecommendSubjectEntity>>())
                        : Observable.just((new ArrayList<RecommendSubjectEntity>())),
                new BiFunction<ListEntity<StoryListEntity>, List<RecommendSubjectEntity>, WrapStoryList>() {
                    @Override
                    public WrapStoryList apply(ListEntity<StoryListEntity> storyList,
                                              List<RecommendSubjectEntity> subjectEntities) throws Exception {
                        return new WrapStoryList(storyList, subjectEntities);
                    }
                }
        )
                .compose(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<WrapStoryList>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(WrapStoryList result) {
                        callback.onSuccess(result);
                    }
                });
    }

    /**
     * Records the LIKE analytics event only when type is "1", and before the request, so it is
     * logged even if the server call then fails; type must be non-null.
     */
    public void submitLike(String storyId, String type, final ResultCallback<JsonObject> callback) {
        if (type.equals("1")) {
            Analytics.recordEvent(storyId, Analytics.EventType.LIKE);
        }
        // The body is the JSON object {"docId": storyId, "type": type}, with both values sent as
        // strings.
        JsonObject data = new JsonObject();
        data.addProperty("docId", storyId);
        data.addProperty("type", type);
        RetrofitClient.getInstance().getApiService().like(data)
                .map(new ResultMapper<JsonObject>())
                .compose(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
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
}
