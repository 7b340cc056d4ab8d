/*
 * Downloads remote resources through the shared API client. loadBitmap decodes an image into a
 * Bitmap and reports it on the main thread, while downloadFile saves the raw bytes to a file and
 * reports nothing back. Both requests run on the io scheduler and are independent of each other.
 */
package com.bribevan.huaren.api.service;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.utils.FileUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.io.IOException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class ImageService {

    /**
     * Decoding happens inside map, after subscribeOn, so it runs on the io thread and not the main
     * thread.
     */
    @SuppressLint("CheckResult")
    public void loadBitmap(String url, final ResultCallback<Bitmap> callback) {
        RetrofitClient.getInstance().getApiService().downloadImage(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap apply(@NonNull ResponseBody responseBody) throws Exception {
                        // A decode exception leaves bitmap null. RxJava 2 turns a null returned
                        // from map into a NullPointerException, so an unreadable image reaches
                        // onFailure rather than onSuccess(null).
                        Bitmap bitmap = null;
                        try {
                            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(responseBody.byteStream());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return bitmap;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        callback.onSuccess(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onFailure(new Exception(throwable));
                    }
                });
    }

    /**
     * Reads the whole body into memory, then writes it to dir joined with name by the platform
     * separator, so dir /data/x and name a.jpg give /data/x/a.jpg. Handling moves to a new thread,
     * which keeps the write off the main thread, and failures are only printed.
     */
    public void downloadFile(String url, String dir, String name) {
        RetrofitClient.getInstance().getApiService().downloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        try {
                            byte[] bytes = responseBody.bytes();
                            FileUtils.writeFile(dir + File.separator + name, bytes);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }
}
