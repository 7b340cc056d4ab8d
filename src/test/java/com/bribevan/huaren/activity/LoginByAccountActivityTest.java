/*
 * Follows the email route from the login screen. The account button's Intent opens
 * LoginByAccountActivity. A first attempt without the agreement box is refused with the agreement
 * toast and leaves the user logged out. Once the box is ticked, the same credentials sign in as 李华
 * and close both the account screen and the login screen beneath it.
 */
package com.bribevan.huaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.bribevan.huaren.R;
import com.bribevan.huaren.app.LoginState;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginByAccountActivityTest extends AccountTestBase {

    @Test
    public void emailLoginNeedsAgreementAndClosesEveryLoginScreen() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.layout_account);
        Intent next = shadowOf(login).getNextStartedActivity();
        LoginByAccountActivity byAccount = start(LoginByAccountActivity.class, next);
        type(byAccount, R.id.edit_account, "li.hua@mail.example");
        type(byAccount, R.id.edit_password, "huaren123");
        click(byAccount, R.id.button_login);
        assertEquals("请勾选同意用户协议！", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginState.isLoggedIn());

        ((CheckBox) byAccount.findViewById(R.id.check_agree)).setChecked(true);
        click(byAccount, R.id.button_login);
        // The login finishes asynchronously, so the test waits on LoginState rather than asserting
        // straight after the click.
        await(LoginState::isLoggedIn);
        assertEquals("李华", LoginState.getLoginData().getValue().getNickname());
        assertTrue(byAccount.isFinishing());
        assertTrue(login.isFinishing());
    }
}
