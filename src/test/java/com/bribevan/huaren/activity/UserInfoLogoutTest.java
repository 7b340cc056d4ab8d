/*
 * Drives the account's end-of-session paths: logout from the user-info screen, a direct sign-out
 * through AccountService, and cancelling the account through a confirm dialog, ending with a login
 * that the backend now refuses. The inherited logIn, start, click and await helpers set up each
 * step and wait for its result.
 */
package com.bribevan.huaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;

import com.bribevan.huaren.R;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.LoginResponseEntity;
import com.bribevan.huaren.api.service.AccountService;
import com.bribevan.huaren.app.LoginState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class UserInfoLogoutTest extends AccountTestBase {

    /**
     * Finds the dialog by its tag, clicks the view inside it and waits until the fragment is no
     * longer added, so the next step never sees the dialog still open.
     */
    private static void clickInDialog(UserInfoActivity info, int id) {
        DialogFragment dialog = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("DialogTest");
        dialog.getDialog().findViewById(id).performClick();
        await(() -> !dialog.isAdded());
    }

    @Test
    public void logsOutThenCancelsTheAccountOnlyWhenConfirmed() {
        logIn("li.hua@mail.example", "huaren123");
        UserInfoActivity info = start(UserInfoActivity.class, null);
        click(info, R.id.tv_logout);
        await(info::isFinishing);
        assertFalse(LoginState.isLoggedIn());

        // A sign-out answers its caller once, with the session already gone.
        logIn("li.hua@mail.example", "huaren123");
        List<Boolean> signedInAtEachAnswer = new ArrayList<>();
        // Each onSuccess records whether a session existed at that moment; a list of exactly
        // [false] proves one answer came, after the session was cleared.
        new AccountService(RuntimeEnvironment.getApplication()).logout(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                signedInAtEachAnswer.add(LoginState.isLoggedIn());
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
        await(() -> !signedInAtEachAnswer.isEmpty());
        assertEquals(List.of(false), signedInAtEachAnswer);

        logIn("li.hua@mail.example", "huaren123");
        info = start(UserInfoActivity.class, null);
        click(info, R.id.tv_cancel_account);
        // Cancel in the dialog must leave the user logged in; only the confirm button below ends
        // the session and closes the screen.
        clickInDialog(info, R.id.tv_dialog_cancel);
        assertTrue(LoginState.isLoggedIn());
        click(info, R.id.tv_cancel_account);
        clickInDialog(info, R.id.tv_dialog_confirm);
        await(info::isFinishing);
        assertFalse(LoginState.isLoggedIn());

        AtomicReference<String> error = new AtomicReference<>();
        // After the account is cancelled, logging in with the same credentials fails, and await
        // watches for the backend's error message.
        new AccountService(RuntimeEnvironment.getApplication()).loginWithPassword("li.hua@mail.example", "huaren123",
                new ResultCallback<LoginResponseEntity>() {
                    @Override
                    public void onSuccess(LoginResponseEntity result) {
                    }

                    @Override
                    public void onFailure(Exception e) {
                        error.set(e.getMessage());
                    }
                });
        await(() -> "邮箱或密码错误".equals(error.get()));
    }
}
