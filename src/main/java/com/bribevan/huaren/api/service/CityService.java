/*
 * Fetches the city list from the API, caches it in the local city table, and pairs it with the
 * user's recently chosen cities. Those recent city codes are kept as a JSON string array in
 * preferences under history_select_city_list. saveHistoryCity writes that array and loadCityList
 * reads it back, so history resolves only to cities present in the latest fetched list.
 * loadCurrentCity looks up the code stored under current_select_city in the cached table, so it
 * needs loadCityList or refreshCities to have filled that table first. If the lookup finds no row,
 * it returns a default city built from the two hardcoded lists below, and refreshCities also
 * stores the show_mini_video flag from the app config.
 */
package com.bribevan.huaren.api.service;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.ChannelEntity;
import com.bribevan.huaren.api.entity.CityEntity;
import com.bribevan.huaren.dao.CityEntityDao;
import com.bribevan.huaren.dao.DaoManager;
import com.bribevan.huaren.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("CheckResult")
public class CityService {

    /**
     * Button set for the default city built in loadCurrentCity; each entry gives a display name, a
     * key, a type string and an image address, and leaves its last argument empty.
     */
    private List<ChannelEntity> buttons = new ArrayList<ChannelEntity>() {
        {
            add(new ChannelEntity("资讯", "zixun", "native", "https://images.newsportal.example/2023/12-25/57bc5a51-3b31-4d9f-95fd-eca0cc06afe6.JPG", ""));
            add(new ChannelEntity("文化", "wenhua", "native", "https://images.newsportal.example/2023/12-26/707935d6-b84f-45dd-b288-1eb537533884.JPG", ""));
            add(new ChannelEntity("视频", "shipin", "", "https://images.newsportal.example/2023/12-28/4448cda7-0f4f-45d0-9a16-eeae0b1b9258.JPG", ""));
            add(new ChannelEntity("服务", "fuwu", "", "https://images.newsportal.example/2023/12-25/59769152-55af-4209-a189-bba22e3b748a.JPG", ""));
            add(new ChannelEntity("留学", "liuxue", "", "https://images.newsportal.example/2023/12-26/745c0caa-85a0-4139-9bbc-4d558ccf636b.JPG", ""));
            add(new ChannelEntity("侨乡", "qiaoxiang", "", "https://images.newsportal.example/2023/12-26/8bcee225-0908-4fa1-846c-539de2cc4752.JPG", ""));
            add(new ChannelEntity("更多", "gengduo", "", "https://images.newsportal.example/2023/12-26/8df0b3f8-ac13-41da-a9ee-36e24ddb3b12.JPG", ""));
        }
    };

    /**
     * Channel list for the same default city; only the first two entries carry the type string
     * native, and none has an image address.
     */
    private List<ChannelEntity> channels = new ArrayList<ChannelEntity>() {
        {
            add(new ChannelEntity("精选", "home-jx", "native", "", ""));
            add(new ChannelEntity("资讯", "home-hrzx", "native", "", ""));
            add(new ChannelEntity("美食", "home-food", "", "", ""));
            add(new ChannelEntity("穿搭", "home-cd", "", "", ""));
            add(new ChannelEntity("甄选好货", "home-zxhh", "", "", ""));
            add(new ChannelEntity("一带一路", "home-ydyl", "", "", ""));
        }
    };

