/*
 * Runs AccountService, PersonalInfoViewModel and the qiaob ApiClient against a MockWebServer by
 * setting the ApiInterceptors.BACKEND_OVERRIDE system property to its port. Each test then checks
 * both the requests sent and the state left behind. setUp swaps RxJava's io and main schedulers
 * for trampoline, so a service call runs its request and callback on the test thread, and results
 * can be asserted right after the call. Responses are queued before each call, and the shared
 * success and failure fields record whichever callback fired. The last test drives
 * backendOverrideInterceptor in a bare OkHttp client to pin down which requests it rewrites.
 */
package com.bribevan.huaren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.api.entity.LoginResponseEntity;
import com.bribevan.huaren.api.service.AccountService;
import com.bribevan.huaren.api.service.PersonalInfoViewModel;
import com.bribevan.huaren.app.LoginState;
import com.bribevan.huaren.utils.LoadState;
import com.bribevan.huaren.utils.PreferenceUtils;
import com.bribevan.qiaob.RetrofitRxJava.ApiClient;
import com.bribevan.qiaob.entity.EmbassyBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import event.LogoutEvent;
import exception.ApiException;

/**
 * The app's own services against a local server that the backend.override setting points them at.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {
    /**
     * An envelope with code 0 and a profile whose external_id is u1. Tests assert that id to prove
     * the body was parsed into the session.
     */
    private static final String LOGIN_OK = "{\"code\":0,\"msg\":\"\",\"data\":{\"access_token\":\"at\",\"id_token\":\"it\","
            + "\"refresh_token\":\"rt\",\"profile\":{\"external_id\":\"u1\",\"nickname\":\"Li\",\"phone_number\":\"\"}}}";

    private final MockWebServer server = new MockWebServer();
    private Object success;
    private Exception failure;
    private LogoutEvent logoutEvent;

    /**
     * One callback records into the shared fields for any result type. callback() casts it so that
     * it fits each service's generic parameter.
     */
    private final ResultCallback<Object> callback = new ResultCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            success = result;
        }

        @Override
        public void onFailure(Exception e) {
            failure = e;
        }
    };

    @SuppressWarnings("unchecked")
    private <T> ResultCallback<T> callback() {
        return (ResultCallback<T>) (ResultCallback<?>) callback;
    }

    @Before
    public void setUp() throws Exception {
        // Trampoline runs scheduled work at once on the calling thread, which is why assertions
        // can follow the service calls directly.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server.start();
        // The interceptor reads this property for each request, so it must be set before any call.
        // Later requests in the last test show the effect of changing it.
        System.setProperty(ApiInterceptors.BACKEND_OVERRIDE, "http://127.0.0.1:" + server.getPort());
        // LoginState is shared across tests, so each test starts from a fresh logged-out entity.
        LoginState.getLoginData().setValue(new LoginDataEntity());
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the property and resetting the plugins keeps later test classes from inheriting
        // the redirect and the synchronous schedulers.
        System.clearProperty(ApiInterceptors.BACKEND_OVERRIDE);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        server.shutdown();
        // Only the logout test registers this object, so unregistering is guarded.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        logoutEvent = event;
    }

    @Test
    public void passwordLoginSendsTheDigestAndStoresTheSession() throws Exception {
        server.enqueue(new MockResponse().setBody(LOGIN_OK));
        // The service is built with a null context, so this path must not need one.
        new AccountService(null).loginWithPassword("a@b.c", "abc", callback());

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/v1/user/login", request.getPath());
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        // The password field must hold this fixed 64-character hex value, not the typed text. Any
        // change in how the password is encoded fails here.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                body.getAsJsonObject("passwordPayload").get("password").getAsString());
        assertEquals("u1", ((LoginResponseEntity) success).getProfile().getExternal_id());
        assertTrue(LoginState.isLoggedIn());
        assertEquals("u1", LoginState.getLoginData().getData().getUid());
        // The session must also be persisted under user_login_data, not only held in memory.
        assertFalse(PreferenceUtils.getInstance().getString("user_login_data").isEmpty());
    }

    @Test
    public void envelopeErrorsReachTheCaller() {
        // A non-zero code must reach onFailure as an ApiException that carries the envelope's
        // message and code.
        server.enqueue(new MockResponse().setBody("{\"code\":10002,\"msg\":\"密码错误\",\"data\":null}"));
        new AccountService(null).loginWithPassword("a@b.c", "abc", callback());
        assertTrue(failure instanceof ApiException);
        assertEquals("密码错误", failure.getMessage());
        assertEquals(10002, ((ApiException) failure).getCode());

        failure = null;
        // An empty body cannot be read as an envelope. The call must still fail, but not with an
        // ApiException, and it must not log in.
        server.enqueue(new MockResponse().setBody(""));
        new AccountService(null).loginWithPassword("a@b.c", "abc", callback());
        assertNotNull(failure);
        assertFalse(failure instanceof ApiException);
        assertNull(success);
        assertFalse(LoginState.isLoggedIn());
    }

    @Test
    public void failedTokenRefreshLogsOut() {
        LoginDataEntity stored = new LoginDataEntity();
        stored.setLogin(true);
        stored.setRefresh_token("old");
        // Sets up a stored, logged-in session with a refresh token for refreshStoredLogin to use.
        // The server then answers with an error code.
        PreferenceUtils.getInstance().putBoolean("FirstIn", false);
        PreferenceUtils.getInstance().putString("user_login_data", new Gson().toJson(stored));
        server.enqueue(new MockResponse().setBody("{\"code\":10001,\"msg\":\"expired\"}"));

        new AccountService(null).refreshStoredLogin();

        // A failed refresh keeps a login-data object but marks it logged out and wipes the stored
        // copy.
        assertNotNull(LoginState.getLoginData().getData());
        assertFalse(LoginState.isLoggedIn());
        assertEquals("", PreferenceUtils.getInstance().getString("user_login_data"));
    }

    @Test
    public void logoutClearsTheSessionAndPostsLogoutEvent() throws Exception {
        server.enqueue(new MockResponse().setBody(LOGIN_OK));
        new AccountService(null).loginWithPassword("a@b.c", "abc", callback());
        // Registered only after the login has finished.
        EventBus.getDefault().register(this);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":\"\"}"));

        new AccountService(null).logout(callback());

        // The first recorded request is the login. Taking it leaves the logout request next.
        server.takeRequest();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/v1/user/logout", request.getPath());
        // The logout request carries the access token from LOGIN_OK as its raw authorization
        // header, with no prefix.
        assertEquals("at", request.getHeader("authorization"));
        assertNotNull(logoutEvent);
        assertFalse(LoginState.isLoggedIn());
        assertEquals("", PreferenceUtils.getInstance().getString("user_login_data"));
    }

    @Test
    public void pagingEndsOnAnEmptyPage() {
        PersonalInfoViewModel model = new PersonalInfoViewModel();
        // The first page is not the last, so the state must be COMPLETED and the item must be
        // exposed.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"isLastPage\":false,\"list\":[{\"uid\":\"u2\",\"nickName\":\"Wang\"}]}}"));
        model.loadMore();
        assertEquals(LoadState.COMPLETED, model.getLoadState().getValue());
        assertEquals("Wang", model.getInfos().getValue().get(0).getNickName());

        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"isLastPage\":true,\"list\":[]}}"));
        // An empty list with isLastPage true ends the paging.
        model.loadMore();
        assertEquals(LoadState.END, model.getLoadState().getValue());

        // An HTTP 500 must set ERROR rather than leave the earlier END in place.
        server.enqueue(new MockResponse().setResponseCode(500));
        model.loadMore();
        assertEquals(LoadState.ERROR, model.getLoadState().getValue());
    }

    @Test
    public void embassyDirectoryComesThroughTheQiaobClient() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"success\",\"msg\":null,\"data\":{\"url\":\"u\","
                + "\"embassy\":[{\"continent\":\"亚洲\",\"content\":[{\"id\":\"7\",\"name\":\"驻日本大使馆\"}]}]}}"));
        // The qiaob client uses its own callback type with a String failure. Wrapping the message
        // in an Exception reuses the shared field.
        ApiClient.getInstance().fetchEmbassy(new callback.ResultCallback<EmbassyBean.Data>() {
            @Override
            public void onSuccess(EmbassyBean.Data data) {
                success = data;
            }

            @Override
            public void onFailure(String msg) {
                failure = new Exception(msg);
            }
        });
        // The request path shows that the qiaob client is also redirected by the override.
        assertEquals("/qb/api/hz/getEmbassy", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        EmbassyBean.Data data = (EmbassyBean.Data) success;
        assertEquals("驻日本大使馆", data.getEmbassy().get(0).getContent().get(0).getName());
    }

    @Test
    public void withoutTheSettingTheGivenHostStays() throws Exception {
        // Cleared first, so the interceptor is seen with no setting at all.
        System.clearProperty(ApiInterceptors.BACKEND_OVERRIDE);
        final String[] seen = new String[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(ApiInterceptors.backendOverrideInterceptor())
                .addInterceptor(chain -> {
                    seen[0] = chain.request().url().toString();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(null, "")).build();
                })
                .build();
        client.newCall(new Request.Builder().url("https://backend.example/api/v1/x?a=1").build()).execute();
        assertEquals("https://backend.example/api/v1/x?a=1", seen[0]);

        System.setProperty(ApiInterceptors.BACKEND_OVERRIDE, "http://127.0.0.1:9");
        // With the setting on, an image host must keep its URL unchanged.
        client.newCall(new Request.Builder().url("https://images.newsportal.example/p.jpg").build()).execute();
        assertEquals("https://images.newsportal.example/p.jpg", seen[0]);
        // A portal API path must move to the override's scheme, host and port while keeping its
        // path.
        client.newCall(new Request.Builder().url("https://portal.example/overseas/circle/redDot").build()).execute();
        assertEquals("http://127.0.0.1:9/overseas/circle/redDot", seen[0]);
    }
}
