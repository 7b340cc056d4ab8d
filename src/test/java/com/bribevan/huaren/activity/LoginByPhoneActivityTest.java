/*
 * Signs in by SMS passcode. A login without a code is refused with a prompt to enter one.
 * Requesting a code makes the backend record one for the number, which the test reads back and
 * types in. The new number is then logged in with a nickname built from its last four digits, and
 * the screen closes.
 */
package com.bribevan.huaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bribevan.huaren.R;
import com.bribevan.huaren.app.LoginState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginByPhoneActivityTest extends AccountTestBase {

    @Test
    public void passcodeSentBySmsSignsANewNumberIn() {
        // The Intent LoginActivity's phone button starts.
        Intent next = new Intent(RuntimeEnvironment.getApplication(), LoginByPhoneActivity.class);
        LoginByPhoneActivity byPhone = start(LoginByPhoneActivity.class, next);
        type(byPhone, R.id.edit_phone, "13900001111");
        click(byPhone, R.id.button_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        click(byPhone, R.id.text_get_code);
        // The backend keys the code by the typed number with 86 in front, so both the wait and the
        // lookup use that form, not the digits typed into the field.
        await(() -> server.backend().lastCode("8613900001111") != null);
        type(byPhone, R.id.edit_code, server.backend().lastCode("8613900001111"));
        click(byPhone, R.id.button_login);
        awaitToast("登录成功");
        assertTrue(LoginState.isLoggedIn());
        assertEquals("用户1111", LoginState.getLoginData().getValue().getNickname());
        assertTrue(byPhone.isFinishing());
    }
}
