/*
 * Builds one shared OkHttpClient and one Retrofit instance and exposes the HuarenApi service made
 * from them. getInstance creates the singleton, whose constructor builds the HTTP client first and
 * then Retrofit on top of it. All three live in static fields, so every caller shares the same
 * interceptors, converters and connection settings. Responses pass through the empty-body
 * converter and then Gson with the null-to-empty String adapter, and calls are adapted to RxJava 2
 * types.
 */
package com.bribevan.huaren.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 配置Retrofit
 */
@NBSInstrumented
public class RetrofitClient {
    private static final String BASE_URL_HEADER = "BASE_URL";
    private static final String REQUEST_TAG = "ARequest";
    private static RetrofitClient instance = null;
    private static Retrofit retrofit;
    private static OkHttpClient httpClient;
    private static HuarenApi apiService;
    private RetrofitClient() {
        // 初始化Retrofit
        initRetrofit();
    }

    /**
     * 自定义Gson
     */
    private Gson createGson() {
        // Registering the adapter for String.class makes every String field read as "" when the
        // JSON holds null or "null". A key absent from the JSON leaves the field as the class
        // initialised it.
        return new GsonBuilder()
                .registerTypeAdapter(String.class, new NullToEmptyStringAdapter())
                .create();
    }


    /**
     * 获取单例实例
     */
    public static synchronized RetrofitClient getInstance() {
        // The first call builds the client and Retrofit; every later call returns that same
        // instance.
        if (null == instance) {
            synchronized (RetrofitClient.class) {
                if (null == instance) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化OkHttpClient
     */
    private static void initOkHttpClient() {
        if (null == httpClient) {
            synchronized (RetrofitClient.class) {
                if (null == httpClient) {
                    // Interceptors run in the order they are added. Headers are injected first,
                    // then the BASE_URL header is removed, then the host may be rewritten, and
                    // logging sees the final request.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(TimeoutConfig.connectTimeout, TimeUnit.SECONDS)
                            .readTimeout(TimeoutConfig.writeTimeout, TimeUnit.SECONDS)
                            .writeTimeout(TimeoutConfig.readTimeout, TimeUnit.SECONDS)
                            .addInterceptor(ApiInterceptors.headerInterceptor())
                            .addInterceptor(baseUrlInterceptor)
                            .addInterceptor(ApiInterceptors.backendOverrideInterceptor())
                            .addInterceptor(ApiInterceptors.loggingInterceptor())
                            .eventListener(new LoggingEventListener())
                            ;
                    // builder is always an OkHttpClient.Builder, so the client always comes from
                    // NBSOkHttp3Instrumentation.builderInit rather than from builder.build().
                    httpClient = !(builder instanceof OkHttpClient.Builder)? builder.build() : NBSOkHttp3Instrumentation.builderInit(builder);
                }
            }
        }
    }

    /**
     * 初始化Retrofit
     */
    private void initRetrofit() {
        initOkHttpClient();
        retrofit = new Retrofit.Builder()
                    .baseUrl("http://api.example/api/")
                    .addConverterFactory(new EmptyBodyConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(createGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpClient)
                    .build();
            // apiService is static and is replaced each time initRetrofit runs, which happens only
            // from the constructor.
            apiService = retrofit.create(HuarenApi.class);
    }

    public HuarenApi getApiService() {
        return apiService;
    }

    /**
     * Retrofit拦截器，拦截是否配置BaseUrl拦截器
     */
    private static Interceptor baseUrlInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!TextUtils.isEmpty(request.header(BASE_URL_HEADER))) {
                // 有配置Header开始操作
                Request.Builder requestBuilder = request.newBuilder();
                requestBuilder.removeHeader(BASE_URL_HEADER);
                request = requestBuilder.build();
            }
            return chain.proceed(request);
        }

    };

}
