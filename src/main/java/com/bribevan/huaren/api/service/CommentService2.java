/*
 * Handles article comments and service reports with optional images; every request runs on the io
 * scheduler and reports to a ResultCallback on the Android main thread. The report flow first
 * settles each image path into a BaseEntity. A path already in uploadedUrlCache becomes an
 * immediate success, and any other path is uploaded; a successful upload becomes code 0 with its
 * URL, and a failed one becomes code -1 with the local path. The flow then zips these results and
 * submits the report only if every image succeeded. The cache lives as long as the instance, so a
 * retried report re-uploads only the images that failed before.
 */
package com.bribevan.huaren.api.service;

import android.text.TextUtils;

import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.ArticleCommentEntity;
import com.bribevan.huaren.api.entity.BaseEntity;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.app.LoginState;
import com.bribevan.huaren.utils.Analytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CommentService2 {
    /**
     * Maps a local image path to the URL an upload returned for it. Only non-empty URLs from
     * successful uploads are put here, and nothing is ever removed. It is written inside the
     * upload stream's flatMap, which runs on a background thread and not on the caller's.
     */
    private Map<String, String> uploadedUrlCache = new HashMap<>();

    /**
     * The page number is passed through unchanged, and the page size is fixed at 20. The service
     * call takes its arguments in the order articleId, pageSize, page.
     */
    public void loadComments(int page, String articleId, ResultCallback<ListEntity<ArticleCommentEntity>> callback) {
        int pageSize = 20;
        RetrofitClient.getInstance()
                .getApiService()
                .getComments(articleId, pageSize, page)
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListEntity<ArticleCommentEntity>>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(ListEntity<ArticleCommentEntity> data) {
                        callback.onSuccess(data);
                    }
                });
    }

    public void postComment(String articleId, String content, ResultCallback<String> callback) {
        // The event is recorded before the request is sent, so it is counted even when posting
        // fails.
        Analytics.trackEvent(articleId, Analytics.EventType.COMMENT);
        // The body is a JSON object with two string fields: docId, which holds the article id, and
        // content.
        JsonObject params = new JsonObject();
        params.addProperty("docId", articleId);
        params.addProperty("content", content);
        RetrofitClient.getInstance()
                .getApiService()
                .postComment(params)
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {

                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(String data) {
                        callback.onSuccess(data);
                    }
                });
    }

    /**
     * imageFiles must not be null, because size() is called on it. Score is sent as a JSON number.
     * On success the callback always gets an empty string, not data from the server.
     */
    public void submitReportWithImages(List<String> imageFiles,
                                       String serviceId,
                                       String content,
                                       float score,
                                       ResultCallback<String> callback) {
        // With no images, the else branch submits the report straight away and leaves the imgs key
        // out of the body entirely.
        if (imageFiles.size() > 0) {
            List<Observable<BaseEntity<String>>> observables = new ArrayList<>();
            for (int i = 0; i < imageFiles.size(); i++) {
                String path = imageFiles.get(i);
                Observable<BaseEntity<String>> observable;

                // A cached URL for this path is wrapped in a synthetic success entity, so that
                // image is not sent again.
                if (uploadedUrlCache.containsKey(path) && !TextUtils.isEmpty(uploadedUrlCache.get(path))) {
                    BaseEntity<String> entity = new BaseEntity<>();
                    entity.setCode(0);
                    entity.setData(uploadedUrlCache.get(path));
                    observable = Observable.just(entity);
                } else {
                    File file = new File(path);
                    // The file is only referenced at this point; its bytes are read when the
                    // request body is written during the upload.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                    // Whatever happens, the upload is normalised into one BaseEntity. Code 0
                    // carries the URL, and code -1 carries the local path, so the zip below can
                    // tell which image failed.
                    observable = RetrofitClient.getInstance()
                            .getApiService()
                            .uploadImage(part)
                            .flatMap(new Function<BaseEntity<String>, ObservableSource<BaseEntity<String>>>() {
                                         @Override
                                         public ObservableSource<BaseEntity<String>> apply(BaseEntity<String> result) throws Exception {
                                             BaseEntity<String> entity = new BaseEntity<>();
                                             // A response only counts as a success if it has code
                                             // 0 and non-empty data. Code 0 with an empty URL is
                                             // treated as a failure and is not cached.
                                             if (result.getCode() == 0) {
                                                 String data = result.getData();
                                                 if (!TextUtils.isEmpty(data)) {
                                                     entity.setCode(0);
                                                     entity.setData(data);
                                                     // Caching here lets a later call with the same path
                                                     // skip the upload, even if this report as a whole
                                                     // fails.
                                                     uploadedUrlCache.put(path, data);
                                                 } else {
                                                     entity.setCode(-1);
                                                     entity.setData(path);
                                                 }
                                             } else {
                                                 entity.setCode(-1);
                                                 entity.setData(path);
                                             }
                                             return Observable.just(entity);
                                         }
                                     }
                            )
                            .onErrorResumeNext(new Function<Throwable, ObservableSource<BaseEntity<String>>>() {
                                @Override
                                public ObservableSource<BaseEntity<String>> apply(@NonNull Throwable throwable) throws Exception {
                                    BaseEntity<String> entity = new BaseEntity<>();
                                    entity.setCode(-1);
                                    entity.setData(path);
                                    return Observable.just(entity);
                                }
                            })
                            .onExceptionResumeNext(new ObservableSource<BaseEntity<String>>() {
                                @Override
                                public void subscribe(@NonNull Observer<? super BaseEntity<String>> observer) {
                                    BaseEntity<String> entity = new BaseEntity<>();
                                    entity.setCode(-1);
                                    entity.setData(path);
                                    observer.onNext(entity);
                                }
                            });
                }
                observables.add(observable);
            }

            // Zip pairs up the first item of each source in list order, so objects[i] belongs to
            // imageFiles.get(i), and successList keeps the order of the images. For example, with
            // three images where the second upload fails, failedList holds path two and the report
            // is never sent. URLs one and three are cached, so a retry uploads only path two.
            Observable.zip(observables, new Function<Object[], List<String>>() {
                        @Override
                        public List<String> apply(Object[] objects) throws Exception {
                            List<String> failedList = new ArrayList<>();
                            List<String> successList = new ArrayList<>();
                            for (int i = 0; i < objects.length; i++) {
                                BaseEntity<String> baseEntity = (BaseEntity<String>) objects[i];
                                if (baseEntity.getCode() == 0) {
                                    successList.add(baseEntity.getData());
                                } else {
                                    failedList.add(baseEntity.getData());
                                }
                            }
                            if (failedList.size() > 0) {
                                // Throwing here ends the stream with an error that goes to the
                                // BaseObserver below. submitReport is never called.
                                throw new Exception("图片上传失败");
                            } else {
                                return successList;
                            }
                        }
                    })
                    .flatMap(new Function<List<String>, ObservableSource<BaseEntity<String>>>() {
                        @Override
                        public ObservableSource<BaseEntity<String>> apply(List<String> result) throws Exception {
                            // This assumes a logged-in user whose user data is a LoginDataEntity.
                            // A bad cast thrown inside flatMap is delivered as a stream error
                            // rather than escaping to the caller.
                            LoginDataEntity loginDataEntity = (LoginDataEntity) LoginState.getLoginData().getUserData();
                            String uid = loginDataEntity.getUid();
                            String nickname = loginDataEntity.getNickname();
                            String headImg = loginDataEntity.getHeadImg();
                            JsonObject params = new JsonObject();
                            params.addProperty("serviceId", serviceId);
                            params.addProperty("content", content);
                            params.addProperty("score", score);
                            params.addProperty("reporterId", uid);
                            params.addProperty("reporterName", nickname);
                            params.addProperty("reporterHeaderPic", headImg);
                            // The TypeToken keeps the generic List<String> type, so Gson writes
                            // imgs as a JSON array of URL strings.
                            Type type = new TypeToken<List<String>>() {}.getType();
                            JsonElement json = new Gson().toJsonTree(result, type);
                            params.add("imgs", json);
                            // The report response skips ResultMapper. The raw BaseEntity goes to
                            // the observer, whose handleResult reports success with an empty
                            // string.
                            return RetrofitClient.getInstance()
                                    .getApiService()
                                    .submitReport(params);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseEntity<String>>() {
                                   @Override
                                   protected void handleError(Exception e) {
                                       callback.onFailure(e);
                                   }

                                   @Override
                                   protected void handleResult(BaseEntity<String> data) {
                                       callback.onSuccess("");
                                   }
                               }
                    );
        } else {
            // This builds the same reporter fields as the image path, read from the current login
            // data, but without imgs.
            LoginDataEntity loginDataEntity = (LoginDataEntity) LoginState.getLoginData().getUserData();
            String uid = loginDataEntity.getUid();
            String nickname = loginDataEntity.getNickname();
            String headImg = loginDataEntity.getHeadImg();
            JsonObject params = new JsonObject();
            params.addProperty("serviceId", serviceId);
            params.addProperty("content", content);
            params.addProperty("score", score);
            params.addProperty("reporterId", uid);
            params.addProperty("reporterName", nickname);
            params.addProperty("reporterHeaderPic", headImg);
            RetrofitClient.getInstance()
                    .getApiService()
                    .submitReport(params)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseEntity<String>>() {
                                   @Override
                                   protected void handleError(Exception e) {
                                       callback.onFailure(e);
                                   }

                                   @Override
                                   protected void handleResult(BaseEntity<String> data) {
                                       callback.onSuccess("");
                                   }
                               }
                    );
        }
    }
}
