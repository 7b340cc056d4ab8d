/*
 * Gates app start on a stored privacy-consent flag. When the flag is set, initData goes straight
 * to MainActivityV2 and finishes the splash. Otherwise a dialog shows the policy text with two
 * tappable links; agreeing stores the flag, runs App's post-consent setup and moves on, and
 * disagreeing closes the splash. The stored-login refresh through AccountService starts right
 * after the check on both paths.
 */
package com.bribevan.qiaob.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;

import com.bribevan.huaren.R;

import com.arvin.abroads.App;
import com.bribevan.huaren.activity.MainActivityV2;
import com.bribevan.huaren.api.service.AccountService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.utils.PreferenceUtils;
import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.bribevan.qiaob.widget.tdialog.base.DialogHolder;

import com.bribevan.qiaob.widget.tdialog.listener.DialogBindListener;
import com.bribevan.qiaob.widget.tdialog.listener.DialogClickListener;

public class SplashActivity extends BaseActivity {

    private static final long DELAY_MILLIS = 2 * 1000;
    private static final int REQUEST_CODE = 1002;
    private static final String PREF_NAME = "first_pref";

    private ConstraintLayout rootLayout;
    private boolean initialized = false;
    private boolean pending;


    private void checkPolicyAgreement() {
        // The flag defaults to false, so a first launch or cleared preferences always shows the
        // dialog.
        if (!PreferenceUtils.getInstance().getBoolean("policy_agreement_ok", false)) {
            showPolicyDialog();
        } else {
            enterMainActivity();
        }
    }


    private void showPolicyDialog() {
        // The dialog is 80% of screen width, dims the background to 0.6 and cannot be dismissed by
        // tapping outside. Because the key listener swallows BACK, only the two buttons end it.
        new TDialog.TDialogBuilder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_policy_agreement)
                .setScreenWidthAspect(getApplicationContext(), 0.8f)
                .setGravity(Gravity.CENTER)
                .setTag("DialogTest")
                .setDimAmount(0.6f)
                .setCancelableOutside(false)
                .addOnClickListener(R.id.btn_disagree,R.id.btn_agree)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        // Returning true consumes the back key so the dialog stays open. Other
                        // keys return false and are handled normally.
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                return true;
                            default:
                                return false;
                        }
                    }
                })
                .setOnBindViewListener(new DialogBindListener() {
                    @Override
                    public void bindView(DialogHolder dialogHolder) {
                        TextView textView = dialogHolder.getView(R.id.tv_policy_content);
                        String source = getString(R.string.policy_agreement_content);

                        //对要处理的字体设置点击监听

                        //绑定部分字体的颜色
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(source);
                        // Overriding updateDrawState without calling super skips ClickableSpan's
                        // default link colour and underline, so the colour comes only from the
                        // ForegroundColorSpan below.
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                                intent.putExtra("title", "华人+用户协议");
                                intent.putExtra("url", "https://www.portal.example/part/fabu/2024-03-05/2029.html");
                                startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        };

                        ClickableSpan clickableSpan2 = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                                intent.putExtra("title", "华人+隐私政策");
                                intent.putExtra("url", "https://www.portal.example/part/fabu/2024-03-05/2028.html");
                                startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        };

                        ForegroundColorSpan foregroundColorSpan;
                        ForegroundColorSpan foregroundColorSpan2;
                        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#448aff"));
                        foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#448aff"));

                        // The offsets are character indices into policy_agreement_content,
                        // covering [48,54) and [55,61) with exclusive ends. They must match where
                        // the two link words sit in the string, so editing or translating that
                        // text requires moving them.
                        stringBuilder.setSpan(clickableSpan,48,54,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringBuilder.setSpan(clickableSpan2,55,61,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Both colour spans use the same colour, so which one goes on which range
                        // does not change the result.
                        stringBuilder.setSpan(foregroundColorSpan2,48, 54,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringBuilder.setSpan(foregroundColorSpan,55,61,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Without LinkMovementMethod the TextView does not pass taps to
                        // ClickableSpan.
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setText(stringBuilder);
                    }
                })
                .setOnViewClickListener(new DialogClickListener() {
                    @Override
                    public void onViewClick(DialogHolder dialogHolder, View view, TDialog tDialog) {

                        if(view.getId() == R.id.btn_disagree) {
                            finish();
                        }else if(view.getId() == R.id.btn_agree){
                            // The flag is written before setup and navigation, so later launches
                            // skip the dialog.
                            PreferenceUtils.getInstance().putBoolean("policy_agreement_ok", true);
                            // This runs only after the user agrees.
                            App.getInstance().initAfterPrivacyConsent();
                            enterMainActivity();
                        }
                    }
                })
                .create()
                .show();

    }

    private void enterMainActivity() {
        startActivity(new Intent(this, MainActivityV2.class));
        // Finishing removes the splash, so pressing back in the main screen does not return here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initListener() {

        rootLayout = findViewById(R.id.root_layout);

    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {

    }

    @Override
    protected void initData() {
        checkPolicyAgreement();
        new AccountService(this).refreshStoredLogin();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {


    }


    @Override
    public View getTitleBarView() {
        return null;
    }

}
