/*
 * Lets a user reset a password: they enter an account, request a verification code, then type the
 * code and the new password twice and submit. emailMode switches between email and phone recovery,
 * which changes the title texts and shows or hides the area-code views, and the screen starts in
 * email mode. Four flags kept by text watchers decide whether the submit button is enabled. A code
 * request in email mode calls sendResetPasswordEmailCode and then runs a 60-second countdown on
 * the send button. Submit checks the fields and calls registerWithEmailPasscode, and on success it
 * posts LoginSuccessEvent, opens LoginByAccountActivity and finishes. initListener must bind the
 * views before initView uses them, and initData must create accountService before any click
 * reaches it.
 */
package com.bribevan.huaren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.ResourceIds;

import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.service.AccountService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.view.TitleBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import event.LoginSuccessEvent;
import org.greenrobot.eventbus.EventBus;

public class FindPasswordActivity extends BaseActivity {

    private TitleBar titleBar;
    private TextView areaCodeView;
    private EditText accountInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private Button submitButton;

    /**
     * True means email recovery; the send-code click reads it to decide whether the area code is
     * required, which toast text to show and which request to make.
     */
    private boolean emailMode = true;

    private EditText passwordInput;
    private EditText confirmPasswordInput;
    /**
     * Created in initData, so it stays null until then.
     */
    private AccountService accountService;

