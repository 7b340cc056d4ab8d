/*
 * Supplies three OkHttp interceptors that RetrofitClient installs in this order: header injection,
 * then the backend host rewrite, then body logging. The header interceptor reads the current login
 * state on every request and copies its tokens into custom headers. The override interceptor reads
 * a system property on each request and may redirect the URL. The logging interceptor runs last of
 * the three, so it prints the final URL and the injected headers, with the three token headers
 * masked. None of them keeps state between requests.
 */
package com.bribevan.huaren.api;

import android.os.Build;
import android.util.Log;

import com.arvin.abroads.App;
import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.app.LoginState;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络接口的拦截器
 */

public class ApiInterceptors {
    public static String TAG = "Interceptor";


    /**
     * 头部注入
     */
    public static Interceptor headerInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originRequest = chain.request();
                //添加请求头
                String readToken = "";
                String accessToken = "";
                String userHead = "";
                String userName = "";
                // Reads the live login value each time, so a login or logout takes effect on the
                // next request without rebuilding the client. When no one is logged in, every
                // token header is sent as an empty string rather than left out.
                LoginDataEntity mLoginEntity = (LoginDataEntity) LoginState.getLoginData().getValue();
                if (mLoginEntity != null && mLoginEntity.isLogin()) {
                    readToken = mLoginEntity.getAccess_token();
                    userHead = mLoginEntity.getHeadImg();
                    accessToken = mLoginEntity.getId_token();
                    // userName is always empty here, so the userName header below always carries
                    // the URL-encoded empty string.
                    userName = "";
                    // Only whether a token exists is logged, as *** or an empty string, never the
                    // token itself.
                    Log.d("loginStatus", "token = " + (readToken == null || readToken.isEmpty() ? "" : "***"));
                    Log.d("loginStatus", "head = " + userHead);
                    Log.d("loginStatus", "name = " + userName);
                } else {
                    Log.d("loginStatus", "error");
                }

                // header() replaces any value the caller set, while addHeader() appends, so the
                // request carries two Accept values and can carry duplicates of the custom headers
                // if the caller already set them.
                Request request = originRequest.newBuilder()
                        .header("Content-Encoding", "gzip")
                        .header("User-Agent", "OkHttp Headers.java")
                        .addHeader("Accept", "application/json; q=0.5")
                        .addHeader("Accept", "application/vnd.github.v3+json")
                        .addHeader("Accept-Encoding", "identity")
                        .addHeader("qbToken", readToken != null ? readToken : "")
                        .addHeader("authorization", readToken != null ? readToken : "")
                        .addHeader("huarenToken", accessToken != null ? accessToken : "")
                        .addHeader("userHead", userHead != null ? userHead : "")
                        .addHeader("userName", URLEncoder.encode(userName, "UTF-8"))
                        .addHeader("appVersion", App.appVersion)
                        .addHeader("sysType", "android")
                        .addHeader("phoneModel", android.os.Build.MODEL)
                        .addHeader("sysVersion", Build.VERSION.RELEASE)
                        .build();

                return chain.proceed(request);
            }
        };

    }

    /**
     * The setting that sends the backend's requests elsewhere, e.g. to a stand-in server:
     * {@code -Dbackend.override=http://127.0.0.1:8080}. Unset, requests go to the hosts given.
     */
    public static final String BACKEND_OVERRIDE = "backend.override";

    /**
     * Only exact host names match, so a request to any other host, including an unlisted
     * subdomain, is never rewritten.
     */
    private static final List<String> BACKEND_HOSTS = Arrays.asList(
            "backend.example", "portal.example", "api.backend.example", "api.example", "chat-api.example");

    /**
     * Rewrites scheme, host and port of each request to a backend host when the override is set,
     * keeping path and query. Every client adds it.
     */
    public static Interceptor backendOverrideInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Read on every request, so setting or clearing the property takes effect
                // immediately. An empty value counts as unset, and a malformed one makes
                // HttpUrl.get throw IllegalArgumentException here.
                String override = System.getProperty(BACKEND_OVERRIDE);
                HttpUrl target = override == null || override.isEmpty() ? null : HttpUrl.get(override);
                if (target != null && BACKEND_HOSTS.contains(request.url().host())) {
                    HttpUrl url = request.url().newBuilder()
                            .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        };
    }

    public static HttpLoggingInterceptor loggingInterceptor() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {

                Log.w(TAG, "LogInterceptor---------: " + message);
            }
        });
       // BODY level logs request and response lines, headers and bodies at warn level under TAG.
       // The three redacted headers are the token headers set by headerInterceptor, so their
       // values are masked in the log.
       loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
       loggingInterceptor.redactHeader("authorization");
       loggingInterceptor.redactHeader("qbToken");
       loggingInterceptor.redactHeader("huarenToken");

        return loggingInterceptor;

    }
}
