/*
 * RxJava mapping step that unwraps a BaseEntity. Code 0 yields its data; any other code throws an
 * ApiException carrying the code and message, which the stream then delivers as an error.
 */
package com.bribevan.huaren.api;

import com.bribevan.huaren.api.entity.BaseEntity;

import exception.ApiException;
import io.reactivex.functions.Function;

/**
 * 从BaseEntity中取出data，code不为0时抛出异常
 */

public class ResultMapper<T> implements Function<BaseEntity<T>, T> {

    @Override
    public T apply(BaseEntity<T> tBaseResponse){

        if(tBaseResponse.getCode() != 0) {
                    //抛出Code异常
            throw new ApiException(tBaseResponse.getCode(),tBaseResponse.getMsg());
        } 
        
        return tBaseResponse.getData();

    }
}
