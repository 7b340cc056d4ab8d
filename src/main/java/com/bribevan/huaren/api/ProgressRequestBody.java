/*
 * Request body that streams a file in 2048-byte chunks and reports upload progress to a listener
 * on the main thread. writeTo copies each chunk to the sink and posts one task per chunk. Each
 * task turns the byte count into a whole percent and calls the listener only when that percent
 * differs from the last one reported. The lastPercent field is shared by all of these tasks.
 */
package com.bribevan.huaren.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 实现上传进度
 */
public class ProgressRequestBody extends RequestBody {
    public interface ProgressListener {
        void onProgress(int percent, long uploaded, long total);
        void onError();
    }// 上传进度监听器

    private MediaType mediaType;
    private File file;
    private ProgressListener listener; // 当前上传进度监听器
    private static final int BUFFER_SIZE = 2048;
    /**
     * Read and written only inside tasks running on the main looper, so it needs no locking. It
     * starts at 0, so a first computed percent of 0 is not reported.
     */
    private int lastPercent;// 用来控制进度回调的频率
    private String tag;

    public ProgressRequestBody(MediaType mediaType, File file,
                               ProgressListener listener) {
        this.mediaType = mediaType;
        this.file = file;
        this.listener = listener;
    }

    /**
     * 回调updateProgress至界面
     * @param uploaded 已经上传字节数
     * @param total 上传总数
     */
    private void updateProgress(final long uploaded, final long total) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // Example: a total of 3000 with 2048 bytes sent gives 68.27, rounded to 68,
                    // and the final chunk always gives 100. total is never 0 here, because an
                    // empty file yields no chunk and so no task.
                    int percent = Math.round(uploaded * 100.0f / total);
                    if (lastPercent != percent) {
                        Log.d("upFile",String.valueOf(ProgressRequestBody.this.hashCode()));
                        lastPercent = percent;
                        listener.onProgress(percent, uploaded, total);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
    }

    @Override
    public long contentLength() throws IOException {
        // The length is read from the file on each call, so the file must not change between this
        // call and writeTo, or the declared length and the bytes sent will differ.
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = file.length();
        // Each call opens a fresh stream at the start of the file, so if writeTo runs again for
        // the same request, both the upload and the progress restart.
        final FileInputStream fis = new FileInputStream(file);
        byte[] buffer = new byte[BUFFER_SIZE];
        long uploaded = 0;
        try {
            int read = -1;
            while ((read = fis.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                //回调上传接口
                updateProgress(uploaded, total);
            }
        } finally {
            // Closed in finally so the file handle is released even when the sink throws partway
            // through the upload.
            fis.close();
        }
    }
}
