package com.bribevan.qiaob.RetrofitRxJava;

import annotations.NonNullParam;

import com.bribevan.qiaob.entity.EmbassyBean;
import com.bribevan.qiaob.response.SubscribeMoreContinentResponse;
import com.bribevan.qiaob.response.SubscribeMoreLetterResponse;

import http.FormEncoded;
import http.FormField;
import http.Get;
import http.Post;

import io.reactivex.Observable;

public interface ApiService {


    @Get("http://api.backend.example/qb/api/hz/getEmbassy")
    @NonNullParam
    Observable<EmbassyBean> getEmbassy();

    @FormEncoded
    @Post("http://api.backend.example/qb/api/hz/getDzHzList")
    @NonNullParam
    Observable<SubscribeMoreContinentResponse> getContinentList(@FormField("data") @NonNullParam String json);

    @FormEncoded
    @Post("http://api.backend.example/qb/api/hz/hzhxList")
    @NonNullParam
    Observable<SubscribeMoreLetterResponse> getLetterList(@FormField("data") @NonNullParam String json);

}
