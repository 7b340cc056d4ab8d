/*
 * Receives WeChat SDK responses, turns login authorization results into calls on a static
 * AuthCallback and then closes itself. Share responses and null responses go to the base callback
 * activity, and other response types are ignored. The listener must be registered through
 * setAuthListener before the auth request is made, or its result is not delivered.
 */
package com.pelmeria.huarenplusa.wxapi;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import callback.AuthCallback;

@NBSInstrumented
public class WXEntryActivity extends WXCallbackActivity {

    /**
     * Static, so it is shared by every instance and stays set until replaced. A response that
     * arrives with no listener registered is dropped, though the activity still finishes.
     */
    private static AuthCallback<String> authListener;

    public static void setAuthListener(AuthCallback<String> listener) {
        authListener = listener;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp != null) {
            switch (resp.getType()) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    // Error code 0 maps to 200 with the authorization code, user cancel maps to -2
                    // and denied maps to -4. Any other error code calls no listener.
                    switch (resp.errCode) {
                        case 0: {
                            // The cast holds because the response type was already checked as an
                            // auth command above.
                            String wechatCode = ((SendAuth.Resp) resp).code;
                            if (authListener != null) authListener.onResult(200, "success", wechatCode);
                            break;
                        }
                        case BaseResp.ErrCode.ERR_USER_CANCEL: {
                            if (authListener != null) authListener.onResult(-2, "canceled", null);
                            break;
                        }
                        case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                            if (authListener != null) authListener.onResult(-4, "denied", null);
                            break;
                        }
                    }
                    // Runs after every auth response, whatever its error code.
                    finish();
                    break;
                // Message-send responses are left to the base class. Any other type neither calls
                // the listener nor finishes here.
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    super.onResp(resp);
                    break;
            }
        } else {
            super.onResp(resp);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are reported to the instrumentation hook first.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
        public void onRestart() {
            NBSAppInstrumentation.activityRestartBeginIns(this);
            super.onRestart();
            NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
