/*
 * Runs an email sign-up form: the user requests an emailed verification code, enters email, code
 * and the password twice, accepts the privacy policy, and the form is sent through AccountService.
 * initListener binds every view and builds the clickable policy line, initData creates the
 * service, and initView attaches the text watchers and click handlers, so it needs the views bound
 * first. Four flags, one per text field, are shared between the watchers and updateRegisterButton
 * to keep the register button enabled only while every field holds non-blank text. On success a
 * LoginSuccessEvent is posted on EventBus and the screen hands over to LoginByAccountActivity.
 */
package com.bribevan.huaren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import app.resources.ResourceIds;

import androidx.annotation.NonNull;

import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.service.AccountService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.view.TitleBar;
import com.bribevan.qiaob.activity.WebActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;

import event.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity {
    private TitleBar titleBar;
    private EditText confirmPasswordEdit;
    private EditText emailEdit;
    private EditText passwordEdit;
    private EditText codeEdit;
    private Button registerButton;
    private TextView getCodeButton;
    private CheckBox agreeCheckBox;
    private TextView agreementText;
    private AccountService accountService;
    /**
     * Each of these four flags is true while its field holds at least one non-whitespace
     * character; only the text watchers write them and only updateRegisterButton reads them.
     */
    private boolean emailFilled;
    private boolean codeFilled;
    private boolean passwordFilled;
    private boolean confirmPasswordFilled;
    /**
     * Created only after a code is sent successfully; it updates the resend label and makes the
     * get-code view clickable again when the 60 seconds run out.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void initListener() {
        // Every view field is bound here, and initView dereferences them, so this method has to
        // run before initView.
        titleBar = findViewById(ResourceIds.DrawableIds2.registerTitleBar);
        emailEdit = findViewById(ResourceIds.DrawableIds2.registerEmail);
        passwordEdit = findViewById(ResourceIds.DrawableIds2.registerPassword);
        registerButton = findViewById(ResourceIds.DrawableIds2.registerButton);
        agreeCheckBox = findViewById(ResourceIds.DrawableIds2.registerAgreeCheck);
        agreementText = findViewById(ResourceIds.DrawableIds2.registerAgreementText);
        codeEdit = findViewById(ResourceIds.DrawableIds2.registerCode);
        getCodeButton = findViewById(ResourceIds.DrawableIds2.registerGetCode);
        confirmPasswordEdit = findViewById(ResourceIds.DrawableIds2.registerConfirmPassword);

        // Sets the background colour flashed while the link part of the agreement text is pressed.
        agreementText.setHighlightColor(getResources().getColor(ResourceIds.LayoutIds.linkHighlight));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("阅读并同意《华人+隐私政策》");
        // Characters 5..14 are the 《…》 policy title, made clickable below
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                // Opens the policy page in WebActivity, which receives the page title and address
                // under the keys title and url.
                Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
                intent.putExtra("title", "华人+隐私政策");
                intent.putExtra("url", "https://www.policy-portal.example/part/fabu/2024-03-05/2028.html");
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drops the default link underline; the colour comes from the separate
                // ForegroundColorSpan below, so the link shows as coloured text only.
                ds.setUnderlineText(false);
            }
        }, 5, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Covers the same 5..14 range as the clickable span, so a change to the sentence must
        // change both ranges. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside
        // the span.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#448aff")), 5, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan, and
        // the policy link would not respond.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableStringBuilder);
    }

    @Override
    protected void handleIntentExtras(Bundle args) {
    }

    /**
     * Called after every edit of any of the four fields. The agreement checkbox is not part of
     * this test; it is checked only when the button is clicked. Example: email and both passwords
     * filled but code blank leaves the button disabled.
     */
    public void updateRegisterButton() {
        if (emailFilled && passwordFilled && confirmPasswordFilled && codeFilled) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
    }

    @Override
    protected void initData() {
        accountService = new AccountService(this);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.activityRegister;
    }

    @Override
    protected void initView() {
        // All four watchers follow one pattern: after each edit, trim the text, store whether
        // anything is left in that field's flag, then refresh the button. Because of the trim, a
        // field holding only spaces counts as empty.
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                emailFilled = s.toString().trim().length() > 0;
                updateRegisterButton();
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                codeFilled = s.toString().trim().length() > 0;
                updateRegisterButton();
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordFilled = s.toString().trim().length() > 0;
                updateRegisterButton();
            }
        });
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmPasswordFilled = s.toString().trim().length() > 0;
                updateRegisterButton();
            }
        });
        // Requests a verification code for the current email. The view is made unclickable before
        // the request so repeated taps cannot start several sends; it becomes clickable again only
        // on failure or when the countdown finishes.
        getCodeButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            final String email = emailEdit.getText().toString();
            // A blank or whitespace-only email stops here with a prompt and no request. The
            // instrumentation exit is called before every early return so each enter has a
            // matching exit.
            if (email.trim().isEmpty()) {
                Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            getCodeButton.setClickable(false);
            showCancelableLoadingDialog("正在发送验证码，请稍后", true);
            accountService.sendRegisterEmailCode(email, new ResultCallback<String>() {
                @Override
                public void onSuccess(String responseBody) {
                    dismissLoadingDialog();
                    // 60,000 ms in total with a tick every 1,000 ms. The label shows whole seconds
                    // by integer division, so 42,700 ms remaining displays 42.
                    countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            getCodeButton.setText(millisUntilFinished / 1000 + "秒后可重新发送");
                        }

                        @Override
                        public void onFinish() {
                            getCodeButton.setClickable(true);
                            getCodeButton.setText("获取验证码");
                        }
                    };
                    countDownTimer.start();
                }

                @Override
                public void onFailure(Exception e) {
                    dismissLoadingDialog();
                    Toast.makeText(RegisterActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    // Restores the view so the user can retry after a failed send; no countdown is
                    // started in this branch.
                    getCodeButton.setClickable(true);
                }
            });
            NBSActionInstrumentation.onClickEventExit();
        });
        // Checks the fields in a fixed order and stops at the first failure with a prompt: email,
        // password present, password length, confirmation match, then the agreement checkbox. The
        // code field is not checked here, so its presence is enforced only through the button's
        // enabled state.
        registerButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            final String email = emailEdit.getText().toString();
            final String password = passwordEdit.getText().toString();
            final String confirmPassword = confirmPasswordEdit.getText().toString();
            final boolean checked = agreeCheckBox.isChecked();
            final String code = codeEdit.getText().toString();
            // Only an empty string fails here, because the email is not trimmed, unlike the
            // password checks below.
            if (TextUtils.isEmpty(email)) {
                Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (TextUtils.isEmpty(password.trim())) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Length is counted after trimming, so "  abc12  " counts as 5 characters and is
            // rejected, yet the untrimmed password is what gets compared and sent.
            if (password.trim().length() < 6) {
                Toast.makeText(this, "密码长度不小于6位", Toast.LENGTH_SHORT).show();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Exact comparison of the untrimmed strings, so a trailing space in only one field
            // counts as a mismatch.
            if (!password.equals(confirmPassword)) {
                Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (!checked) {
                Toast.makeText(this, "请勾选同意用户协议", Toast.LENGTH_SHORT).show();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            showCancelableLoadingDialog("正在注册，请稍后", false);
            accountService.completeEmailProfile(email, password, code, new ResultCallback<String>() {
                @Override
                public void onSuccess(String responseBody) {
                    // The event is posted before leaving so any EventBus subscriber receives it;
                    // the account-login screen is then opened and this one finished, which removes
                    // it from the back stack.
                    EventBus.getDefault().post(new LoginSuccessEvent());
                    dismissLoadingDialog();
                    showCancelableLoadingDialog("注册成功", false);
                    startActivity(new Intent(RegisterActivity.this, LoginByAccountActivity.class));
                    finish();
                }

                @Override
                public void onFailure(Exception e) {
                    dismissLoadingDialog();
                    Toast.makeText(RegisterActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            NBSActionInstrumentation.onClickEventExit();
        });

        titleBar.setOnLeftClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    @Override
    public View getTitleBarView() {
        return titleBar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Passes every touch to the instrumentation agent before normal dispatch; the result
        // returned is still the standard dispatch result.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override wraps the super call in the agent's begin and end hooks, so the
        // agent measures just the framework work in between; onStop has a single hook before
        // super.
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
