/*
 * Builds one shared OkHttp and Retrofit stack and uses it to load embassy data, handing the result
 * to a callback on the main thread. The private constructor chains the header, base-URL and
 * ApiInterceptors interceptors into the client. Retrofit binds ApiService to that client with
 * JsonConverterFactory and an RxJava2 call adapter. fetchEmbassy runs the request on the io
 * scheduler and delivers results on the Android main thread, so callbacks can touch views.
 */
package com.bribevan.qiaob.RetrofitRxJava;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import callback.ResultCallback;

import com.arvin.abroads.App;
import com.bribevan.huaren.api.ApiInterceptors;
import com.bribevan.qiaob.entity.EmbassyBean;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@SuppressLint("CheckResult")
public class ApiClient {

	private static final String REQUEST_TAG = "ARequest";
	private static final String BASE_URL_HEADER = "BASE_URL";
	private OkHttpClient client;
	private ApiService service;

	/**
	 * The holder class is initialised only when getInstance first reads it, so the client is built
	 * lazily and once per process.
	 */
	private static class SingletonHolder {
		private static ApiClient INSTANCE = new ApiClient();
	}

	public static ApiClient getInstance() {
		return SingletonHolder.INSTANCE;
	}

	@SuppressLint("CheckResult")
	public void fetchEmbassy(ResultCallback<EmbassyBean.Data> callback) {
		service.getEmbassy()
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<EmbassyBean>() {
					@Override
					public void accept(EmbassyBean resp) throws Exception {
						callback.onSuccess(resp.getData());
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable error) throws Exception {
						// getMessage may be null, so onFailure can receive null.
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Adds the same header set to every outgoing request. The version comes from App.apiVersion
	 * and the OS name from App.osName.
	 */
	private Interceptor headerInterceptor = new Interceptor() {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request oldRequest = chain.request();
			Request newRequest = oldRequest.newBuilder()
					.addHeader("X-Api-Version", Integer.toString(App.apiVersion))
					.addHeader("IMEI", "")
					.addHeader("OS", App.osName)
					.addHeader("uid", "")
					.addHeader("qbNumber", "")
					.build();
			return chain.proceed(newRequest);
		}
	};

	/**
	 * Only a BASE_URL header equal to REQUEST_TAG triggers a rewrite. The header is removed and
	 * the "/qb/" prefix is swapped for "/overseas/", so .../qb/api/hz/getEmbassy becomes
	 * .../overseas/api/hz/getEmbassy. Other values proceed with the original request, header
	 * included.
	 */
	private Interceptor baseUrlInterceptor = new Interceptor() {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			String baseUrl = request.header(BASE_URL_HEADER);

			if (TextUtils.isEmpty(baseUrl))
				return chain.proceed(request);

			// 软删除自定义header
			Request.Builder builder = request.newBuilder().removeHeader(BASE_URL_HEADER);

			switch (baseUrl) {
				case REQUEST_TAG: {
					return chain.proceed(builder
							.url(request.url().toString().replace("http://api.backend.example/qb/", "http://api.backend.example/overseas/"))
							.build());
				}
				default: {
					// ignore other base url requests
					return chain.proceed(request);
				}
			}
		}
	};

	/**
	 * Interceptors run in the order added, so logging sees the request after headers and URL
	 * rewriting are applied. Connect, read and write each time out after 18 seconds.
	 */
	private ApiClient() {
		client = new OkHttpClient.Builder()
				.connectTimeout(18, TimeUnit.SECONDS)
				.readTimeout(18, TimeUnit.SECONDS)
				.writeTimeout(18, TimeUnit.SECONDS)
				.addInterceptor(headerInterceptor)
				.addInterceptor(baseUrlInterceptor)
				.addInterceptor(ApiInterceptors.backendOverrideInterceptor())
				.addInterceptor(ApiInterceptors.loggingInterceptor())
				.build();

		service = new Retrofit.Builder()
				.baseUrl("http://api.backend.example/qb/")
				.client(client)
				.addConverterFactory(JsonConverterFactory.createDefault())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build()
				.create(ApiService.class);
	}
}
