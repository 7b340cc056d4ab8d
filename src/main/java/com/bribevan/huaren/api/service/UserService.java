/*
 * Talks to the user endpoints: following, user lists, profile info and a user's news posts. Each
 * request passes through ResultMapper, runs on the io scheduler and reports to a ResultCallback on
 * the main thread. followUser and loadRecentUserList bind to the activity's lifecycle through
 * LifecycleComposer, which skips binding when the context is null. The other methods cast the
 * context directly, so they need an RxAppCompatActivity. Both profile loaders replace the server's
 * channels with three fixed tabs.
 */
package com.bribevan.huaren.api.service;

import android.content.Context;

import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.BaseEntity;
import com.bribevan.huaren.api.entity.ChannelEntity;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.api.entity.PersonalInfoEntity;
import com.bribevan.huaren.utils.StringUtil;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class UserService {
    /**
     * The field is package-private and may be null only for the methods that use
     * LifecycleComposer.
     */
    Context context;

    public UserService(Context context) {
        this.context = context;
    }

    public void followUser(boolean isFollowedByUid, String followedByUid, ResultCallback<String> callback) {
        JsonObject params = new JsonObject();
        // The type is "0" when isFollowedByUid is true and "1" otherwise. For example,
        // followUser(true, uid) sends {"type":"0","followedByUid":uid}.
        params.addProperty("type", isFollowedByUid ? "0" : "1");
        params.addProperty("followedByUid", followedByUid);
        RetrofitClient.getInstance()
                .getApiService()
                .follow(params)
                .map(new ResultMapper<>())
                .compose(new LifecycleComposer(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(JsonObject data) {
                        // The response data is ignored, and the caller always receives the literal
                        // "success".
                        callback.onSuccess("success");
                    }
                });
    }

    public void loadUserList(int page, String sort, String type,
                             ResultCallback<ListEntity<PersonalInfoEntity>> callback) {
        // The page size is passed as the string "20", after page, sort and type.
        RetrofitClient.getInstance()
                .getApiService()
                .getUserList(page, sort, type, "20")
                .map(new ResultMapper<>())
                .compose(((RxAppCompatActivity) context).<ListEntity<PersonalInfoEntity>>
                        bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListEntity<PersonalInfoEntity>>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(ListEntity<PersonalInfoEntity> data) {
                        callback.onSuccess(data);
                    }
                });
    }

    public void loadRecentUserList(int page, ResultCallback<ListEntity<PersonalInfoEntity>> callback) {
        // LifecycleComposer is used here, so this call also works with a null context and then
        // simply runs without lifecycle binding.
        RetrofitClient.getInstance()
                .getApiService()
                .getRecentUserList(page, "20")
                .map(new ResultMapper<>())
                .compose(new LifecycleComposer(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListEntity<PersonalInfoEntity>>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(ListEntity<PersonalInfoEntity> data) {
                        callback.onSuccess(data);
                    }
                });
    }

    public void getPersonalInfo(String uid, ResultCallback<PersonalInfoEntity> callback) {
        RetrofitClient.getInstance()
                .getApiService()
                .getUserInfo(uid)
                .map(new ResultMapper<>())
                .compose(((RxAppCompatActivity) context).<PersonalInfoEntity>
                        bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PersonalInfoEntity>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(PersonalInfoEntity data) {
                        {
                            // Any channels in the response are overwritten with three fixed tabs
                            // whose keys are all, dynamic and normal. Double-brace initialisation
                            // creates a fresh anonymous ArrayList for each response.
                            data.setChannels(new ArrayList<ChannelEntity>() {
                                {
                                    add(new ChannelEntity("全部", "all", "", "", ""));
                                    add(new ChannelEntity("动态", "dynamic", "", "", ""));
                                    add(new ChannelEntity("文章", "normal", "", "", ""));
                                }
                            });
                            callback.onSuccess(data);
                        }
                    }
                });
    }

    public void loadUserNewsList(int page, String userId, String channelId,
                                 ResultCallback<ListEntity<NewsListEntityHuaren>> callback) {
        Observable<BaseEntity<ListEntity<NewsListEntityHuaren>>> newsListObservable;
        // A userId that StringUtil.isBlank treats as blank selects the current-user endpoint,
        // which takes no user id.
        if (!StringUtil.isBlank(userId)) {
            newsListObservable = RetrofitClient.getInstance()
                    .getApiService()
                    .getUserNewsList(page, channelId, userId);
        } else {
            newsListObservable = RetrofitClient.getInstance()
                    .getApiService()
                    .getCurrentUserNewsList(page, channelId);
        }

        newsListObservable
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
     * Same as getPersonalInfo, but for the signed-in user, with the same fixed channel tabs.
     */
    public void loadCurrentUserInfo(ResultCallback<PersonalInfoEntity> callback) {
        RetrofitClient.getInstance()
                .getApiService()
                .getCurrentUserInfo()
                .map(new ResultMapper<>())
                .compose(((RxAppCompatActivity) context).<PersonalInfoEntity>
                        bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PersonalInfoEntity>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(PersonalInfoEntity data) {
                        {
                            // The tab list is rebuilt for each response, so separate callers never
                            // share one list instance.
                            data.setChannels(new ArrayList<ChannelEntity>() {
                                {
                                    add(new ChannelEntity("全部", "all", "", "", ""));
                                    add(new ChannelEntity("动态", "dynamic", "", "", ""));
                                    add(new ChannelEntity("文章", "normal", "", "", ""));
                                }
                            });
                            callback.onSuccess(data);
                        }
                    }
                });
    }

    /**
     * A raw-typed ObservableTransformer, so it can be applied to streams of any element type
     * without generics. As an inner class it also holds a reference to the enclosing UserService.
     */
    class LifecycleComposer implements ObservableTransformer {
        Context context;

        public LifecycleComposer(Context context) {
            this.context = context;
        }

        @Override
        public ObservableSource apply(Observable upstream) {
            // With no context the upstream is returned unchanged, so the request is not tied to
            // any lifecycle. A non-null context must be an RxAppCompatActivity.
            if (context == null) {
                return upstream;
            } else {
                return upstream.compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
            }
        }
    }
}
