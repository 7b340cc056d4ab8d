/*
 * Stores read-history records in the local greenDAO database and reads them back as news list
 * items. Saves and deletes run on the caller's thread. loadReadHistory runs its query and JSON
 * parsing on the io scheduler and returns the list to the callback on the main thread. Each record
 * holds its news item as a JSON string, which Gson parses back when the record is loaded.
 */
package com.bribevan.huaren.api.service;

import android.annotation.SuppressLint;

import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.api.entity.ReadHistoryEntity;
import com.bribevan.huaren.dao.DaoManager;
import com.bribevan.huaren.dao.ReadHistoryEntityDao;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class ReadHistoryService {

    /**
     * Replaces any record with the same key, so reading the same content again overwrites its
     * record instead of adding a second row.
     */
    public void saveReadHistory(ReadHistoryEntity entity) {
        DaoManager.getInstance().createSession().getReadHistoryEntityDao().insertOrReplace(entity);
    }

    /**
     * The content id is the record's key.
     */
    public void deleteReadHistory(String contentId) {
        DaoManager.getInstance().createSession().getReadHistoryEntityDao().deleteByKey(contentId);
    }

    /**
     * Deletes all the given keys in one transaction.
     */
    public void deleteReadHistories(List<String> ids) {
        DaoManager.getInstance().createSession().getReadHistoryEntityDao().deleteByKeyInTx(ids);
    }

    @SuppressLint("CheckResult")
    public void loadReadHistory(final int page, final ResultCallback<List<NewsListEntityHuaren>> callback) {
        // The emitted value is unused, because the query reads page from the method parameter.
        // Only type 0 records are returned, newest Time first, 20 per page counted from page 1.
        // For example, page 2 returns records 21 to 40.
        io.reactivex.Observable.just(page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<Integer, List<ReadHistoryEntity>>() {
                    @Override
                    public List<ReadHistoryEntity> apply(Integer integer) throws Exception {
                        return DaoManager.getInstance().createSession().getReadHistoryEntityDao().queryBuilder()
                                .where(ReadHistoryEntityDao.Properties.Type.eq(0))
                                .offset((page-1) * 20).limit(20)
                                .orderDesc(ReadHistoryEntityDao.Properties.Time)
                                .list();
                    }
                })
                .map(new io.reactivex.functions.Function<List<ReadHistoryEntity>, List<NewsListEntityHuaren>>() {
                    @Override
                    public List<NewsListEntityHuaren> apply(List<ReadHistoryEntity> readHistoryEntities) throws Exception {
                        final List<NewsListEntityHuaren> newsList = new ArrayList<>();
                        for (ReadHistoryEntity historyEntity : readHistoryEntities) {
                            String json = historyEntity.getJson();
                            // A record whose JSON fails to parse is left out, so a page can hold
                            // fewer than 20 items.
                            try {
                                newsList.add(new Gson().fromJson(json, NewsListEntityHuaren.class));
                            } catch (JsonSyntaxException e) {
                                //Ignore exception
                            }
                        }

                        return newsList;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<NewsListEntityHuaren>>() {
                    @Override
                    public void accept(List<NewsListEntityHuaren> newsListEntityHuarens) throws Exception {
                        callback.onSuccess(newsListEntityHuarens);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error from the query or the mapping is wrapped in a new Exception.
                        callback.onFailure(new Exception(throwable));
                    }
                });
    }
}