    /**
     * The right title text always names the mode you would switch to: from email mode the centre
     * reads "手机找回" and the right reads "邮箱找回".
     */
    private void toggleFindMode() {
        if (emailMode) {
            emailMode = false;
            titleBar.setCenterText("手机找回");
            titleBar.setRightText("邮箱找回");
            areaCodeView.setVisibility(View.VISIBLE);
            areaCodeLayout.setVisibility(View.VISIBLE);
        } else {
            emailMode = true;
            titleBar.setCenterText("邮箱找回");
            titleBar.setRightText("手机找回");
            areaCodeView.setVisibility(View.GONE);
            areaCodeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @Override
    protected void initListener() {
        // All views are bound here because initView attaches listeners to them and would fail on
        // null references.
        titleBar = findViewById(ResourceIds.DrawableIds2.title_bar);
        areaCodeView = findViewById(ResourceIds.DrawableIds2.area_code_text);
        areaCodeLayout = findViewById(ResourceIds.DrawableIds2.area_code_layout);
        accountInput = findViewById(ResourceIds.DrawableIds2.account_input);
        codeInput = findViewById(ResourceIds.DrawableIds2.code_input);
        sendCodeButton = findViewById(ResourceIds.DrawableIds2.send_code_button);
        submitButton = findViewById(ResourceIds.DrawableIds2.submit_button);
        passwordInput = findViewById(ResourceIds.DrawableIds2.password_input);
        confirmPasswordInput = findViewById(ResourceIds.DrawableIds2.confirm_password_input);
    }

    /**
     * A new timer is created on each successful email send, and its onFinish makes the send button
     * clickable again.
     */
    private CountDownTimer countDownTimer;
    /**
     * Kept in step with areaCodeView by toggleFindMode, and visible only in phone mode.
     */
    private View areaCodeLayout;

    /**
     * Each flag is true while its field holds non-blank text after trimming; all four start false,
     * and updateSubmitButton runs only from the watchers, so the button keeps its layout state
     * until the first edit.
     */
    private boolean accountFilled;
    private boolean codeFilled;
    private boolean passwordFilled;
    private boolean confirmFilled;

    public void updateSubmitButton() {
        // All four fields must be filled; for example, a code field holding only spaces leaves
        // codeFilled false and keeps the button disabled.
        if (accountFilled && codeFilled && passwordFilled && confirmFilled) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    protected void initData() {
        accountService = new AccountService(this);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.activity_find_password;
    }

    @Override
    public View getTitleBarView() {
        return titleBar;
    }

    @Override
    protected void initView() {
        // The right title text switches between email and phone recovery.
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                toggleFindMode();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                FindPasswordActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                String areaCode = areaCodeView.getText().toString();
                String inputAccount = accountInput.getText().toString();
                //判断手机区号
                if (!emailMode && areaCode.isEmpty()) {
                    Toast.makeText(FindPasswordActivity.this, "请选择手机区号！", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Trimmed, so an account made only of spaces is rejected before any request is
                // sent.
                if (inputAccount.trim().isEmpty()) {
                    Toast.makeText(FindPasswordActivity.this, emailMode ? "请输入邮箱" : "请输入手机号码", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Clickability is turned off while the request is in flight so repeated taps do
                // not queue several sends. A failure or the countdown's end turns it back on.
                sendCodeButton.setClickable(false);
                // The dialog here is cancelable, unlike the one used on submit.
                showCancelableLoadingDialog("正在发送验证码，请稍后", true);
                if (emailMode) {
                    //向邮箱发送一个验证码
                    accountService.sendResetPasswordEmailCode(inputAccount, new ResultCallback<String>() {
                        @Override
                        public void onFailure(Exception e) {
                            dismissLoadingDialog();
                            sendCodeButton.setClickable(true);
                        }

                        @Override
                        public void onSuccess(String t) {
                            dismissLoadingDialog();
                            // Runs for 60,000 ms and ticks every 1,000 ms; integer division shows
                            // whole seconds, so 59,400 ms remaining is shown as "59秒后可重新发送". The
                            // button stays unclickable until onFinish.
                            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    sendCodeButton.setText((millisUntilFinished / 1000) + "秒后可重新发送");
                                }

                                @Override
                                public void onFinish() {
                                    sendCodeButton.setClickable(true);
                                    // Puts back the original label, which the ticks had replaced
                                    // with the countdown text.
                                    sendCodeButton.setText("获取验证码");
                                }
                            };
                            countDownTimer.start();
                        }

                    });
                } else {
                    dismissLoadingDialog();
                    sendCodeButton.setClickable(true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same pattern repeats for the other three fields: compute the flag after the
                // edit, then recompute whether submit is enabled.
                accountFilled = s.toString().trim().length() > 0;
                updateSubmitButton();
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                codeFilled = s.toString().trim().length() > 0;
                updateSubmitButton();
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordFilled = s.toString().trim().length() > 0;
                updateSubmitButton();
            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmFilled = s.toString().trim().length() > 0;
                updateSubmitButton();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                String account = accountInput.getText().toString();
                String passwordValue = passwordInput.getText().toString();
                String confirmPasswordValue = confirmPasswordInput.getText().toString();
                String codeValue = codeInput.getText().toString();
                // This check does not trim, so an account of spaces passes here even though the
                // send-code check would reject it, and the toast says email in both modes.
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(FindPasswordActivity.this, "请输入邮箱", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (TextUtils.isEmpty(passwordValue.trim())) {
                    Toast.makeText(FindPasswordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The length is counted after trimming, so " 12345 " trims to 5 and is rejected,
                // but when a password passes, the untrimmed value is the one sent.
                if (passwordValue.trim().length() < 6) {
                    Toast.makeText(FindPasswordActivity.this, "密码长度不小于6位", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The two untrimmed strings are compared exactly, so a trailing space in only one
                // field counts as a mismatch; the code field gets no check here beyond the
                // codeFilled flag that enabled the button.
                if (!passwordValue.equals(confirmPasswordValue)) {
                    Toast.makeText(FindPasswordActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Not cancelable, so the user waits for the request to end.
                showCancelableLoadingDialog("正在请求，请稍后", false);
                accountService.registerWithEmailPasscode(account, codeValue, passwordValue, new ResultCallback<String>() {
                    @Override
                    public void onFailure(Exception e) {
                        dismissLoadingDialog();
                        // Shows the exception's own message as the toast text.
                        Toast.makeText(FindPasswordActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String userInfo) {
                        dismissLoadingDialog();
                        // Shows a second, non-cancelable dialog with the success text before the
                        // event is posted, the login screen opens and this activity finishes.
                        showCancelableLoadingDialog("密码重置成功，请返回登录", false);
                        EventBus.getDefault().post(new LoginSuccessEvent());
                        startActivity(new Intent(FindPasswordActivity.this, LoginByAccountActivity.class));
                        finish();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch, key and lifecycle overrides only add NBS instrumentation hooks around their
        // super calls.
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
        // As in onStop elsewhere, the single hook runs before super.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
