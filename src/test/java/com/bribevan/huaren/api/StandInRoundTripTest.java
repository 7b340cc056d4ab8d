/*
 * Sends one request per service group through the app's real services to a StandInServer, then
 * checks the parsed results. As in ApiLayerTest, traffic is routed with the BACKEND_OVERRIDE
 * property and RxJava runs on trampoline, so each call completes before the next line. Unlike
 * there, the server answers from its own data and keeps state, so a comment posted in one call
 * comes back in the next. login signs in an account the server knows and asserts that it worked;
 * tests that need a session call it first.
 */
package com.bribevan.huaren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bribevan.huaren.api.entity.ArticleCommentEntity;
import com.bribevan.huaren.api.entity.CityEntity;
import com.bribevan.huaren.api.entity.HomeCarouseEntity;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.api.entity.PersonalInfoEntity;
import com.bribevan.huaren.api.entity.UserInfoEntity;
import com.bribevan.huaren.api.service.AccountService;
import com.bribevan.huaren.api.service.ChannelService;
import com.bribevan.huaren.api.service.CityService;
import com.bribevan.huaren.api.service.CommentService2;
import com.bribevan.huaren.api.service.PersonalInfoViewModel;
import com.bribevan.huaren.app.LoginState;
import com.bribevan.qiaob.RetrofitRxJava.ApiClient;
import com.bribevan.qiaob.entity.EmbassyBean;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.standin.StandInServer;

/**
 * One round trip per service group through the app's own services against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInRoundTripTest {
    private StandInServer server;
    private Object result;
    private Exception failure;

    @SuppressWarnings("unchecked")
    private <T> ResultCallback<T> callback() {
        // Each call returns a new callback, but all of them write the same result and failure
        // fields. A test clears them between calls when a later check depends on it.
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result = value;
            }

            @Override
            public void onFailure(Exception e) {
                failure = e;
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // The server is started with port 0, and url() reports the address that the override then
        // uses.
        server = new StandInServer().start(0);
        System.setProperty(ApiInterceptors.BACKEND_OVERRIDE, server.url());
        LoginState.getLoginData().setValue(new LoginDataEntity());
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiInterceptors.BACKEND_OVERRIDE);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        // Runs after the property is cleared, so no request can still be routed to a stopped
        // server.
        server.stop();
    }

    private void login() {
        new AccountService(null).loginWithPassword("li.hua@mail.example", "huaren123", callback());
        // failure must be null here, so any earlier failure has to be cleared before this is
        // called.
        assertNull(failure);
        assertTrue(LoginState.isLoggedIn());
    }

    @Test
    public void accountLoginThenProfile() {
        // A wrong password must leave the session logged out. failure is then cleared so that
        // login's null check can pass.
        new AccountService(null).loginWithPassword("li.hua@mail.example", "wrong-password", callback());
        assertFalse(LoginState.isLoggedIn());
        failure = null;

        login();
        assertEquals("u1", LoginState.getLoginData().getData().getUid());
        // fetchUserInfo relies on the session that login just created.
        new AccountService(null).fetchUserInfo(callback());
        assertEquals("李华", ((UserInfoEntity) result).getNickname());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void citiesAndHomeCarousel() {
        new CityService().loadCityList(callback());
        // The result is a map of lists. Its allCity list must include the code us-ny with at least
        // one channel, and the carousel call below then queries that code.
        List<CityEntity> all = ((Map<String, List<CityEntity>>) result).get("allCity");
        assertTrue(all.stream().anyMatch(c -> c.getCode().equals("us-ny") && !c.getChannel().isEmpty()));

        // Cleared so that the assertion below cannot read the city map left over from the call
        // above.
        result = null;
        new ChannelService().loadCarouselByType("us-ny", callback());
        assertNull(failure);
        assertFalse(((List<HomeCarouseEntity>) result).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void commentOnAnArticle() {
        login();
        // Posting needs a logged-in user. The comment must then appear on page 1 of the same
        // article's comments.
        new CommentService2().postComment("n1", "写得很实用", callback());
        assertNull(failure);
        new CommentService2().loadComments(1, "n1", callback());
        List<ArticleCommentEntity> list = ((ListEntity<ArticleCommentEntity>) result).getList();
        assertTrue(list.stream().anyMatch(c -> c.getContent().equals("写得很实用")));
    }

    @Test
    public void newFollowersPage() {
        login();
        PersonalInfoViewModel model = new PersonalInfoViewModel();
        model.refresh();
        // refresh loads the first page. The pair's first value must be true, and its second must
        // list the person with uid u2.
        List<PersonalInfoEntity> fans = model.getPageResult().getValue().getSecond();
        assertTrue(model.getPageResult().getValue().getFirst());
        assertTrue(fans.stream().anyMatch(p -> p.getUid().equals("u2")));
    }

    @Test
    public void embassyDirectory() {
        ApiClient.getInstance().fetchEmbassy(new callback.ResultCallback<EmbassyBean.Data>() {
            @Override
            public void onSuccess(EmbassyBean.Data data) {
                result = data;
            }

            @Override
            public void onFailure(String msg) {
                failure = new Exception(msg);
            }
        });
        assertNull(failure);
        // A non-empty directory shows that the qiaob client is routed to the same server.
        assertFalse(((EmbassyBean.Data) result).getEmbassy().isEmpty());
    }
}
