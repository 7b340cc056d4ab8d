/*
 * Drives the login screen through each third-party sign-in. Without the agreement box ticked, a
 * WeChat tap only shows the agreement toast and leaves the user logged out. Then Weibo, QQ and
 * WeChat each get a success answer fed back the way their SDK delivers it: an activity result, the
 * QQ listener field, or WXEntryActivity.onResp. agreedLogin supplies a fresh screen with the box
 * ticked, and assertSignedInAs checks the outcome, then resets the shared login state and toast
 * record so the next provider starts logged out.
 */
package com.bribevan.huaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.bribevan.huaren.R;
import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.app.LoginState;
import com.pelmeria.huarenplusa.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Weibo's SDK loads an ARM library on start; instrumenting its package lets Robolectric skip that load. */
@Config(instrumentedPackages = "com.weibo.ssosdk")
public class LoginActivityTest extends AccountTestBase {

    /**
     * Each provider gets its own new screen because a successful sign-in finishes the previous
     * one.
     */
    private LoginActivity agreedLogin() {
        LoginActivity login = start(LoginActivity.class, null);
        ((CheckBox) login.findViewById(R.id.check_agree)).setChecked(true);
        return login;
    }

    /**
     * Checks the success toast, the nickname the backend returns for that provider, and that the
     * screen is closing. LoginState and ShadowToast are shared across the following steps, so both
     * are reset here; that way the next provider's toast and nickname checks see only its own
     * result.
     */
    private static void assertSignedInAs(String nickname, LoginActivity login) {
        awaitToast("登录成功");
        assertEquals(nickname, LoginState.getLoginData().getValue().getNickname());
        assertTrue(login.isFinishing());
        LoginState.getLoginData().setValue(new LoginDataEntity());
        ShadowToast.reset();
    }

    @Test
    public void thirdPartyLoginsNeedAgreementAndSignInThroughBackend() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.layout_wechat);
        assertEquals("请勾选同意用户协议！", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginState.isLoggedIn());

        // Weibo: without its app the SDK cannot start and says so; its answer comes back as a result.
        login = agreedLogin();
        click(login, R.id.image_weibo);
        assertEquals("登录失败，occur exception", ShadowToast.getTextOfLatestToast());
        // The Weibo authorisation reply is handed in directly as an activity result carrying
        // token, uid and expiry, since the SDK could not open its app.
        login.onActivityResult(32973, Activity.RESULT_OK, new Intent()
                .putExtra("access_token", "wb-token").putExtra("uid", "5001").putExtra("expires_in", "3600"));
        assertSignedInAs("weibo用户", login);

        // QQ: the stand-in answers "not installed"; its success answer goes through the same listener.
        login = agreedLogin();
        click(login, R.id.image_qq);
        assertEquals("登录失败，Login by QQ failed", ShadowToast.getTextOfLatestToast());
        // The QQ listener is a field of the screen, so it is read by reflection and given the JSON
        // reply a successful QQ login would pass it.
        LoginActivity.QqLoginListener qq = ReflectionHelpers.getField(login, "qqListener");
        qq.onComplete(new JSONObject("{\"openid\":\"o1\",\"access_token\":\"qq-token\",\"expires_in\":\"7776000\"}"));
        assertSignedInAs("qq用户", login);

        // WeChat answers by opening the app's WXEntryActivity with the auth code.
        login = agreedLogin();
        click(login, R.id.layout_wechat);
        // WXEntryActivity is started on its own; calling onResp with errCode 0 and a code both
        // closes it and completes the sign-in on the login screen still open behind it.
        WXEntryActivity entry = start(WXEntryActivity.class, null);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-auth-code";
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        assertSignedInAs("wechat用户", login);
    }
}
