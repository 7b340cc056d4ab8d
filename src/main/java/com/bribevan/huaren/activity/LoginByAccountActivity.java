/*
 * Password login screen: the login button is enabled only while both the account and password
 * fields hold non-blank text, and a tap also requires the agreement checkbox. The typed values go
 * to AccountService.loginWithPassword; success posts a LoginSuccessEvent and finishes, and failure
 * toasts the exception message. Views are looked up in initListener and wired in initView, so
 * initListener must run first. The screen also subscribes to LoginSuccessEvent, so any posted
 * login success closes it. Other links open the forgot-password, register and privacy-policy
 * screens.
 */
package com.bribevan.huaren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.LoginResponseEntity;
import com.bribevan.huaren.api.service.AccountService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.view.TitleBar;
import com.bribevan.qiaob.activity.WebActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;

import event.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bribevan.huaren.R;

public class LoginByAccountActivity extends BaseActivity {

    private TitleBar titleBar;
    private EditText editAccount, editPassword;
    private Button buttonLogin;
    private CheckBox checkAgree;
    private TextView textForgotPassword, textAgreement, textRegister;

    /**
     * Both start false and are changed only by the two text watchers; updateLoginButton reads them
     * to decide the button state.
     */
    private boolean accountFilled, passwordFilled;
    /**
     * Created in initData and used only by the login button handler.
     */
    private AccountService userService;

    @Override
    protected void handleIntentExtras(Bundle intentExtras) {
    }

    @Override
    protected void initData() {
        userService = new AccountService(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_by_account;
    }

    @Override
    protected void initListener() {
        // Only lookups and the agreement text happen here; initView attaches listeners to these
        // fields and would hit nulls if it ran first.
        titleBar = findViewById(R.id.title_bar);
        editAccount = findViewById(R.id.edit_account);
        editPassword = findViewById(R.id.edit_password);
        textForgotPassword = findViewById(R.id.text_forgot_password);
        buttonLogin = findViewById(R.id.button_login);
        checkAgree = findViewById(R.id.check_agree);
        textAgreement = findViewById(R.id.text_agreement);
        textRegister = findViewById(R.id.text_register);
        // A transparent highlight keeps the tapped link from flashing a colored background.
        textAgreement.setHighlightColor(getResources().getColor(R.color.transparent));
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String agreementStr = "阅读并同意《华人+隐私政策》";
        spannable.append(agreementStr);
        // The span covers indices 5 to 14 of the 14-character string, so only the bracketed policy
        // title after the first five characters is tappable.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget);
                Intent intent = new Intent(LoginByAccountActivity.this, WebActivity.class);
                intent.putExtra("title", "华人+隐私政策");
                intent.putExtra("url", "https://www.portal.example/part/fabu/2024-03-05/2028.html");
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Removes the default clickable-span underline; color comes from the
                // ForegroundColorSpan below.
                ds.setUnderlineText(false);
            }
        }, 5, agreementStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#448aff")), 5,
                agreementStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Needed so taps on the text reach the ClickableSpan.
        textAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        textAgreement.setText(spannable);
    }

    /**
     * Enables the button only when both flags are true; for example account "abc" with an empty
     * password leaves it disabled.
     */
    private void updateLoginButton() {
        if (accountFilled && passwordFilled) {
            buttonLogin.setEnabled(true);
        } else {
            buttonLogin.setEnabled(false);
        }
    }

    @Override
    protected void initView() {
        // Pairs with the unregister in onDestroy so onLoginEvent can close this screen.
        EventBus.getDefault().register(this);
        editAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed before the emptiness check, so a field of only spaces counts
                // as empty; "  " trims to "" and disables the button.
                accountFilled = !TextUtils.isEmpty(s.toString().trim());
                updateLoginButton();
            }
        });
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordFilled = !TextUtils.isEmpty(s.toString().trim());
                updateLoginButton();
            }
        });
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // Consent is checked on click, not in updateLoginButton, so the button can be
                // enabled while the box is still unchecked.
                if (!checkAgree.isChecked()) {
                    Toast.makeText(LoginByAccountActivity.this, "请勾选同意用户协议！", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The untrimmed text is sent, so spaces around a value that passed the filled
                // check are kept.
                String account = editAccount.getText().toString();
                String password = editPassword.getText().toString();
                userService.loginWithPassword(account, password, new ResultCallback<LoginResponseEntity>() {
                    @Override
                    public void onSuccess(LoginResponseEntity result) {
                        // Every registered subscriber finishes on this event, including
                        // LoginActivity if it is open; this screen also receives it through its
                        // own onLoginEvent.
                        EventBus.getDefault().post(new LoginSuccessEvent());
                        LoginByAccountActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // Only the exception message is shown, with no prefix.
                        Toast.makeText(LoginByAccountActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        textForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                startActivity(new Intent(LoginByAccountActivity.this, FindPasswordActivity.class));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        textRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                startActivity(new Intent(LoginByAccountActivity.this, RegisterActivity.class));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // The title bar's left button just closes this screen.
                LoginByAccountActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public View getTitleBarView() {
        // Returns the title bar found in initListener, so this is null until that method has run.
        return titleBar;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginSuccessEvent event) {
        // Also triggered by this screen's own successful login, since it is registered while it
        // posts the event.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This and the lifecycle and key overrides below only wrap the superclass call with
        // instrumentation hooks placed around super.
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
