/*
 * Shows a message-center screen with four summary rows (activity, system, follow, like), each
 * showing either the newest item or the placeholder "暂无数据". initData sends two independent
 * requests on the io scheduler and applies their results on the main thread: the latest-message
 * summary fills the system, follow and like rows, and a show-dot flag fills the activity row.
 * Pull-to-refresh re-runs initData, and only the summary request closes the refresh indicator.
 * Views are looked up in initListener, and initView and both callbacks use them, so initListener
 * must run before either.
 */
package com.bribevan.huaren.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.resources.ResourceIds;

import com.bribevan.huaren.api.entity.LastedMsgEntity;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.view.MessageItemViewV2;
import com.bribevan.qiaob.entity.ShowDot;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.JsonObject;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

@NBSInstrumented
public class MyMessageActivity extends BaseActivity {

    /**
     * The refresh indicator is closed from the summary request's callbacks, on success or error.
     */
    SmartRefreshLayout refreshLayout;
    View statusBarView;

    /**
     * The activity row's text comes only from the show-dot response; the other three come from the
     * summary entity.
     */
    MessageItemViewV2 activityItem;
    MessageItemViewV2 systemItem;
    MessageItemViewV2 followItem;
    MessageItemViewV2 likeItem;

    /**
     * No extras are read; the screen loads everything from the network.
     */
    @Override
    protected void handleIntentExtras(Bundle extras) {
    }

    @Override
    protected void initListener() {
        // The views are looked up here rather than in initView, and initView dereferences the
        // rows, so this method has to run first.
        refreshLayout = findViewById(ResourceIds.DrawableIds2.ag);
        statusBarView = findViewById(ResourceIds.DrawableIds2.zh);

        activityItem = findViewById(ResourceIds.DrawableIds2.cb);
        systemItem = findViewById(ResourceIds.DrawableIds2.eb);
        followItem = findViewById(ResourceIds.DrawableIds2.db);
        likeItem = findViewById(ResourceIds.DrawableIds2.fb);


        // The callback's argument is ignored; onRefresh works through the refreshLayout field.
        refreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            onRefresh(refreshLayout);
        });

    }


    @SuppressLint("CheckResult")
    @Override
    protected void initData() {

        // The indicator is closed as succeeded after the rows are filled, or as failed on error,
        // so a refresh gesture ends either way.
        RetrofitClient.getInstance().getApiService()
                .getLastedMsg()
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((LastedMsgEntity entity) -> {
                    showMessageDetails(entity);
                    refreshLayout.finishRefresh();
                }, e -> refreshLayout.finishRefresh(false));

        // This response is used as a raw JsonObject with no mapper. Errors are swallowed, so on
        // failure the activity row keeps its previous text.
        RetrofitClient.getInstance().getApiService()
                .getShowDot()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((jsonObject) -> {
                    showActivityDot(jsonObject);
                }, e -> {
                });


    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.n1;
    }

    @Override
    protected void initView() {

        systemItem.setOnClickListener((View v) -> {
            onSystemItemClick(v);
        });
        followItem.setOnClickListener((View v) -> {
            onFollowItemClick(v);
        });
        likeItem.setOnClickListener((View v) -> {
            onLikeItemClick(v);
        });

    }


    /**
     * The enter and exit calls bracket the navigation so the instrumentation records the whole
     * click.
     */
    private void onSystemItemClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        startActivity(new Intent(this, SystemMessageListActivity.class));
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onFollowItemClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        startActivity(new Intent(this, FollowMessageListActivity.class));
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onLikeItemClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        startActivity(new Intent(this, LayoutTemplateActivity.class));
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Re-sends both requests, the same as the first load.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        initData();
    }


    /**
     * TextUtils.isEmpty treats null and "" alike, so either shows the placeholder. Follow and like
     * test the uid but display the nickname; for example, uid "42" with nickname "Ann" gives
     * "Ann关注了你", and uid "" gives "暂无数据". The detail getters must return non-null objects.
     */
    private void showMessageDetails(LastedMsgEntity entity) throws Exception {

        followItem.setContent(TextUtils.isEmpty(entity.getFollowDetail().getFollowUid()) ? "暂无数据" : entity.getFollowDetail().getFollowNickName() + "关注了你");
        likeItem.setContent(TextUtils.isEmpty(entity.getLikeDetail().getLikeUid()) ? "暂无数据" : entity.getLikeDetail().getLikeNickName() + "点赞了你");
        systemItem.setContent(TextUtils.isEmpty(entity.getSysDetail().getSysTitle()) ? "暂无数据" : entity.getSysDetail().getSysTitle());
    }


    /**
     * The JSON is re-serialized and parsed into ShowDot. Only a siteShow equal to the string
     * "true" shows the new-activity text; a null body, a missing field or any other value shows
     * the placeholder.
     */
    private void showActivityDot(JsonObject json) throws Exception {

        if (json != null) {
            ShowDot showDot = new Gson().fromJson(json.toString(), ShowDot.class);
            if (showDot != null && "true".equals(showDot.siteShow)) {
                activityItem.setContent("您有最新的活动消息");
            } else {
                activityItem.setContent("暂无数据");
            }
        } else {
            activityItem.setContent("暂无数据");
        }
    }


    /**
     * Supplies the status-bar view for the base class.
     */
    @Override
    public View getTitleBarView() {
        return statusBarView;
    }
    /**
     * Reports the gesture to instrumentation before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The begin call runs before super and the end call after it, so the measured span includes
     * the base class's onCreate work.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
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

    /**
     * Only one hook is made, placed before super.onStop.
     */
    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
