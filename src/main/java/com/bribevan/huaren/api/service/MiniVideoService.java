/*
 * Loads a page of mini-video series, five per page, and turns each series into a
 * WrapMiniVideoEntity flagged as a series. Each series carries a list of episode entities, and
 * every episode copies its own fields plus the series name, synopsis, total count and poster.
 * While mapping, it stores each episode's like count in preferences under the episode id. The
 * stream is bound to the host activity's DESTROY event, and results reach the callback on the main
 * thread.
 */
package com.bribevan.huaren.api.service;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.VideoDetailVBean;
import com.bribevan.huaren.api.entity.VideoListBean;
import com.bribevan.huaren.api.entity.WrapMiniVideoEntity;
import com.bribevan.huaren.utils.PreferenceUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The Disposable returned by subscribe is dropped on purpose. The lifecycle binding ends the
 * stream instead.
 */
@SuppressLint("CheckResult")
public class MiniVideoService {
    /**
     * The context must be an RxAppCompatActivity. It is cast while the chain is being built, so a
     * different type throws ClassCastException straight to the caller of loadMiniVideos.
     */
    private Context context;

    public MiniVideoService(Context context) {
        this.context = context;
    }

    public void loadMiniVideos(int page, ResultCallback<ListEntity<WrapMiniVideoEntity>> callback) {
        // The page size is fixed at five series per request.
        int pageSize = 5;
        RetrofitClient.getInstance()
                .getApiService()
                .getMiniVideoList(page, pageSize)
                .map(new ResultMapper<>())
                .map(new Function<ListEntity<VideoListBean>, ListEntity<WrapMiniVideoEntity>>() {
                    @Override
                    public ListEntity<WrapMiniVideoEntity> apply(ListEntity<VideoListBean> videoListBeanListEntity) throws Exception {
                        // A null list or null episode list throws inside map. That reaches the
                        // error consumer, and the callback gets onFailure.
                        List<VideoListBean> list = videoListBeanListEntity.getList();
                        List<WrapMiniVideoEntity> tmpList = new ArrayList<>();
                        for (VideoListBean videoListBean : list) {
                            WrapMiniVideoEntity entity = new WrapMiniVideoEntity();
                            entity.setId(videoListBean.getId());
                            entity.setDesc(videoListBean.getSynopsis());
                            entity.setName(videoListBean.getName());
                            entity.setOver(videoListBean.isOver());
                            entity.setLikeNum(videoListBean.getLikeNum());
                            entity.setPoster(videoListBean.getPicture());
                            entity.setTotalNumber(videoListBean.getTotalNumber());
                            // Only the outer series entity sets the series flag. Episode entities
                            // leave it at its default.
                            entity.setSeries(true);


                            ArrayList<WrapMiniVideoEntity> episodeList = new ArrayList<>();
                            for (VideoDetailVBean videoDetailVBean : videoListBean.getEpisodeList()) {
                                WrapMiniVideoEntity detailEntity = new WrapMiniVideoEntity();
                                detailEntity.setDesc(videoListBean.getSynopsis());
                                detailEntity.setTotalNumber(videoListBean.getTotalNumber());
                                detailEntity.setIntroduction(videoDetailVBean.getIntroduction());
                                detailEntity.setNumber(videoDetailVBean.getNumber());
                                detailEntity.setVideo(videoDetailVBean.getVideo());
                                detailEntity.setPicture(videoDetailVBean.getPicture());
                                detailEntity.setLikeNum(videoDetailVBean.getLikeNum());
                                detailEntity.setLike(videoDetailVBean.isLike());
                                detailEntity.setId(videoDetailVBean.getId());
                                detailEntity.setName(videoListBean.getName());
                                // The episode's poster is the series picture copied from the
                                // parent entity. The episode's own picture goes into picture.
                                detailEntity.setPoster(entity.getPoster());
                                detailEntity.setShareUrl(videoDetailVBean.getShareUrl());
                                episodeList.add(detailEntity);

                                // This side effect runs on the io thread during mapping. Loading
                                // the same episode id again overwrites its stored count with the
                                // latest one from the server.
                                PreferenceUtils.getInstance("MINI_VIDEO_LIKE_COUNT").putInt(detailEntity.getId(), detailEntity.getLikeNum());
                            }
                            entity.setEpisodeList(episodeList);

                            tmpList.add(entity);
                        }
                        ListEntity<WrapMiniVideoEntity> result = new ListEntity<>();
                        result.setList(tmpList);
                        // Only the list and the lastPage flag are copied into the new ListEntity;
                        // other fields of the response are not carried over.
                        result.setLastPage(videoListBeanListEntity.isLastPage());

                        return result;
                    }
                })
                .compose(((RxAppCompatActivity) context).<ListEntity<WrapMiniVideoEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ListEntity<WrapMiniVideoEntity>>() {
                               @Override
                               public void accept(ListEntity<WrapMiniVideoEntity> loginDataEntity) throws Exception {
                                   callback.onSuccess(loginDataEntity);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable e) throws Exception {
                                   // The Throwable is wrapped as the cause of a new Exception to
                                   // fit the callback's Exception parameter.
                                   callback.onFailure(new Exception(e));
                               }
                           }
                );
    }
}
