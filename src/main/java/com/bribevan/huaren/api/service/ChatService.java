/*
 * Offers two network helpers bound to the RxAppCompatActivity passed in. One loads the AI question
 * list for a chat and picks two distinct entries at random. The other posts a question to a
 * separate chat host through its own OkHttp client and Retrofit instance, which have longer
 * timeouts. Both streams use bindUntilEvent(DESTROY), so they end when that activity is destroyed.
 */
package com.bribevan.huaren.api.service;

import android.text.TextUtils;

import com.bribevan.huaren.api.ApiInterceptors;
import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.EmptyBodyConverterFactory;
import com.bribevan.huaren.api.HuarenApi;
import com.bribevan.huaren.api.LoggingEventListener;
import com.bribevan.huaren.api.NullToEmptyStringAdapter;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.TimeoutConfig;
import com.bribevan.huaren.api.entity.ChatEntity;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@NBSInstrumented
public class ChatService {
   private com.trello.rxlifecycle3.components.support.RxAppCompatActivity lifecycleProvider;

   public ChatService(com.trello.rxlifecycle3.components.support.RxAppCompatActivity p) {
      this.lifecycleProvider = p;
   }

   public void loadRandomPair(String chatId, ResultCallback<List<String>> cb) {
      RetrofitClient.getInstance()
              .getApiService()
              .getAiQuestionList(chatId)
              .map(new ResultMapper<>())
              .compose(lifecycleProvider.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<List<String>>() {
                 @Override
                 protected void handleError(Exception e) {
                    // Load errors reach the callback as a new Exception with no message, not as
                    // the original error.
                    cb.onFailure(new Exception());
                 }

                 @Override
                 protected void handleResult(List<String> list) {
                    // Fewer than two distinct entries fails. With two or more, the loop samples
                    // until two distinct strings are picked.
                    if(new HashSet<>(list).size() >= 2) {
                       List<String> ret = new ArrayList<>();
                       Random rd = new Random();
                       // For example, with ["a","a","b"] the loop may draw "a" several times but
                       // stops once "b" is drawn, giving ["a","b"] or ["b","a"]. contains compares
                       // with equals, so equal strings at different indices count only once.
                       while(ret.size() != 2) {
                          int i = rd.nextInt(list.size());
                          if(!ret.contains(list.get(i))) {
                             ret.add(list.get(i));
                          }
                       }
                       cb.onSuccess(ret);
                    } else {
                       cb.onFailure(new Exception());
                    }
                 }
              });
   }

   /**
    * @param p Question String
    * @param chatId Chat ID
    * @param cb Callback
    */
   public void sendChatMessage(String p, String chatId, ResultCallback<ChatEntity> cb) {
      // The chat body is {"chatId": chatId, "question": p}.
      JsonObject body = new JsonObject();
      body.addProperty("chatId", chatId);
      body.addProperty("question", p);
      // A new Retrofit is built on every call for the chat host instead of using RetrofitClient.
      // EmptyBodyConverterFactory is added first, so Retrofit offers each body to it before the
      // Gson converter, whose String adapter is NullToEmptyStringAdapter.
      Retrofit.Builder builder = new Retrofit.Builder()
              .baseUrl("https://chat-api.example/api/")
              .addConverterFactory(new EmptyBodyConverterFactory())
              .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().
                       registerTypeAdapter(String.class, new NullToEmptyStringAdapter())
                       .create()))
              .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
      // Read and write timeouts are 60 seconds, and the connect timeout comes from TimeoutConfig.
      // OkHttp runs these interceptors in the order added: header, BASE_URL removal, backend
      // override, then logging.
      OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
              .connectTimeout(TimeoutConfig.connectTimeout, TimeUnit.SECONDS)
              .readTimeout(60, TimeUnit.SECONDS)
              .writeTimeout(60, TimeUnit.SECONDS)
              .addInterceptor(ApiInterceptors.headerInterceptor())
              .addInterceptor(new Interceptor() {
                 @Override
                 public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Any BASE_URL header present at this point is stripped, including one set by
                    // the header interceptor that ran just before. The backend override, the
                    // logging interceptor and the server then see the request without it.
                    if(!TextUtils.isEmpty(request.header("BASE_URL"))) {
                       request = request.newBuilder().removeHeader("BASE_URL").build();
                    }
                    return chain.proceed(request);
                 }
              })
              .addInterceptor(ApiInterceptors.backendOverrideInterceptor())
              .addInterceptor(ApiInterceptors.loggingInterceptor())
              .eventListener(new LoggingEventListener());
      // clientBuilder is declared and created as a non-null OkHttpClient.Builder, so the
      // instanceof test holds and NBSOkHttp3Instrumentation.builderInit supplies the client.
      HuarenApi chatApi = builder
              .client(!(clientBuilder instanceof OkHttpClient.Builder) ? clientBuilder.build()
                      : NBSOkHttp3Instrumentation.builderInit(clientBuilder))
              .build()
              .create(HuarenApi.class);
      chatApi
              .chat(body)
              .map(new ResultMapper<>())
              .compose(lifecycleProvider.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<ChatEntity>() {
                 @Override
                 protected void handleError(Exception e) {
                    cb.onFailure(e);
                 }

                 @Override
                 protected void handleResult(ChatEntity chatEntity) {
                    cb.onSuccess(chatEntity);
                 }
              });
   }
}
