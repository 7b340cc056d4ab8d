/*
 * Loads the list of report reasons from the server and submits a report against a content item.
 * Each request unwraps the server reply with ResultMapper, is bound to the activity lifecycle,
 * runs on the io scheduler and delivers its result or error to ResultCallback on the main thread.
 * The cast to the activity happens inside each request method, so a context of another type fails
 * with ClassCastException when a request is made, not at construction.
 */
package com.bribevan.huaren.api.service;

import android.content.Context;

import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.ReportEntity;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The context must be an instance of the RxAppCompatActivity class. Requests are bound to its DESTROY event, and a
 * request still running then never calls back.
 */
public class ReportService {
    /**
     * Read only for the lifecycle cast in each request.
     */
    private Context context;

    public ReportService(Context context) {
        this.context = context;
    }

    public void loadReports(final ResultCallback<List<ReportEntity>> callback) {
        RetrofitClient.getInstance().getApiService().getReportTypes()
                .map(new ResultMapper<List<ReportEntity>>())
                .compose(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context).bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ReportEntity>>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(List<ReportEntity> reportEntities) {
                        callback.onSuccess(reportEntities);
                    }
                });
    }

    /**
     * Sends the chosen report type id as accuseType and the free-text reason as accuseReason for
     * the content item.
     */
    public void reportContent(String contentId, String reportId, String reason, final ResultCallback<String> callback) {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("accuseType", reportId);
        requestBody.addProperty("accuseReason", reason);
        requestBody.addProperty("contentId", contentId);
        RetrofitClient.getInstance().getApiService().report(requestBody)
                .map(new ResultMapper<String>())
                .compose(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context).bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(String s) {
                        callback.onSuccess(s);
                    }
                });
    }
}
