/*
 * Uploads images as multipart form data through the shared API service's uploadImage call.
 * uploadFile sends one file and reports the returned data string, or an error, to a ResultCallback
 * on the main thread. uploadFiles builds one upload per path and turns each outcome into a success
 * or failure entry rather than an error. It then zips these entries into a map of returned strings
 * and failed local paths. Neither method binds to an activity lifecycle.
 */
package com.bribevan.huaren.api.service;

import android.text.TextUtils;

import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.BaseEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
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

public class UploadService {

    // 上传一张图片
    public void uploadFile(String filePath, final ResultCallback<String> callback) {
        File file = new File(filePath);
        // The part is named "file", carries the file's own name, and is typed multipart/form-data,
        // not an image type.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),
                file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // No ResultMapper is applied, so the raw BaseEntity is checked below; disposal also
        // happens on the io scheduler.
        RetrofitClient.getInstance().getApiService().uploadImage(body)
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
                        // There are three outcomes. Code 0 with non-empty data succeeds with that
                        // data. Code 0 with null or empty data fails with a fixed message. Any
                        // other code fails with the server's msg text.
                        if (result.getCode() == 0) {
                            String data = result.getData();
                            if (!TextUtils.isEmpty(data)) {
                                callback.onSuccess(data);
                            }
                            else {
                                callback.onFailure(new Exception("图片上传失败，请重试"));
                            }
                        }
                        else {
                            callback.onFailure(new Exception(result.getMsg()));
                        }
                    }
                });

    }

    // 上传多张图片
    public Observable<Map<String, List<String>>> uploadFiles(List<String> filePath, String title,
                                                                  String channelCode, String orderTime) {

        // Holds one cold Observable per path, in the order of filePath. Nothing is uploaded until
        // the returned zip is subscribed, and no scheduler is chosen here, so the caller picks the
        // threads.
        List<Observable<BaseEntity<String>>> results = new ArrayList<>();
        for (final String path : filePath) {
            File file = new File(path);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),
                    file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

            Observable<BaseEntity<String>> result = RetrofitClient.getInstance().getApiService().uploadImage(body)
                    .flatMap(new Function<BaseEntity<String>, ObservableSource<BaseEntity<String>>>() {
                        @Override
                        public ObservableSource<BaseEntity<String>> apply(BaseEntity<String> entity) throws Exception {
                            // 上传成功且返回了图片地址
                            if (entity.getCode() == 0 && !TextUtils.isEmpty(entity.getData())) {
                                BaseEntity<String> result = new BaseEntity<>();
                                result.setCode(0);
                                result.setData(entity.getData());
                                return Observable.just(result);
                            }
                            else {
                                BaseEntity<String> result = new BaseEntity<>();
                                result.setCode(-1);
                                result.setData(path);
                                return Observable.just(result);
                            }
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, ObservableSource<BaseEntity<String>>>() {
                        @Override
                        public ObservableSource<BaseEntity<String>> apply(@NonNull Throwable e) throws Exception {
                            BaseEntity<String> result = new BaseEntity<>();
                            result.setCode(-1);
                            result.setData(path);
                            return Observable.just(result);
                        }
                    })
                    .onExceptionResumeNext(new ObservableSource<BaseEntity<String>>() {
                        @Override
                        public void subscribe(@NonNull Observer<? super BaseEntity<String>> observer) {
                            BaseEntity<String> result = new BaseEntity<>();
                            result.setCode(-1);
                            result.setData(path);
                            observer.onNext(result);
                        }
                    });
            results.add(result);
        }

        // Zip waits for every upload and passes their entries in list order. Example: with paths
        // a, b and c where only b fails, success holds the data for a and c and error holds b.
        // With an empty path list, zip completes without emitting a map.
        return Observable.zip(
                results,
                new Function<Object[], Map<String, List<String>>>() {
                    @Override
                    public Map<String, List<String>> apply(Object[] objects) throws Exception {
                        List<String> errorList = new ArrayList<>();
                        List<String> okList = new ArrayList<>();
                        for (int i = 0; i < objects.length; i++) {
                            BaseEntity<String> entity = (BaseEntity<String>) objects[i];
                            if (entity.getCode() == 0) {
                                okList.add(entity.getData());
                            }
                            else {
                                errorList.add(entity.getData());
                            }
                        }
                        // Both keys are always present; a group that no file fell into maps to an
                        // empty list.
                        Map<String, List<String>> resultMap = new HashMap<>();
                        resultMap.put("success", okList);
                        resultMap.put("error", errorList);
                        return resultMap;
                    }
                }
        );
    }
}
