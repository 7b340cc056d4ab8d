/*
 * Drives password recovery from the account login screen. It asks the server for an email code and
 * checks that the send button locks while counting down. A wrong code is rejected; the mailed one
 * is then accepted, the screen returns to account login, and a login with the new password
 * succeeds. A second test checks that a send in phone mode leaves the send button clickable, with
 * no dialog showing.
 */
package com.bribevan.huaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.app.LoginState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FindPasswordActivityTest extends AccountTestBase {

    @Test
    public void resetsThePasswordWithTheMailedCode() {
        LoginByAccountActivity byAccount = start(LoginByAccountActivity.class, null);
        click(byAccount, R.id.text_forgot_password);
        Intent next = shadowOf(byAccount).getNextStartedActivity();
        FindPasswordActivity find = start(FindPasswordActivity.class, next);
        type(find, R.id.account_input, "li.hua@mail.example");
        click(find, R.id.send_code_button);
        // The code is read from the server's record for the account, so no mailbox is involved.
        await(() -> server.backend().lastCode("li.hua@mail.example") != null);
        TextView sendCode = find.findViewById(R.id.send_code_button);
        await(() -> sendCode.getText().toString().endsWith("秒后可重新发送"));
        assertFalse(sendCode.isClickable());
        String code = server.backend().lastCode("li.hua@mail.example");
        // This always differs from the mailed code: a mailed 000000 gets 111111, and any other
        // code gets 000000.
        type(find, R.id.code_input, code.equals("000000") ? "111111" : "000000");
        type(find, R.id.password_input, "newpass66");
        type(find, R.id.confirm_password_input, "newpass66");
        click(find, R.id.submit_button);
        awaitToast("验证码错误");

        type(find, R.id.code_input, code);
        click(find, R.id.submit_button);
        await(find::isFinishing);
        assertEquals(LoginByAccountActivity.class.getName(),
                shadowOf(find).getNextStartedActivity().getComponent().getClassName());
        // Logging in with the new password and finding the seeded nickname shows that the reset
        // changed this same account.
        logIn("li.hua@mail.example", "newpass66");
        assertEquals("李华", LoginState.getLoginData().getValue().getNickname());
    }

    @Test
    public void aSendInPhoneModeLeavesTheButtonUsable() {
        FindPasswordActivity find = start(FindPasswordActivity.class, null);
        click(find, R.id.right_text);
        type(find, R.id.area_code_text, "+86");
        type(find, R.id.account_input, "13800000000");
        click(find, R.id.send_code_button);
        // This is checked right after the click's idle, without waiting for any server answer.
        assertTrue(find.findViewById(R.id.send_code_button).isClickable());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
