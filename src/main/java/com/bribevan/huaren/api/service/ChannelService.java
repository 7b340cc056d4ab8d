/*
 * Supplies home-screen data: carousel items fetched from the API, the current city through
 * CityService, and the main button and channel layout. cacheMainButtons fetches the layout and
 * stores it as JSON under the preference key mainPageButton. loadMainButtons later reads that key
 * and falls back to the built-in channels list when the value is missing or cannot be parsed, so
 * whether cacheMainButtons succeeded earlier decides which version is shown. Network calls run on
 * the RxJava IO scheduler and hand their results to the callback on the Android main thread.
 */
package com.bribevan.huaren.api.service;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.ChannelEntity;
import com.bribevan.huaren.api.entity.CityEntity;
import com.bribevan.huaren.api.entity.HomeCarouseEntity;
import com.bribevan.huaren.api.entity.MainButtonEntity;
import com.bribevan.huaren.utils.PreferenceUtils;
import com.bribevan.huaren.utils.StringUtil;
import com.google.gson.JsonSyntaxException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's CheckResult warning is suppressed because the Disposable returned by each subscribe call
 * is not kept, so these requests cannot be cancelled from here.
 */
@SuppressLint("CheckResult")
public class ChannelService {

    private Context context;

    /**
     * Fallback entries for loadMainButtons, built with an initializer block in an anonymous
     * ArrayList subclass; the same list instance is passed as both buttons and channels.
     */
    private List<ChannelEntity> channels = new ArrayList<ChannelEntity>() {
        {
            add(new ChannelEntity("资讯", "zixun", "native", "https://image.media.example/huaren/2023/12-25/57bc5a51-3b31-4d9f-95fd-eca0cc06afe6.JPG", ""));
            add(new ChannelEntity("文化", "wenhua", "native", "https://image.media.example/huaren/2023/12-26/707935d6-b84f-45dd-b288-1eb537533884.JPG", ""));
            add(new ChannelEntity("视频", "shipi", "", "https://image.media.example/huaren/2023/12-25/3768ec63-7bc4-4054-abf7-6a841be9a305.JPG", ""));
            add(new ChannelEntity("侨乡", "qiaoxiang", "", "https://image.media.example/huaren/2023/12-26/8bcee225-0908-4fa1-846c-539de2cc4752.JPG", ""));
            add(new ChannelEntity("留学", "liuxue", "", "https://image.media.example/huaren/2023/12-26/745c0caa-85a0-4139-9bbc-4d558ccf636b.JPG", ""));
            add(new ChannelEntity("更多", "gengduo", "", "https://image.media.example/huaren/2023/12-26/8df0b3f8-ac13-41da-a9ee-36e24ddb3b12.JPG", ""));
        }
    };

    /**
     * Makes the same request as loadCarouselByType with an empty type string; the response goes
     * through ResultMapper and BaseObserver, whose handleError and handleResult forward to the
     * callback.
     */
    public void loadCarousel(final ResultCallback<List<HomeCarouseEntity>> callback)
    {
        RetrofitClient.getInstance().getApiService().getCarousel("")
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<HomeCarouseEntity>>() {
                    @Override
                    protected void handleError(Exception e)
                    {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(List<HomeCarouseEntity> result)
                    {
                        callback.onSuccess(result);
                    }
                });
    }

    public void loadCarouselByType(String type,final ResultCallback<List<HomeCarouseEntity>> callback)
    {
        RetrofitClient.getInstance().getApiService().getCarousel(type)
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<HomeCarouseEntity>>() {
                    @Override
                    protected void handleError(Exception e)
                    {
                        callback.onFailure(e);
                    }

                    @Override
                    protected void handleResult(List<HomeCarouseEntity> result)
                    {
                        callback.onSuccess(result);
                    }
                });
    }

    /**
     * Delegates to a fresh CityService on each call; this class keeps no city state of its own.
     */
    public void loadCity(ResultCallback<CityEntity> cityCallback) {
        new CityService().loadCurrentCity(cityCallback);
    }

    /**
     * Completes synchronously: the callback fires once, before this method returns, with either
     * the cached layout or the defaults.
     */
    public void loadMainButtons(ResultCallback<MainButtonEntity> cityCallback) {

        String value=PreferenceUtils.getInstance().getString("mainPageButton");
        MainButtonEntity mainButtonEntity=null;
        // A blank or absent cache value skips parsing, and a JsonSyntaxException from bad JSON is
        // caught and leaves the entity null, so both cases reach the fallback below.
        if(!StringUtil.isBlank(value)){
            try {
                mainButtonEntity=new com.google.gson.Gson().fromJson(value,MainButtonEntity.class);
            } catch (JsonSyntaxException e) {

            }
        }
        if(mainButtonEntity ==null){
            mainButtonEntity =new MainButtonEntity();
            mainButtonEntity.setButton(channels);
            mainButtonEntity.setChannel(channels);
        }
        cityCallback.onSuccess(mainButtonEntity);
    }

    /**
     * Fire-and-forget refresh of the cached layout. A failed request reaches the empty error
     * consumer, which keeps the previously stored value and stops the error from reaching RxJava's
     * global error handler.
     */
    public void cacheMainButtons(){
        RetrofitClient.getInstance().getApiService().getMainButtons()
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MainButtonEntity>() {
                    @Override
                    public void accept(MainButtonEntity entity) throws Exception
                    {
                        // Stores the whole entity as Gson JSON under the same key that
                        // loadMainButtons parses back into a MainButtonEntity.
                        PreferenceUtils.getInstance().putString("mainPageButton",new com.google.gson.Gson().toJson(entity));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {

                    }
                });
    }

    public void saveCurrentCity(String city) {

        PreferenceUtils.getInstance().putString("current_select_city", city);
    }
}
