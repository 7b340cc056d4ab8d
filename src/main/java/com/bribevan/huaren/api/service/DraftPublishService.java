/*
 * Manages post drafts in the local greenDAO database and publishes posts to the server through the
 * Retrofit API service. Draft loads by key, saves and deletes run on the caller's thread, while
 * loadDrafts pages through drafts on an async session. Publishing depends on the draft's type.
 * Image posts first upload each local picture, reusing remote URLs that uploadedUrls remembers
 * from earlier successful uploads, and then send the collected URLs in one publish request. Text
 * posts go straight to the publish call. Network results reach ResultCallback on the Android main
 * thread.
 */
package com.bribevan.huaren.api.service;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.BaseEntity;
import com.bribevan.huaren.api.entity.DraftEntity;
import com.bribevan.huaren.api.entity.SelectSubjectEntity;
import com.bribevan.huaren.api.entity.UploadImgEntity;
import com.bribevan.huaren.dao.DaoManager;
import com.bribevan.huaren.dao.DraftEntityDao;
import com.bribevan.huaren.utils.Analytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.Query;

public class DraftPublishService {

    /**
     * Maps a local picture path to the remote URL the server returned for it. An entry is added
     * only after an upload that returned code 0 and a non-empty URL. The map lives as long as this
     * service instance, so a later publish skips pictures that were already uploaded. No code here
     * removes entries.
     */
    private Map<String, String> uploadedUrls = new HashMap<>();

    /**
     * Runs synchronously on the calling thread. A key with no matching row deletes nothing.
     */
    public void deleteDraft(long id) {
        DaoManager.getInstance().createSession().getDraftEntityDao().deleteByKey(id);
    }

    public void cacheDrafts(List<DraftEntity> draftEntities) {
    }

    /**
     * Returns null when no draft has this key.
     */
    public DraftEntity getDraft(long id) {
        return DaoManager.getInstance().createSession().getDraftEntityDao().load(id);
    }

