/*
 * Fetches one merchant's detail record by id and passes it, or the failure, to a ResultCallback on
 * the main thread.
 */
package com.bribevan.huaren.api.service;

import android.content.Context;

import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.MerchantDetailEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads merchant detail. The context must be an rxlifecycle RxAppCompatActivity component, or the cast throws when
 * a request is made.
 */
public class MerchantService {

    private Context context;

    public MerchantService(Context context) {
        this.context = context;
    }

    /**
     * The id is sent as given. ResultMapper turns the reply into a MerchantDetailEntity, and
     * because of the lifecycle binding neither callback runs once the activity is destroyed.
     */
    public void loadMerchantDetail(String id, final ResultCallback<MerchantDetailEntity> callback) {

        RetrofitClient.getInstance().getApiService().getMerchantDetail(id)
                .map(new ResultMapper<>())
                .compose(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context).bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MerchantDetailEntity>() {
                    @Override
                    protected void handleError(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(MerchantDetailEntity result) {
                        callback.onSuccess(result);

                    }
                });
    }
}