    /**
     * Delivers a map with two keys: history, the recently selected cities in most-recent-first
     * order, and allCity, the full fetched list. Both map steps run on the io scheduler set by
     * subscribeOn, so the database writes and the JSON parsing stay off the main thread, and only
     * the callback is posted to the main thread.
     */
    public void loadCityList(final ResultCallback<Map<String, List<CityEntity>>> callback) {
        RetrofitClient.getInstance().getApiService().getCityList()
                .map(new ResultMapper<>())
                .map(new Function<List<CityEntity>, List<CityEntity>>() {
                    @Override
                    public List<CityEntity> apply(List<CityEntity> cityEntities) throws Exception {
                        // Replaces the whole cached table with the fresh list before passing it
                        // on, so cities that the server no longer returns also disappear from
                        // later lookups in loadCurrentCity.
                        DaoManager.getInstance().createSession().getCityEntityDao().deleteAll();
                        DaoManager.getInstance().createSession().getCityEntityDao().insertOrReplaceInTx(cityEntities);
                        return cityEntities;
                    }
                })
                .map(new Function<List<CityEntity>, Map<String, List<CityEntity>>>() {
                    @Override
                    public Map<String, List<CityEntity>> apply(List<CityEntity> cityEntities) throws Exception {
                        String history = PreferenceUtils.getInstance().getString("history_select_city_list");
                        List<CityEntity> historyList = new ArrayList<CityEntity>();
                        if (!TextUtils.isEmpty(history)) {
                            // Resolve the stored city codes, in history order, to city entities
                            Gson gson = new Gson();
                            List<String> codes = gson.fromJson(history, new TypeToken<List<String>>(){}.getType());
                            // The outer loop runs over history, so the result keeps history order
                            // rather than server order: history ["b","a"] with cities [a,b,c]
                            // gives [b,a]. Codes that are no longer in the fetched list are
                            // skipped, and every city whose code matches is added.
                            for (int i = 0; i < codes.size(); i++) {
                                String code = codes.get(i);
                                for (CityEntity entity : cityEntities) {
                                    if (entity.getCode().equals(code)) {
                                        historyList.add(entity);
                                    }
                                }
                            }
                        }
                        Map<String, List<CityEntity>> result = new HashMap<>();
                        result.put("history", historyList);
                        result.put("allCity", cityEntities);
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, List<CityEntity>>>() {
                    @Override
                    @SuppressLint("CheckResult")
                    public void accept(Map<String, List<CityEntity>> cityEntities) throws Exception {
                        callback.onSuccess(cityEntities);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure, whether in the request, a mapper, the database writes or
                        // the history parse, reaches the caller wrapped in a new Exception.
                        callback.onFailure(new Exception(throwable));
                    }
                });
    }

    /**
     * Runs synchronously on the caller's thread, including the database query, and calls onSuccess
     * exactly once and never onFailure.
     */
    public void loadCurrentCity(ResultCallback<CityEntity> callback) {
        String code = PreferenceUtils.getInstance().getStringOrDefault("current_select_city", "");
        // With no stored selection yet, home is saved as the selection so that later calls read it
        // directly.
        if (TextUtils.isEmpty(code)) {
            PreferenceUtils.getInstance().putString("current_select_city", "home");
            code = "home";
        }
        // unique() gives null when no row has this code, as happens before the table is filled or
        // when home is not a row in it.
        CityEntity city = DaoManager.getInstance().createSession().getCityEntityDao().queryBuilder().where(CityEntityDao.Properties.Code.eq(code)).build().unique();
        if (city == null) {
            // Fall back to the built-in default city
            PreferenceUtils.getInstance().putString("current_select_city", "home");
            city = new CityEntity();
            city.setButtons(buttons);
            city.setChannel(channels);
            city.setCode("home");
            city.setName("中国");
        }
        callback.onSuccess(city);
    }

    /**
     * Fires two independent requests whose completion order is not fixed. The first refreshes the
     * cached city table as loadCityList does but returns nothing; the second stores the mini-video
     * flag. When either fails its handler does nothing, so the previous table or flag stays in
     * place.
     */
    public void refreshCities() {
        RetrofitClient.getInstance().getApiService().getCityList().map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CityEntity>>() {
                    @Override
                    public void accept(List<CityEntity> cityEntities) throws Exception {
                        // This write runs on the main thread, because observeOn moves delivery
                        // there before the consumer is called.
                        DaoManager.getInstance().createSession().getCityEntityDao().deleteAll();
                        DaoManager.getInstance().createSession().getCityEntityDao().insertOrReplaceInTx(cityEntities);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

        RetrofitClient.getInstance().getApiService().getAppConfig().map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        // Reads the isShowMiniVideo field of the config response as a boolean and
                        // saves it under show_mini_video for later reads.
                        PreferenceUtils.getInstance().putBoolean("show_mini_video", jsonObject.get("isShowMiniVideo").getAsBoolean());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Moves code to the front of the stored history and keeps one copy of it: ["a","b","c"] with b
     * saved becomes ["b","a","c"], and a new d gives ["d","a","b","c"]. The list has no length
     * limit.
     */
    public void saveHistoryCity(String code) {
        String history = PreferenceUtils.getInstance().getString("history_select_city_list");
        List<String> codes = new ArrayList<>();
        if (!TextUtils.isEmpty(history)) {
            Gson gson = new Gson();
            codes = gson.fromJson(history, new TypeToken<List<String>>(){}.getType());
            // remove(Object) drops only the first matching entry, which is enough while entries
            // come only from this method, since it never stores a duplicate.
            codes.remove(code);
            codes.add(0, code);
        } else {
            codes.add(code);
        }
        PreferenceUtils.getInstance().putString("history_select_city_list", new Gson().toJson(codes));
    }
}
