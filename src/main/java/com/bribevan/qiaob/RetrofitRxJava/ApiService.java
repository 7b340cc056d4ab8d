/*
 * Declares the endpoints as RxJava Observables. Each annotation holds an absolute URL, which
 * Retrofit uses instead of the base URL. Both POST calls send their JSON string as one form field
 * named "data".
 */
package com.bribevan.qiaob.RetrofitRxJava;

import androidx.annotation.NonNull;

import com.bribevan.qiaob.entity.EmbassyBean;
import com.bribevan.qiaob.response.SubscribeMoreContinentResponse;
import com.bribevan.qiaob.response.SubscribeMoreLetterResponse;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface ApiService {


    @GET("http://api.backend.example/qb/api/hz/getEmbassy")
    @NonNull
    Observable<EmbassyBean> getEmbassy();

    @FormUrlEncoded
    @POST("http://api.backend.example/qb/api/hz/getDzHzList")
    @NonNull
    Observable<SubscribeMoreContinentResponse> getContinentList(@Field("data") @NonNull String json);

    @FormUrlEncoded
    @POST("http://api.backend.example/qb/api/hz/hzhxList")
    @NonNull
    Observable<SubscribeMoreLetterResponse> getLetterList(@Field("data") @NonNull String json);

}
