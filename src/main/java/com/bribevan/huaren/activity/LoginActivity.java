/*
 * Presents the login entry screen: a tappable privacy-policy link, WeChat, QQ and Weibo sign-in
 * buttons, and buttons that open the phone and account login screens. Each third-party button
 * first checks the agreement checkbox, then shows a loading dialog and starts that provider's
 * authorization. The returned code or token goes to AccountService; success dismisses the dialog
 * and finishes the screen, and failures reported through the callbacks dismiss it and show a
 * toast. Views are looked up in initListener and wired in initView, so initListener must run
 * first. The screen also finishes on any LoginSuccessEvent, and onActivityResult routes QQ and
 * Weibo results back into their SDKs.
 */
package com.bribevan.huaren.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import callback.AuthCallback;

import com.pelmeria.huarenplusa.wxapi.WXEntryActivity;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.LoginResponseEntity;
import com.bribevan.huaren.api.service.AccountService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.qiaob.activity.WebActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import event.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.bribevan.huaren.R;

public class LoginActivity extends BaseActivity {

    private TextView textTitle, textPhone, textWeiboLabel, textQqLabel, textAgreement;
    private CheckBox checkAgree;
    private LinearLayout layoutAccount, layoutWechat;
    private ImageView imagePhone, imageWeibo, imageQq;
    /**
     * Recreated on every WeChat tap and only used within that tap to register the app and send the
     * auth request.
     */
    private IWXAPI wxApi;
    /**
     * Replaced on every QQ tap; QqLoginListener writes the open id and token onto this same
     * instance.
     */
    private Tencent tencent;
    /**
     * Kept so onActivityResult can pass the QQ result to the listener that the login call was
     * given; null until the QQ button is first tapped.
     */
    private QqLoginListener qqListener;
    /**
     * Null until the Weibo button is tapped; once set, onActivityResult forwards every result to
     * it, which is how the Weibo authorization reaches its WbAuthListener.
     */
    private IWBAPI wbApi;
    /**
     * Created in initData and used by all three provider callbacks to exchange the provider
     * credential for an app login.
     */
    private AccountService userService;

    @Override
    public View getTitleBarView() {
        // This screen supplies no title bar view.
        return null;
    }

    @Override
    protected void handleIntentExtras(Bundle intentExtras) {
    }

    @Override
    protected void initData() {
        userService = new AccountService(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initListener() {

        // Only looks up views and builds the agreement text here; the click handlers that use
        // these fields are attached in initView, which would hit null fields if it ran before this
        // method.
        layoutWechat = this.findViewById(R.id.layout_wechat);
        layoutAccount = this.findViewById(R.id.layout_account);
        textTitle = findViewById(R.id.text_title);
        checkAgree = findViewById(R.id.check_agree);
        imagePhone = findViewById(R.id.image_phone);
        textPhone = findViewById(R.id.text_phone);
        imageQq = findViewById(R.id.image_qq);
        textQqLabel = findViewById(R.id.text_qq_label);
        imageWeibo = findViewById(R.id.image_weibo);
        textWeiboLabel = findViewById(R.id.text_weibo_label);
        textAgreement = findViewById(R.id.text_agreement);
        // A transparent highlight keeps the clickable span from flashing a colored background when
        // tapped.
        textAgreement.setHighlightColor(getResources().getColor(R.color.transparent));
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String agreementStr = "阅读并同意《华人+隐私政策》";
        spannable.append(agreementStr);
        // The span runs from index 5 to 14 of the 14-character string, so the first five
        // characters stay plain and only the bracketed policy title is tappable.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget);
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("title", "华人+隐私政策");
                intent.putExtra("url", "https://www.portal.example/part/fabu/2024-03-05/2028.html");
                LoginActivity.this.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drops the default underline that clickable spans draw; the link color comes from
                // the ForegroundColorSpan below.
                ds.setUnderlineText(false);
            }
        }, 5, agreementStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Uses the same range as the clickable span, so the text is colored exactly where it can
        // be tapped.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#448aff")), 5,
                agreementStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        textAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        textAgreement.setText(spannable);
    }

