/*
 * Hosts two authentication form tabs, switched by a radio group, that can only be built once a set
 * of authentication options has been loaded from the server. initListener looks up the views,
 * initView installs the tab-change and back-arrow listeners, and initData shows a loading dialog,
 * requests the options and, on success, creates both fragments from the same result and selects
 * the first tab. The two fragments are shared state: each switch method adds its fragment to the
 * container on first use and afterwards only toggles show and hide, so each keeps its views and
 * input across tab changes. The lifecycle overrides wrap the base calls with monitoring hooks.
 */
package com.bribevan.huaren.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.AuthOptionsEntity;
import com.bribevan.huaren.api.service.MediaUploadService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.fragment.AuthFormFragment;
import com.bribevan.huaren.fragment.OrganizationAuthFragment;
import com.bribevan.huaren.view.TitleBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;

import com.bribevan.huaren.R;

public class GlobalShootAuthActivity extends BaseActivity {

    private TitleBar titleBar;
    private RadioGroup radioGroup;
    private RadioButton firstRadioButton;
    private RadioButton secondRadioButton;
    private FrameLayout fragmentContainer;
    /**
     * Both fragments stay null until the options request succeeds, which is why the tab listener
     * checks them before switching.
     */
    private AuthFormFragment firstFragment;
    private OrganizationAuthFragment secondFragment;

    // Shows the second fragment in the container and hides the first one
    private void showSecondFragment() {
        // Returning early when this fragment is already on screen avoids a redundant transaction
        // when the same tab is selected again.
        if (secondFragment.isVisible()) {
            return;
        }
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        // A fragment can be added only once, so later switches just show the existing instance and
        // its state survives tab changes.
        if (secondFragment.isAdded()) {
            fragmentManager.show(secondFragment);
        } else {
            fragmentManager.add(R.id.t5, secondFragment);
        }
        // The other fragment is hidden only if it was ever added; hiding one that is not in the
        // manager has nothing to act on.
        if (firstFragment.isAdded()) {
            fragmentManager.hide(firstFragment);
        }
        fragmentManager.show(secondFragment);
        // Committing while allowing state loss lets the switch run even after the activity state
        // has been saved, for example when the network callback arrives late, instead of throwing;
        // such a change may be lost if the activity is recreated.
        fragmentManager.commitAllowingStateLoss();
    }

    // Shows the first fragment in the container and hides the second one
    private void showFirstFragment() {
        if (firstFragment.isVisible()) {
            return;
        }
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        if (firstFragment.isAdded()) {
            fragmentManager.show(firstFragment);
        } else {
            fragmentManager.add(R.id.t5, firstFragment);
        }
        if (secondFragment.isAdded()) {
            fragmentManager.hide(secondFragment);
        }
        fragmentManager.show(firstFragment);
        fragmentManager.commitAllowingStateLoss();
    }

    @Override
    protected void initListener() {
        // initView attaches listeners to these views, so this lookup has to run before it.
        radioGroup = findViewById(R.id.Dd);
        firstRadioButton = findViewById(R.id.Ud);
        secondRadioButton = findViewById(R.id.Td);
        fragmentContainer = findViewById(R.id.i5);
        titleBar = findViewById(R.id.Ch);
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {

    }

    @Override
    protected void initData() {
        // The dialog stays up until the request ends; both callbacks dismiss it.
        showLoadingDialog("正在获取配置信息，请稍后");
        MediaUploadService mediaUploadService = new MediaUploadService();
        mediaUploadService.loadAuthOptions(GlobalShootAuthActivity.this, new ResultCallback<AuthOptionsEntity>() {

            @Override
            public void onFailure(Exception e) {
                dismissLoadingDialog();
                Toast.makeText(GlobalShootAuthActivity.this, "获取配置信息失败，请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(AuthOptionsEntity result) {
                dismissLoadingDialog();
                // Both tabs are built from the same loaded options object.
                firstFragment = AuthFormFragment.newInstance(result);
                secondFragment = OrganizationAuthFragment.newInstance(result);
                // This is called directly only when the first tab is already checked, because then
                // check() would not change the selection and the listener would not run.
                if (radioGroup.getCheckedRadioButtonId() == R.id.Ud) {
                    showFirstFragment();
                } else {
                    radioGroup.check(R.id.Ud);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.M;
    }

    @Override
    protected void initView() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Fragments exist only after the options have been loaded
                if (firstFragment == null || secondFragment == null) {
                    return;
                }
                // Any other checked id is ignored.
                if (checkedId == R.id.Ud) {
                    showFirstFragment();
                } else if (checkedId == R.id.Td) {
                    showSecondFragment();
                }
            }
        });
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // The back arrow in the title bar simply closes the screen.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public View getTitleBarView() {
        return titleBar;
    }

    /**
     * This and the lifecycle overrides below report the event to the monitoring agent around the
     * base implementation and otherwise behave like the base class.
     */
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
