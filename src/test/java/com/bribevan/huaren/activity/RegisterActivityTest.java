/*
 * Registers a new email account from the account-login screen. The register link's Intent opens
 * RegisterActivity, a code is requested and read back from the backend, and the get-code button
 * then counts down and stops taking taps. A mismatched confirmation password is refused with its
 * toast. With matching passwords, registration finishes the screen and starts
 * LoginByAccountActivity, and the new credentials log in with the part of the address before the
 * at sign as nickname.
 */
package com.bribevan.huaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.app.LoginState;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AccountTestBase {

    @Test
    public void registersWithTheMailedCodeThenLogsIn() {
        LoginByAccountActivity byAccount = start(LoginByAccountActivity.class, null);
        click(byAccount, R.id.text_register);
        Intent next = shadowOf(byAccount).getNextStartedActivity();
        RegisterActivity register = start(RegisterActivity.class, next);
        type(register, R.id.registerEmail, "new.user@mail.example");
        click(register, R.id.registerGetCode);
        await(() -> server.backend().lastCode("new.user@mail.example") != null);
        TextView getCode = register.findViewById(R.id.registerGetCode);
        // While the countdown runs, the button text ends with the resend-after-seconds suffix and
        // the button is not clickable.
        await(() -> getCode.getText().toString().endsWith("秒后可重新发送"));
        assertFalse(getCode.isClickable());
        type(register, R.id.registerCode, server.backend().lastCode("new.user@mail.example"));
        type(register, R.id.registerPassword, "secret88");
        type(register, R.id.registerConfirmPassword, "secret89");
        ((CheckBox) register.findViewById(R.id.registerAgreeCheck)).setChecked(true);
        click(register, R.id.registerButton);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        type(register, R.id.registerConfirmPassword, "secret88");
        click(register, R.id.registerButton);
        await(register::isFinishing);
        assertEquals(LoginByAccountActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        logIn("new.user@mail.example", "secret88");
        assertEquals("new.user", LoginState.getLoginData().getValue().getNickname());
    }
}
