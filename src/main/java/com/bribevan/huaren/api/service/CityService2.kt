/*
 * Fetches the city list from the API, caches it on this instance and reports it to the caller's
 * callback. The request runs on the IO scheduler, and results arrive on the Android main thread
 * through a reusable transformer, so the cache is written and the callback is invoked there.
 */
package com.bribevan.huaren.api.service

import android.annotation.SuppressLint
import com.bribevan.huaren.api.ResultCallback
import com.bribevan.huaren.api.ResultMapper
import com.bribevan.huaren.api.RetrofitClient
import com.bribevan.huaren.api.entity.CityEntity
import gps.prepareCities
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
class CityService2 {

    /**
     * Stays null until the first successful loadCities, and each later success replaces it.
     */
    var cities: List<CityEntity>? = null

    fun loadCities(callback: ResultCallback<List<CityEntity>>) {
        RetrofitClient.getInstance().apiService.getCityList()
            .map(ResultMapper())
            .compose(createSchedulerTransformer())
            .subscribe(
                {
                    // prepareCities runs before the list is cached and handed over, so the cache
                    // and the callback see the same prepared list.
                    it.prepareCities()
                    cities = it
                    callback.onSuccess(it)
                },
                {
                    // Any error from the request or the mapping is wrapped in an Exception for the
                    // callback, and the cache keeps its previous value.
                    callback.onFailure(Exception(it))
                }
            )
    }

    private fun <T> createSchedulerTransformer(): ObservableTransformer<T, T> {
        return ObservableTransformer { applySchedulers(it) }
    }

    private fun <T> applySchedulers(upstream: Observable<T>): ObservableSource<T> {
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
