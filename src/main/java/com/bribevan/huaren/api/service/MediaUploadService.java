/*
 * Uploads media and form data for posting and verification. publishPost uploads each picked media
 * file, or reuses one from the files cache when its path was uploaded before, and waits for every
 * upload with zip. Only when all of them succeed does it build one JSON post with photo and video
 * arrays and publish it. uploadImagesAndSubmit follows the same upload-then-zip pattern for image
 * paths and adds the resulting URLs to a caller's JSON before submitting it. The other methods
 * make single requests, except for auth and photo options, which come from two merged requests and
 * reach the caller through AuthListener.
 */
package com.bribevan.huaren.api.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ProgressRequestBody;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.AuthOptionsEntity;
import com.bribevan.huaren.api.entity.AuthStatusEntity;
import com.bribevan.huaren.api.entity.BaseEntity;
import com.bribevan.huaren.api.entity.GlobalShootFile;
import com.bribevan.huaren.api.entity.PhotoOptionsEntity;
import com.bribevan.huaren.api.entity.UploadFileEntity;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MediaUploadService {

    // files already uploaded, reused when the same media is published again
    private List<GlobalShootFile> files = new ArrayList();


    /**
     * Starts both requests at once with merge, so the two results reach the listener in whichever
     * order the responses arrive. An error from either stream ends the merged stream, so the other
     * result may never be delivered.
     */
    @SuppressLint("CheckResult")
    public void loadAuthAndPhotoOptions(final AuthListener listener) {

        Observable.merge(
                RetrofitClient.getInstance().getApiService().getAuthStatus().map(new ResultMapper<>()),
                RetrofitClient.getInstance().getApiService().getPhotoOptions().map(new ResultMapper<>())
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // merge emits both entity types as Object, so each one is routed by its
                        // runtime type; any other value is ignored.
                        if (o instanceof AuthStatusEntity) {
                            listener.onAuthStatus((AuthStatusEntity) o);
                        } else if (o instanceof PhotoOptionsEntity) {
                            listener.onPhotoOptions((PhotoOptionsEntity) o);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The throwable is wrapped in a new Exception because the listener only
                        // accepts Exception.
                        listener.onError(new Exception(throwable));
                    }
                });

    }

    /**
     * The context must be an instance of the rxlifecycle RxAppCompatActivity component, or the cast throws. The
     * request is disposed when that component reaches DESTROY, so the callback does not fire after
     * that.
     */
    public void loadAuthOptions(Context context, final ResultCallback<AuthOptionsEntity> callback) {
        RetrofitClient.getInstance().getApiService().getAuthOptions()
                .map(new ResultMapper<>())
                .compose(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context).bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AuthOptionsEntity>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(AuthOptionsEntity result) {
                        callback.onSuccess(result);
                    }
                });

    }




    /**
     * Progress is reported per media index through callback.onProgress. onError is called if any
     * file fails or the publish request fails, and onSuccess is called with an empty string when
     * the publish reply has code 0. Successful uploads stay in files even when the post fails, so
     * a retry with the same paths skips uploading them again.
     */
    public void publishPost(List<LocalMedia> list, String title, String desc, String topic, String category, String location, final UploadCallback callback) {
        // Normally holds one observable per media entry, in list order, so the zip results line up
        // with the media positions.
        List<Observable<GlobalShootFile>> list2 = new ArrayList();

        for (int i = 0; i < list.size(); i++) {
            final LocalMedia media = list.get(i);
            // Stays null when no cached upload matches, which selects the upload branch below.
            Observable<GlobalShootFile> fileObservable = null;
            // A match is found by comparing the stored file URI with media.getAvailablePath(). If files holds
            // duplicate entries for the same URI, each one is added to list2, so that item is
            // counted more than once.
            for(GlobalShootFile file:files) {
                if(file.getFileUri().equals(media.getAvailablePath())){
                    // A cached file is replayed with Observable.just, so no network request is
                    // made for it.
                    fileObservable = Observable.just(file);
                    list2.add(fileObservable);
                    // Progress 100, with the uploaded and total sizes both set to 100, marks the
                    // cached item as complete for the UI.
                    callback.onProgress(i, 100, 100, 100);
                }
            }

            if(fileObservable==null) {
                File file = new File(media.getAvailablePath());
                // Copied into a final local so the anonymous progress listener reports the right
                // position.
                final int index=i;
                ProgressRequestBody filebody = new ProgressRequestBody(MediaType.parse("multipart/form-data"), file, new ProgressRequestBody.ProgressListener() {
                    @Override
                    public void onProgress(int progress, long uploadedSize, long size) {
                        callback.onProgress(index, progress, uploadedSize, size);
                        Log.d("upFile", "位置 = " + index + "；进度 = " + progress);
                    }

                    @Override
                    public void onError() {

                    }
                });
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", media.getFileName(), filebody);
                Map<String, String> params = new HashMap<>();
                // The upload type comes from the MIME prefix: image/jpeg gives photo, while
                // video/mp4, or any other non-image type, gives video. The same value is stored on
                // the result and later decides which JSON arrays the file goes into.
                final String type = media.getMimeType().startsWith("image") ? "photo" : "video";
                params.put("type", type);
                fileObservable = RetrofitClient.getInstance().getApiService().uploadFile(part, params)
                        .flatMap(new Function<BaseEntity<UploadFileEntity>, ObservableSource<? extends GlobalShootFile>>() {
                            @Override
                            public ObservableSource<? extends GlobalShootFile> apply(BaseEntity<UploadFileEntity> entity) throws Exception {
                                // A non-zero code or missing data becomes a failure marker rather
                                // than an error, so the zip step below sees the outcome of every
                                // file.
                                if (entity.getCode() != 0 || entity.getData() == null) {
                                    GlobalShootFile failedEntity = new GlobalShootFile();
                                    failedEntity.setSuccess(false);
                                    return Observable.just(failedEntity);
                                }
                                GlobalShootFile postFileEntity = new GlobalShootFile();
                                postFileEntity.setFileName(media.getFileName());
                                postFileEntity.setFileType(type);
                                postFileEntity.setSuccess(true);
                                postFileEntity.setFileUri(media.getAvailablePath());
                                postFileEntity.setUploadFile(entity.getData());
                                // Only successful uploads are cached, and the entry's fileUri is
                                // the key that the reuse loop above matches against.
                                files.add(postFileEntity);
                                return Observable.just(postFileEntity);
                            }
                        })
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<GlobalShootFile>>() {
                            @Override
                            public ObservableSource<GlobalShootFile> apply(@NonNull Throwable throwable) throws Exception {
                                GlobalShootFile postFileEntity = new GlobalShootFile();
                                postFileEntity.setSuccess(false);
                                return Observable.just(postFileEntity);
                            }
                        }).onExceptionResumeNext(new Observable<GlobalShootFile>() {
                            @Override
                            protected void subscribeActual(Observer<? super GlobalShootFile> e) {
                                GlobalShootFile postFileEntity = new GlobalShootFile();
                                postFileEntity.setSuccess(false);
                                e.onNext(postFileEntity);
                            }
                        });

                list2.add(fileObservable);
            }
        }


        final UploadCallback uploadCallback=callback;
        // zip waits for one item from every source and passes them in list2 order. With an empty
        // media list there is nothing to zip, so no publish request is made.
        Observable.zip(list2, new Function<Object[], List<GlobalShootFile>>() {
                    @Override
                    public List<GlobalShootFile> apply(Object[] objs) throws Exception {
                        List<GlobalShootFile> failureList = new ArrayList<>();
                        List<GlobalShootFile> files = new ArrayList<>();
                        for (Object obj : objs) {
                            GlobalShootFile postFileEntity = (GlobalShootFile) obj;
                            if (postFileEntity.isSuccess()) {
                                files.add(postFileEntity);
                            } else {
                                failureList.add(postFileEntity);
                            }
                        }
                        // A single failure fails the whole post: the thrown exception goes to
                        // handleError and then to onError, and the successful uploads are not
                        // published.
                        if (failureList.size() > 0) {
                            throw new Exception("文件上传失败");
                        } else {
                            return files;
                        }
                    }
                })
                .flatMap(new Function<List<GlobalShootFile>, ObservableSource<com.google.gson.JsonObject>>() {
                    @Override
                    public ObservableSource<com.google.gson.JsonObject> apply(List<GlobalShootFile> uploadFiles) throws Exception {
                        List<String> imgUriList = new ArrayList<>();
                        List<String> imgSizeList = new ArrayList<>();
                        List<String> videoSizeList = new ArrayList<>();
                        List<String> orgiVideoUrlList = new ArrayList<>();
                        List<String> orgiVideoNameList = new ArrayList<>();
                        List<String> videoUriList = new ArrayList<>();
                        List<String> transcodeJobIdList = new ArrayList<>();
                        for (GlobalShootFile postFileEntity : uploadFiles) {
                            UploadFileEntity entity = postFileEntity.getUploadFile();
                            // Files are split by the type stored at upload time. Photo entries
                            // fill the two image arrays and all others fill the five video arrays,
                            // which stay index-aligned so that position k in each one describes
                            // the same video.
                            if (postFileEntity.getFileType().equals("photo")) {
                                imgUriList.add(entity.getFileUrl());
                                imgSizeList.add(entity.getFileSize());
                            } else {
                                videoSizeList.add(entity.getFileSize());
                                orgiVideoNameList.add(postFileEntity.getFileName());
                                orgiVideoUrlList.add(entity.getOriginalVideoUrl());
                                videoUriList.add(entity.getFileUrl());
                                transcodeJobIdList.add(entity.getTranscodeJobId());
                            }

                        }

                        com.google.gson.JsonObject entity = new com.google.gson.JsonObject();
                        entity.add("imgArr", new com.google.gson.Gson().toJsonTree(imgUriList, new com.google.gson.reflect.TypeToken<List<String>>() {
                        }.getType()));
                        entity.add("imgFileSizeArr", new com.google.gson.Gson().toJsonTree(imgSizeList, new com.google.gson.reflect.TypeToken<List<String>>() {
                        }.getType()));
                        entity.add("videoFileSizeArr", new com.google.gson.Gson().toJsonTree(videoSizeList, new com.google.gson.reflect.TypeToken<List<String>>() {
                        }.getType()));
                        entity.add("originalVideoNameArr", new com.google.gson.Gson().toJsonTree(orgiVideoNameList, new com.google.gson.reflect.TypeToken<List<String>>() {
                        }.getType()));
                        entity.add("originalVideoUrlArr", new com.google.gson.Gson().toJsonTree(orgiVideoUrlList, new com.google.gson.reflect.TypeToken<List<String>>() {
                        }.getType()));
                        entity.add("videoUrlArr", new com.google.gson.Gson().toJsonTree(videoUriList, new com.google.gson.reflect.TypeToken<List<String>>() {
                        }.getType()));
                        entity.add("transcodeJobIdArr", new com.google.gson.Gson().toJsonTree(transcodeJobIdList, new com.google.gson.reflect.TypeToken<List<String>>() {
                        }.getType()));
                        entity.addProperty("title", title);
                        entity.addProperty("desc", desc);
                        entity.addProperty("category", category);
                        entity.addProperty("location", location);
                        entity.addProperty("topic", topic);
                        // fileNum counts every successful file. For example, two photos and one
                        // video give imgArr and imgFileSizeArr two items each, each video array
                        // one item, and fileNum 3.
                        entity.addProperty("fileNum", uploadFiles.size());
                        return RetrofitClient.getInstance().getApiService().publish(entity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new BaseObserver<com.google.gson.JsonObject>() {
                    @Override
                    protected void handleError(Exception e) {
                        uploadCallback.onError(e);
                    }

                    @Override
                    protected void handleResult( com.google.gson.JsonObject result) {
                        // Success needs a code field equal to 0. Any other code gives onError with
                        // an empty exception, and a reply with no code field calls neither
                        // callback.
                        if(result.has("code")){
                            if(result.get("code").getAsInt()==0){
                                uploadCallback.onSuccess("");
                            }else {
                                uploadCallback.onError(new Exception());
                            }
                        }
                    }
                });
    }

    /**
     * Posts the given JSON as it is, and ResultMapper maps the reply to a string for the callback.
     */
    public void submitJson(com.google.gson.JsonObject json, final ResultCallback<String> callback) {
        RetrofitClient.getInstance().getApiService().submit(json)
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(String result) {
                        callback.onSuccess(result);
                    }
                });
    }


    /**
     * Each entry in imgUriList is treated as a local file path. All images are uploaded, and only
     * if every one succeeds are their URLs added to json under officialLetter before json is
     * submitted. json is changed in place, so the caller sees the added field.
     */
    public void uploadImagesAndSubmit(List<String> imgUriList, final com.google.gson.JsonObject json, final ResultCallback<String> callback) {
        List<Observable<BaseEntity<String>>> list2 = new ArrayList();
        for (int i = 0; i < imgUriList.size(); i++) {
            final String uri = imgUriList.get(i);
            File file = new File(uri);
            RequestBody body =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"), file);
            // The form part is named file and carries the file's own name.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
            Observable<BaseEntity<String>> fileObservable = RetrofitClient.getInstance().getApiService().uploadImage(part)
                    .flatMap(new Function<BaseEntity<String>, ObservableSource<BaseEntity<String>>>() {
                        @Override
                        public ObservableSource<BaseEntity<String>> apply(BaseEntity<String> entity) throws Exception {
                            BaseEntity<String> result=new BaseEntity<String>();
                            if(entity.getCode()==0){
                                String data=entity.getData();
                                if(!TextUtils.isEmpty(data)) {
                                    result.setCode(0);
                                    result.setData(data);
                                }else {
                                    result.setCode(-1);
                                    result.setData(uri);
                                }
                            }else{
                                result.setCode(-1);
                                result.setData(uri);
                            }

                            return Observable.just(result);
                        }
                    });
            list2.add(fileObservable);

        }

        // Results arrive in imgUriList order, so officialLetter lists the URLs in the order the
        // paths were given. An empty path list leaves zip with nothing to emit, so nothing is
        // submitted.
        Observable.zip(list2, new Function<Object[], List<String>>() {
                    @Override
                    public List<String> apply(Object[] objs) throws Exception {
                        List<String> failureList = new ArrayList<>();
                        List<String> files = new ArrayList<>();
                        for (int i=0;i<objs.length;i++) {
                            BaseEntity<String> baseEntity=(BaseEntity<String>)objs[i];
                            if (baseEntity.getCode()==0) {
                                files.add(baseEntity.getData());
                            } else {
                                failureList.add(baseEntity.getData());
                            }
                        }
                        // One failed image fails the whole submission, and the callback gets
                        // onFailure with this exception.
                        if (failureList.size() > 0) {
                            throw new Exception("图片上传失败");
                        } else {
                            return files;
                        }
                    }
                })
                .flatMap(new Function<List<String>, ObservableSource<BaseEntity<String>>>() {
                    @Override
                    public ObservableSource<BaseEntity<String>> apply(List<String> uploadUrls) throws Exception {
                        json.add("officialLetter", new com.google.gson.Gson().toJsonTree(uploadUrls, new com.google.gson.reflect.TypeToken<List<String>>() {
                        }.getType()));
                        // Unlike submitJson, this reply is not passed through ResultMapper, so the
                        // raw BaseEntity reaches handleResult and its code is checked there.
                        return RetrofitClient.getInstance().getApiService().submit(json);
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
                    protected void handleResult(BaseEntity<String> result) {
                        // Success is reported with an empty string only when the reply code is 0.
                        if (result.getCode() == 0) {
                            callback.onSuccess("");
                        } else {
                            callback.onFailure(new Exception());
                        }
                    }
                });
    }


    /**
     * Progress callbacks can arrive many times per file and come from ProgressRequestBody;
     * position is the index in the media list passed to publishPost.
     */
    public interface UploadCallback {
        void onProgress(int position, int progress, long uploadedSize, long size);

        void onError(Exception e);

        void onSuccess(Object result);
    }

    /**
     * Receives the two merged results of loadAuthAndPhotoOptions, each one as its response
     * arrives, or a wrapped error.
     */
    public interface AuthListener {
        void onError(Exception e);

        void onAuthStatus(AuthStatusEntity entity);

        void onPhotoOptions(PhotoOptionsEntity entity);
    }
}
