/*
 * Covers the two ways out of an account on UserInfoActivity: a plain logout, and an account
 * cancellation behind a confirm dialog. clickInDialog presses a button in the dialog fragment
 * tagged DialogTest and waits until that fragment is removed, so the next assertion sees the
 * result. The last step signs in again through AccountService directly. This proves the
 * cancellation removed the account on the server, not only the local session.
 */
package com.bribevan.huaren.activity;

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

import java.util.concurrent.atomic.AtomicReference;

public class UserInfoLogoutTest extends AccountTestBase {

    private static void clickInDialog(UserInfoActivity info, int id) {
        DialogFragment dialog = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("DialogTest");
        dialog.getDialog().findViewById(id).performClick();
        // Waiting for removal ensures the dialog has closed before the caller checks the session
        // or taps again.
        await(() -> !dialog.isAdded());
    }

    @Test
    public void logsOutThenCancelsTheAccountOnlyWhenConfirmed() {
        logIn("li.hua@mail.example", "huaren123");
        UserInfoActivity info = start(UserInfoActivity.class, null);
        click(info, R.id.tv_logout);
        await(info::isFinishing);
        assertFalse(LoginState.isLoggedIn());

        logIn("li.hua@mail.example", "huaren123");
        info = start(UserInfoActivity.class, null);
        click(info, R.id.tv_cancel_account);
        // Cancel must leave the session untouched.
        clickInDialog(info, R.id.tv_dialog_cancel);
        assertTrue(LoginState.isLoggedIn());
        click(info, R.id.tv_cancel_account);
        // Only the confirm button may end the session and close the screen.
        clickInDialog(info, R.id.tv_dialog_confirm);
        await(info::isFinishing);
        assertFalse(LoginState.isLoggedIn());

        AtomicReference<String> error = new AtomicReference<>();
        new AccountService(RuntimeEnvironment.getApplication()).loginWithPassword("li.hua@mail.example", "huaren123",
                new ResultCallback<LoginResponseEntity>() {
                    @Override
                    public void onSuccess(LoginResponseEntity result) {
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Only the failure message is kept. A successful login would leave error
                        // null, so the wait below would never see the expected text.
                        error.set(e.getMessage());
                    }
                });
        await(() -> "邮箱或密码错误".equals(error.get()));
    }
}