    @Override
    protected void initView() {

        // Registered here and unregistered in onDestroy, so onLoginEvent can close this screen
        // when another login screen posts success.
        EventBus.getDefault().register(this);
        layoutWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // Consent gate: with the box unchecked nothing is started and no loading dialog is
                // shown.
                if (!checkAgree.isChecked()) {
                    Toast.makeText(LoginActivity.this, "请勾选同意用户协议！", Toast.LENGTH_SHORT).show();
                    // Exit is called before the early return so every enter call stays paired with
                    // an exit.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                showLoadingDialog("正在登录中...");
                wxApi = WXAPIFactory.createWXAPI(LoginActivity.this,
                        "YOUR_WECHAT_APP_ID", true);
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                // The listener is installed on the static hook before sendReq so the reply
                // delivered through WXEntryActivity has a receiver; each tap replaces the previous
                // listener.
                WXEntryActivity.setAuthListener(new AuthCallback<String>() {
                    @Override
                    public void onResult(int code, String message, String data) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // Code 200 means authorization succeeded and data carries the value passed
                        // to loginWithWechat; any other code shows the message and closes the
                        // dialog.
                        if (code == 200) {
                            userService.loginWithWechat(data, new ResultCallback<LoginResponseEntity>() {
                                @Override
                                public void onSuccess(LoginResponseEntity result) {
                                    dismissLoadingDialog();
                                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                    LoginActivity.this.finish();
                                }

                                @Override
                                public void onFailure(Exception exception) {
                                    dismissLoadingDialog();
                                    Toast.makeText(LoginActivity.this, "登录失败，" + exception.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Toast.makeText(LoginActivity.this, "登录失败，" + message, Toast.LENGTH_SHORT).show();
                            dismissLoadingDialog();
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
                // Asks WeChat for authorization with user-info scope; the result arrives later
                // through the listener set above, not as a return value of sendReq.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "123";
                wxApi.sendReq(req);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        imageQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (!checkAgree.isChecked()) {
                    Toast.makeText(LoginActivity.this, "请勾选同意用户协议！", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                showLoadingDialog("正在登录中...");
                // A fresh Tencent instance and listener are built per tap, and the listener is
                // saved in qqListener so onActivityResult can reach it.
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                        getApplicationContext());
                qqListener = new QqLoginListener(LoginActivity.this, tencent,
                        new AuthCallback<String>() {
                            @Override
                            public void onResult(int code, String message, String data) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                // QqLoginListener reports 200 with the access token as data on
                                // success, and 10013 with null data on error, cancel or warning,
                                // so only the 200 branch calls loginWithQq.
                                if (code == 200) {
                                    userService.loginWithQq(data, new ResultCallback<LoginResponseEntity>() {
                                        @Override
                                        public void onSuccess(LoginResponseEntity result) {
                                            dismissLoadingDialog();
                                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                            LoginActivity.this.finish();
                                        }

                                        @Override
                                        public void onFailure(Exception exception) {
                                            dismissLoadingDialog();
                                            Toast.makeText(LoginActivity.this, "登录失败，" + exception.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    dismissLoadingDialog();
                                    Toast.makeText(LoginActivity.this, "登录失败，" + message, Toast.LENGTH_SHORT).show();
                                }
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                // Starts QQ authorization with the listed permission scope; the outcome reaches
                // qqListener through onActivityResult.
                tencent.login(LoginActivity.this,
                        "get_user_info,list_photo,add_album,list_album,upload_pic,get_vip_rich_info,get_vip_info",
                        qqListener);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        imageWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (!checkAgree.isChecked()) {
                    Toast.makeText(LoginActivity.this, "请勾选同意用户协议！", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                showLoadingDialog("正在登录中...");
                // Bundles the app key, redirect URL and scope list that registerApp needs before
                // authorizeClient can run.
                AuthInfo authInfo = new AuthInfo(LoginActivity.this,
                        "YOUR_WEIBO_APP_KEY",
                        "https://api.weibo.com/oauth2/default.html",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                wbApi = WBAPIFactory.createWBAPI(LoginActivity.this);
                wbApi.registerApp(LoginActivity.this, authInfo);
                // The result comes back through onActivityResult, which calls
                // wbApi.authorizeCallback, and that leads to one of these three methods.
                wbApi.authorizeClient(LoginActivity.this, new WbAuthListener() {
                    @Override
                    public void onComplete(Oauth2AccessToken oauth2AccessToken) {
                        // Only the access token string is taken from the Weibo token and sent to
                        // loginWithWeibo.
                        userService.loginWithWeibo(oauth2AccessToken.getAccessToken(), new ResultCallback<LoginResponseEntity>() {
                            @Override
                            public void onSuccess(LoginResponseEntity result) {
                                dismissLoadingDialog();
                                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                LoginActivity.this.finish();
                            }

                            @Override
                            public void onFailure(Exception exception) {
                                dismissLoadingDialog();
                                Toast.makeText(LoginActivity.this, "登录失败，" + exception.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onError(UiError uiError) {
                        dismissLoadingDialog();
                        Toast.makeText(LoginActivity.this, "登录失败，" + uiError.errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        dismissLoadingDialog();
                        Toast.makeText(LoginActivity.this, "取消登录", Toast.LENGTH_SHORT).show();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        imagePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // Phone and account login skip the consent check here and open their own screen; a
                // LoginSuccessEvent posted from there also closes this screen.
                startActivity(new Intent(LoginActivity.this, LoginByPhoneActivity.class));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        layoutAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                startActivity(new Intent(LoginActivity.this, LoginByAccountActivity.class));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Runs on the main thread for any posted LoginSuccessEvent, such as the one
     * LoginByAccountActivity posts after a password login, so this entry screen does not stay
     * behind it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginSuccessEvent event) {
        finish();
    }

    /**
     * Adapts the QQ SDK's IUiListener to the app's AuthCallback by turning the SDK's JSON result
     * into code 200 plus the access token, and each failure path into code 10013 with a message
     * and null data.
     */
    public static class QqLoginListener implements IUiListener {
        private final AuthCallback<String> callback;
        private final Context context;
        private final Tencent tencent;

        public QqLoginListener(Context context, Tencent tencent, AuthCallback<String> callback) {
            this.context = context;
            this.tencent = tencent;
            this.callback = callback;
        }

        @Override
        public void onComplete(Object o) {
            // The SDK result is cast to JSONObject; openid, access_token and expires_in must all
            // be present, otherwise getString throws a JSONException that is only logged and the
            // callback is not called.
            JSONObject jsonObject = (JSONObject) o;
            try {
                String openId = jsonObject.getString("openid");
                String accessToken = jsonObject.getString("access_token");
                String expiresIn = jsonObject.getString("expires_in");
                // Storing the open id and token on the Tencent instance makes them available to
                // later SDK calls made through it.
                tencent.setOpenId(openId);
                tencent.setAccessToken(accessToken, expiresIn);
                if (callback != null) {
                    callback.onResult(200, "", accessToken);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(com.tencent.tauth.UiError uiError) {
            if (callback != null) {
                callback.onResult(10013, "Login by QQ failed", null);
            }
        }

        @Override
        public void onCancel() {
            callback.onResult(10013, "Login by QQ canceled", null);
        }

        @Override
        public void onWarning(int i) {
            callback.onResult(10013, "Login by QQ onWarning", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; without it EventBus would keep a reference to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101: QQ login request code
        if (requestCode == 11101) {
            // Hands the QQ result to the listener from the last QQ tap; qqListener is null if QQ
            // login was never started.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        // Called for every request code once wbApi exists, after any QQ dispatch above.
        if (wbApi != null) {
            wbApi.authorizeCallback(this, requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This and the lifecycle and key overrides below only wrap the superclass call with
        // instrumentation hooks, with begin and end calls on either side of super so the
        // measurement covers it.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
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
