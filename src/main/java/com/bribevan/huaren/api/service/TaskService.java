/*
 * Fetches the task count and the task list. Each passes through ResultMapper, is bound to the host
 * activity's DESTROY event, and reports on the main thread. Both use plain Consumers rather than
 * BaseObserver, wrapping any Throwable in a new Exception before calling onFailure.
 */
package com.bribevan.huaren.api.service;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.TaskListEntity;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TaskService {
    /**
     * The context must be an RxAppCompatActivity, because it is cast in both loaders.
     */
    private Context context;

    public TaskService(Context context) {
        this.context = context;
    }

    /**
     * The Disposable from subscribe is not kept; the DESTROY binding ends the request instead.
     */
    @SuppressLint("CheckResult")
    public void loadTaskCount(ResultCallback<Integer> callback) {
        RetrofitClient.getInstance().getApiService().getTaskCount()
                .map(new ResultMapper<>())
                .compose(((RxAppCompatActivity) context).<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                               @Override
                               public void accept(Integer integer) throws Exception {
                                   callback.onSuccess(integer);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // The original Throwable becomes the cause of the Exception
                                   // passed to the callback.
                                   callback.onFailure(new Exception(throwable));
                               }
                           }
                );
    }

    /**
     * Same pipeline as loadTaskCount, but the mapped result is a list of TaskListEntity.
     */
    @SuppressLint("CheckResult")
    public void getTaskList(ResultCallback<List<TaskListEntity>> callback) {
        RetrofitClient.getInstance()
                .getApiService()
                .getTaskList()
                .map(new ResultMapper<>())
                .compose(((RxAppCompatActivity) context).<List<TaskListEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TaskListEntity>>() {
                               @Override
                               public void accept(List<TaskListEntity> taskList) throws Exception {
                                   callback.onSuccess(taskList);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   callback.onFailure(new Exception(throwable));
                               }
                           }
                );
    }
}
