/*
 * Two taps drive the screen. The get-code button checks the phone number, locks itself, asks
 * AccountService for an SMS passcode and, on success, runs a one-minute countdown before
 * unlocking. The login button checks phone and code, shows a loading dialog and calls
 * loginWithPasscode. Views are looked up in initListener, listeners attached in initView and the
 * service created in initData, and the listeners read accountService only when tapped. The country
 * code is sent trimmed, as typed, and is never checked.
 */
package com.bribevan.huaren.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevan.huaren.R;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.LoginResponseEntity;
import com.bribevan.huaren.api.service.AccountService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.view.TitleBar;

import event.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Phone and passcode login, started from LoginActivity: the passcode is sent by SMS, and the
 * server signs an unknown number up. On success LoginSuccessEvent closes the login screens.
 */
public class LoginByPhoneActivity extends BaseActivity {

    private TitleBar titleBar;
    private EditText countryCodeEdit, phoneEdit, codeEdit;
    private TextView getCodeButton;
    private Button loginButton;
    private AccountService accountService;
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_by_phone;
    }

    @Override
    protected void initListener() {
        // Only view lookups happen here. initView calls titleBar.setOnLeftClickListener at once,
        // so these fields must be assigned before initView runs.
        titleBar = findViewById(R.id.title_bar);
        countryCodeEdit = findViewById(R.id.edit_country_code);
        phoneEdit = findViewById(R.id.edit_phone);
        codeEdit = findViewById(R.id.edit_code);
        getCodeButton = findViewById(R.id.text_get_code);
        loginButton = findViewById(R.id.button_login);
    }

    @Override
    protected void initView() {
        titleBar.setOnLeftClickListener(v -> finish());
        getCodeButton.setOnClickListener(v -> {
            String phone = phoneEdit.getText().toString().trim();
            if (phone.isEmpty()) {
                Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Stays locked while the request is out, so repeated taps cannot send more codes. It
            // unlocks on failure or when the countdown ends.
            getCodeButton.setClickable(false);
            accountService.sendLoginSmsCode(countryCodeEdit.getText().toString().trim(), phone, new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // 60,000 ms in total, ticking every 1,000 ms. The label uses integer division,
                    // so 59,400 ms left shows 59. Each successful send stores a fresh timer in the
                    // field.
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
                    getCodeButton.setClickable(true);
                    Toast.makeText(LoginByPhoneActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        });
        loginButton.setOnClickListener(v -> {
            String phone = phoneEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            if (phone.isEmpty()) {
                Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (code.isEmpty()) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Both outcomes below dismiss this dialog before doing anything else.
            showLoadingDialog("正在登录中...");
            accountService.loginWithPasscode(countryCodeEdit.getText().toString().trim(), phone, code,
                    new ResultCallback<LoginResponseEntity>() {
                        @Override
                        public void onSuccess(LoginResponseEntity result) {
                            dismissLoadingDialog();
                            Toast.makeText(LoginByPhoneActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                            // Posted before finish. A failed login posts nothing and leaves the
                            // screen open for another try.
                            EventBus.getDefault().post(new LoginSuccessEvent());
                            finish();
                        }

                        @Override
                        public void onFailure(Exception e) {
                            dismissLoadingDialog();
                            Toast.makeText(LoginByPhoneActivity.this, "登录失败，" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        });
    }

    @Override
    protected void initData() {
        accountService = new AccountService(this);
    }

    @Override
    public View getTitleBarView() {
        return titleBar;
    }
}
