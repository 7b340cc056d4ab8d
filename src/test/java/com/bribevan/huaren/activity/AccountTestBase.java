/*
 * Base for Robolectric account tests. Before each test it starts a local server on loopback,
 * points the app's API at its URL through a system property and resets the shared login data.
 * After each test it destroys every screen it started, removes the property and stops the server.
 * Screens are driven by setting text and clicking on the main thread. Server answers arrive on
 * other threads, so await keeps idling the main looper until a condition holds, and logIn goes
 * through the real AccountService instead of the login screens.
 */
package com.bribevan.huaren.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bribevan.huaren.api.ApiInterceptors;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.api.entity.LoginResponseEntity;
import com.bribevan.huaren.api.service.AccountService;
import com.bribevan.huaren.app.LoginState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.standin.StandInServer;

/** Starts the stand-in backend on loopback for each account test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {
    protected StandInServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start(0);
        System.setProperty(ApiInterceptors.BACKEND_OVERRIDE, server.url());
        // A fresh LoginDataEntity replaces whatever an earlier test left in the shared login
        // state.
        LoginState.getLoginData().setValue(new LoginDataEntity());
    }

    /** Starts a screen as the system would; every screen started here is destroyed after the test. */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, so its views exist and it is
        // visible when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void stopServer() {
        // Screens are torn down in the order they were started, while the server is still up.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        System.clearProperty(ApiInterceptors.BACKEND_OVERRIDE);
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void await(BooleanSupplier condition) {
        // The condition is checked before each round, so one already true returns at once.
        // Example: a condition that becomes true after 300 ms passes after about 30 rounds of idle
        // and 10 ms sleep; one that never holds fails with timed out after ten seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void awaitToast(String text) {
        // Only the latest toast counts, so a text that was shown and then replaced by another
        // toast before the check is missed.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The text is set directly, with no key events, so only listeners that react to text changes
     * see it.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs a seeded user in through the app's own service, as the email login screen does. */
    protected static void logIn(String email, String password) {
        new AccountService(RuntimeEnvironment.getApplication()).loginWithPassword(email, password,
                new ResultCallback<LoginResponseEntity>() {
                    @Override
                    public void onSuccess(LoginResponseEntity result) {
                    }

                    @Override
                    public void onFailure(Exception e) {
                        throw new AssertionError(e);
                    }
                });
        // Success is judged by the login state, not by the empty onSuccess, so the wait ends only
        // once the app has stored the login.
        await(LoginState::isLoggedIn);
    }
}