    /**
     * The result comes back through the async session's listener, not as a return value.
     */
    public void loadDrafts(final int page, final ResultCallback<List<DraftEntity>> callback) {
        AsyncSession asyncSession = DaoManager.getInstance().createSession().startAsyncSession();
        // greenDAO calls this listener on the main thread, so the callback is invoked there.
        asyncSession.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                if (operation.isCompletedSucessfully()) {
                    callback.onSuccess((List<DraftEntity>) operation.getResult());
                } else if (operation.isFailed()) {
                    // A failed query is reported as a bare Exception, and the operation's own
                    // throwable is not passed on.
                    callback.onFailure(new Exception());
                }
            }
        });
        // Pages hold 20 drafts each, counted from page 1, with the newest UpdateTime first. For
        // example, page 3 skips (3-1)*20 = 40 rows and returns rows 41 to 60.
        Query<DraftEntity> query = DaoManager.getInstance().createSession().queryBuilder(DraftEntity.class)
                .offset((page-1) * 20).limit(20)
                .orderDesc(DraftEntityDao.Properties.UpdateTime)
                .build();
        asyncSession.queryList(query);
    }

    /**
     * The request is subscribed on the io scheduler, and BaseObserver's handlers run on the main
     * thread.
     */
    public void loadSubjects(final ResultCallback<List<SelectSubjectEntity>> callback) {
        RetrofitClient.getInstance().getApiService().getSubjects()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseEntity<List<SelectSubjectEntity>>>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(BaseEntity<List<SelectSubjectEntity>> entity) {
                        // Only the data payload is passed on; the wrapper's other fields are
                        // dropped.
                        callback.onSuccess(entity.getData());
                    }
                });
    }

    /**
     * Sends pictures that are already packed into one string, in the pic field. Unlike
     * uploadImagesAndPost, it uploads nothing and sends no subjectId.
     */
    public void postArticle(String siteId, String title, String content, String picList,
                            final ResultCallback<String> callback) {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("title", title);
        requestBody.addProperty("content", content);
        requestBody.addProperty("siteId", siteId);
        requestBody.addProperty("pic", picList);
        RetrofitClient.getInstance().getApiService().publishArticle(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseEntity<String>>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(BaseEntity<String> entity) {
                        // The server's returned data is ignored. Success is signalled with an
                        // empty string, and then the post event is logged.
                        callback.onSuccess("");

                        Analytics.logEvent(Analytics.EventType.POST);
                    }
                });
    }

    // Images Article
    public void uploadImagesAndPost(final List<String> picUrls,
                                    final String title, final String content,
                                    final String siteId, final String subjectId,
                                    final ResultCallback<String> callback) {
        // Builds one observable per picture, in picUrls order, and zip later pairs them by
        // position, so the remote URL list keeps the input order. Each observable emits one
        // BaseEntity. Code 0 means data holds the remote URL; code -1 means data holds the local
        // path that failed.
        List<io.reactivex.Observable<BaseEntity<String>>> observables = new ArrayList<>();
        for (int i=0; i < picUrls.size(); i++) {
            final String url = picUrls.get(i);
            io.reactivex.Observable<BaseEntity<String>> observable;
            // A path uploaded successfully in an earlier call is not sent again. Its cached remote
            // URL is wrapped as a successful result.
            if (uploadedUrls.containsKey(url) && !TextUtils.isEmpty(uploadedUrls.get(url))) {
                BaseEntity<String> entity = new BaseEntity<>();
                entity.setCode(0);
                entity.setData(uploadedUrls.get(url));

                observable = io.reactivex.Observable.just(entity);
            } else {
                // Builds a multipart part named file that carries the file's bytes under its own
                // file name.
                File file = new File(url);
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part multipartFile = MultipartBody.Part.createFormData("file", file.getName(), body);
                observable = RetrofitClient.getInstance().getApiService().uploadImage(multipartFile)
                        .flatMap(new io.reactivex.functions.Function<BaseEntity<String>, io.reactivex.ObservableSource<BaseEntity<String>>>() {
                            @Override
                            public io.reactivex.ObservableSource<BaseEntity<String>> apply(BaseEntity<String> entity) throws Exception {
                                // Turns the server reply into the per-picture result. A reply with
                                // code 0 and a non-empty URL becomes a success and is cached. A
                                // non-zero code or an empty URL becomes code -1 carrying the local
                                // path, so the zip step counts it as failed without the stream
                                // erroring.
                                final BaseEntity<String> resultEntity = new BaseEntity<>();
                                if (entity.getCode() == 0) {
                                    String remoteUrl = entity.getData();
                                    if (!TextUtils.isEmpty(remoteUrl)) {
                                        resultEntity.setCode(0);
                                        resultEntity.setData(remoteUrl);
                                        uploadedUrls.put(url, remoteUrl);//cache
                                    } else {
                                        // request succeed but return empty url
                                        resultEntity.setCode(-1);
                                        resultEntity.setData(url);
                                    }
                                } else {
                                    // request failed
                                    resultEntity.setCode(-1);
                                    resultEntity.setData(url);
                                }
                                return io.reactivex.Observable.just(resultEntity);
                            }
                        })
                        .onErrorResumeNext(new io.reactivex.functions.Function<Throwable, io.reactivex.ObservableSource<BaseEntity<String>>>() {
                            @Override
                            public io.reactivex.ObservableSource<BaseEntity<String>> apply(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                // other runtime error
                                BaseEntity<String> emptyEntity = new BaseEntity<>();
                                emptyEntity.setCode(-1);
                                emptyEntity.setData(url);
                                return io.reactivex.Observable.just(emptyEntity);
                            }
                        })
                        .onExceptionResumeNext(new io.reactivex.ObservableSource<BaseEntity<String>>() {
                            @Override
                            public void subscribe(@io.reactivex.annotations.NonNull Observer<? super BaseEntity<String>> observer) {
                                BaseEntity<String> emptyEntity = new BaseEntity<>();
                                emptyEntity.setCode(-1);
                                emptyEntity.setData(url);
                                observer.onNext(emptyEntity);
                            }
                        });
            }
            observables.add(observable);
        }

        // Waits for one result per picture, then separates the successes from the failures. For
        // example, with picUrls [a, b] where b came back with code -1, failedUrls is [b], the
        // exception is thrown, the stream ends in error and nothing is published. Only when every
        // picture succeeds do the remote URLs go on, in input order.
        io.reactivex.Observable.zip(observables, new io.reactivex.functions.Function<Object[], List<String>>() {
            @Override
            public List<String> apply(Object[] baseEntities) throws Exception {
                List<String> failedUrls = new ArrayList<>();
                List<String> uploadedRemoteUrls = new ArrayList<>();
                for (int i=0; i < baseEntities.length; i++) {
                    BaseEntity<String> entity = (BaseEntity<String>) baseEntities[i];
                    if (entity.getCode() == 0) {
                        uploadedRemoteUrls.add(entity.getData());
                    } else {
                        // failed url
                        failedUrls.add(entity.getData());
                    }
                }
                if (failedUrls.size() > 0) {
                    throw new Exception("图片上传失败");
                }
                return uploadedRemoteUrls;
            }
        })
        .flatMap(new io.reactivex.functions.Function<List<String>, io.reactivex.ObservableSource<BaseEntity<String>>>() {
            @Override
            public io.reactivex.ObservableSource<BaseEntity<String>> apply(List<String> picUrls) throws Exception {
                JsonObject requestBody = new JsonObject();
                requestBody.addProperty("title", title);
                requestBody.addProperty("content", content);
                requestBody.addProperty("siteId", siteId);
                requestBody.addProperty("subjectId", subjectId);
                requestBody.addProperty("linkType", "dynamic");
                // The TypeToken keeps the List<String> element type for Gson's tree conversion.
                Type type = new TypeToken<List<String>>(){}.getType();
                JsonElement picList = new Gson().toJsonTree(picUrls, type);
                requestBody.add("picList", picList);
                return RetrofitClient.getInstance().getApiService().publishDynamic(requestBody);
            }
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<BaseEntity<String>>() {
            @Override
            protected void handleError(Exception e) {
                callback.onFailure(e);
            }

            @Override
            protected void handleResult(BaseEntity<String> entity) {
                // Reports success with an empty string whatever the publish reply held, then logs
                // the post event.
                callback.onSuccess("");

                Analytics.logEvent(Analytics.EventType.POST);
            }
        });
    }

    /**
     * Chooses the route by draft type. Type 0 uploads the draft's pictures and publishes them with
     * its title and content. Type 2 publishes it as text with its theme. Any other type returns
     * without calling the callback.
     */
    public void publishDraft(DraftEntity entity, ResultCallback<String> callback) {
        int type = entity.getType();
        if (type == 0) {
            List<String> picUrls = entity.getPicList();
            uploadImagesAndPost(picUrls, entity.getTitle(), entity.getContent(), entity.getSiteId(), entity.getSubjectId(), callback);
        } else if (type == 2) {
            postText(entity.getContent(), entity.getSiteId(), entity.getSubjectId(), entity.getThemeId(), callback);
        }
    }

    /**
     * Publishes a post with no pictures, with linkType set to text. The themeId is sent as a
     * string under theme.
     */
    public void postText(String content, String siteId, String subjectId, int themeId, final ResultCallback<String> callback) {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("content", content);
        requestBody.addProperty("siteId", siteId);
        requestBody.addProperty("subjectId", subjectId);
        requestBody.addProperty("theme", String.valueOf(themeId));
        requestBody.addProperty("linkType", "text");
        RetrofitClient.getInstance().getApiService().publishDynamic(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseEntity<String>>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(BaseEntity<String> entity) {
                        callback.onSuccess("");

                        Analytics.logEvent(Analytics.EventType.POST);
                    }
                });
    }

    /**
     * Inserts a new draft or overwrites the row with the same key, and returns the row id.
     */
    public long saveDraft(DraftEntity draftEntity) {
        return DaoManager.getInstance().createSession().getDraftEntityDao().insertOrReplace(draftEntity);
    }

    /**
     * CheckResult is suppressed because the Disposable that subscribe returns is not kept. The
     * method uploads one picture and hands the same entity back with its remote URL set from the
     * reply's data.
     */
    @SuppressLint("CheckResult")
    public void uploadImage(final UploadImgEntity entity, final ResultCallback<UploadImgEntity> callback) {
        File file = new File(entity.getFilePath());
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part multipartFile = MultipartBody.Part.createFormData("file",file.getName(), body);
        RetrofitClient.getInstance().getApiService().uploadImage(multipartFile)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<BaseEntity<String>>() {
                    @Override
                    public void accept(BaseEntity<String> response) throws Exception {
                        entity.setRemoteUrl(response.getData());
                        callback.onSuccess(entity);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // upload failed
                        callback.onSuccess(entity);
                    }
                });
    }
}
