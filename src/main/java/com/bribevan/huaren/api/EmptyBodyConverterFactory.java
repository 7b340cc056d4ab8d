/*
 * Sits in front of the Gson converter and turns a response whose body declares zero length into a
 * null result, passing every other body on to the next converter.
 */
package com.bribevan.huaren.api;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 自定义Converter.Factory
 * 响应体为空时返回null，否则交给后续的Converter解析
 */

public class EmptyBodyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Looks past this factory to the next registered converter, which is the Gson one in
        // RetrofitClient, once per response type.
        Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // Only an explicit length of 0 counts; an unknown length of -1, as with a chunked
                // body, still goes to the delegate.
                if (value.contentLength() == 0) {
                    return null;
                }

                return delegate.convert(value);
            }
        };
    }
}
