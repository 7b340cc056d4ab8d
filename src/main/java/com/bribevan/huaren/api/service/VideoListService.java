/*
 * Loads one list of video entries for a channel from the shared RetrofitClient and reports it on
 * the main thread. The class keeps no state, so each call is independent.
 */
package com.bribevan.huaren.api.service;

import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.YsVideoEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VideoListService {
   /**
    * Passes p and channel unchanged to getIndexVideoList. The callback gets the mapped ListEntity,
    * or the error, with nothing cached between calls.
    */
   public void fetchVideos(int p, String channel, ResultCallback<ListEntity<YsVideoEntity>> cb) {
      RetrofitClient.getInstance()
              .getApiService()
              .getIndexVideoList(p, channel)
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<ListEntity<YsVideoEntity>>() {
         @Override
         protected void handleError(Exception e) {
            cb.onFailure(e);
         }

         @Override
         protected void handleResult(ListEntity<YsVideoEntity> videoEntityListEntity) {
            cb.onSuccess(videoEntityListEntity);
         }
      });
   }
}
