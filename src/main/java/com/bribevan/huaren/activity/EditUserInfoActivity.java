/*
 * Edits a single profile value. start() puts a title, a key, a description and the original value
 * into the intent extras; handleIntentExtras reads them back, and initListener shows them in the
 * title bar, the edit box and the description view. Pressing the right title button sends the key
 * and the current text to AccountService.updateProfile. On success the screen shows a toast and
 * closes; on failure it shows the exception message and stays open so the user can edit again.
 * handleIntentExtras has to run before initListener, which reads the fields it sets.
 */
package com.bribevan.huaren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.ResourceIds;

import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.UserInfoEntity;
import com.bribevan.huaren.api.service.AccountService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.view.TitleBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;

public class EditUserInfoActivity extends BaseActivity {

    private TitleBar titleBar;
    private EditText editText;
    private TextView descView;
    /**
     * The title, key, desc and original fields come from the intent extras. key names the profile
     * field to update and original is the value shown at first.
     */
    private String title;
    private String key;
    private String desc;
    private String original;

    /**
     * The extra names used here must match the ones handleIntentExtras reads. A name that doesn't
     * match leaves that field null.
     */
    public static void start(Context context, String title, String key,String desc, String original){
        Intent intent = new Intent(context,EditUserInfoActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("key",key);
        intent.putExtra("desc",desc);
        intent.putExtra("original",original);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        // Bundle.getString returns null for a missing extra, so a missing value leaves the
        // matching field null.
        title = extras.getString("title");
        key = extras.getString("key");
        desc = extras.getString("desc");
        original = extras.getString("original");
    }

    @Override
    protected void initListener() {
        titleBar = findViewById(ResourceIds.DrawableIds2.edit_title_bar);
        editText = findViewById(ResourceIds.DrawableIds2.et_content);
        descView = findViewById(ResourceIds.DrawableIds2.tv_desc);
        titleBar.setCenterText(title);
        editText.setText(original);
        descView.setText(desc);
    }



    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.Layout.activity_edit_userinfo;
    }

    @Override
    protected void initView() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String current = editable.toString();
                if(current.equals(original)){

                }
            }

        });
        // The left title button closes the screen without saving.
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Sends the text as typed, with no check against original, so an unchanged value is still
        // sent. A new AccountService is created on each press.
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                //确定
                showLoadingDialog("正在请求中，请稍后！");
                AccountService accountService = new AccountService(EditUserInfoActivity.this);
                accountService.updateProfile(key, editText.getText().toString(), new ResultCallback<UserInfoEntity>() {
                    @Override
                    public void onFailure(Exception e) {
                        dismissLoadingDialog();
                        // The toast shows the exception message after a fixed prefix, and the
                        // entered text stays in place for another try.
                        Toast.makeText(EditUserInfoActivity.this,"修改失败："+ e.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(UserInfoEntity result) {
                        Toast.makeText(EditUserInfoActivity.this,"修改成功", Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                        finish();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Overrides the base activity method to return the title bar found in initListener.
     */
    @Override
    public View getTitleBarView() {
        return titleBar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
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
