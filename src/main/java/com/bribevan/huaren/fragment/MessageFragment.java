/*
 * Shows a summary of the user's latest follow, like, system and activity messages, or a
 * not-logged-in page with a login action when signed out. initView binds the views and wraps the
 * refresh layout in a multi-state page; initData shows the signed-out state if needed and then
 * follows the shared login data, reloading on sign-in and showing the signed-out page on sign-out.
 * loadMessages fetches two endpoints off the main thread and writes their results into the message
 * rows; it runs on pull-to-refresh, on each resume while logged in, and whenever the login data
 * reports a login.
 */
package com.bribevan.huaren.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bribevan.huaren.R;

import androidx.annotation.NonNull;

import com.bribevan.huaren.activity.FollowMessageListActivity;
import com.bribevan.huaren.activity.LoginActivity;
import com.bribevan.huaren.activity.SystemMessageListActivity;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.entity.LastedMsgEntity;
import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.app.LoginState;
import com.bribevan.huaren.base.BaseFragment;
import com.bribevan.huaren.view.MessageItemViewV2;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.bribevan.huaren.view.muliteStatePage.state.NotLoginState;
import com.bribevan.qiaob.entity.ShowDot;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.JsonObject;

@NBSInstrumented
public class MessageFragment extends BaseFragment {
    SmartRefreshLayout refreshLayout;
    View loginPanel;
    MessageItemViewV2 activityMessageItem, systemMessageItem,followMessageItem, likeMessageItem;
    MultiStatePage multiStateView;

    @Override
    protected void handleArguments(@NonNull Bundle arguments) {
    }

    /**
     * Called by the login data observer with each value it delivers; a login reloads the messages
     * and shows content, anything else switches to the signed-out page.
     */
    private void onLoginChanged(LoginDataEntity dataEntity) {
        if (dataEntity.isLogin()) {
            refreshData();
        } else {
            multiStateView.showState(NotLoginState.class, false);
        }
    }

    @Override
    protected void initData() {
        // The signed-out page is put up before observing, so it is already shown before the
        // observer receives any value.
        if (!LoginState.isLoggedIn()) {
            multiStateView.showState(NotLoginState.class, false);
        }
        LoginState.getLoginData().observe(this, this::onLoginChanged);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    private void onSystemMessageClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        startActivity(new Intent(context, SystemMessageListActivity.class));
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onFollowMessageClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        startActivity(new Intent(context, FollowMessageListActivity.class));
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void initListener() {
        // Only the system and follow rows open a list; the activity and like rows get no click
        // handler here.
        systemMessageItem.setOnClickListener(this::onSystemMessageClick);
        followMessageItem.setOnClickListener(this::onFollowMessageClick);
    }
    private void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    private void onEmptyLoginClick(MultiStatePage multiStatePage) {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.message_refresh);
        loginPanel = view.findViewById(R.id.login_panel);
        activityMessageItem=view.findViewById(R.id.activity_message);
        systemMessageItem=view.findViewById(R.id.system_message);
        followMessageItem = view.findViewById(R.id.follow_message);
        likeMessageItem = view.findViewById(R.id.like_message);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // The multi-state page wraps the refresh layout; its not-logged-in state calls
        // onEmptyLoginClick, which opens the login screen.
        multiStateView = MultiStatePageHelper.bind(refreshLayout, this::onEmptyLoginClick);
    }

    private void showLatestMessages(LastedMsgEntity data) throws Exception {

        // Each row falls back to the placeholder 暂无数据 when its source field is empty: follow and
        // like check the user id and then show the nickname, while system shows its title.
        followMessageItem.setContent(TextUtils.isEmpty(data.getFollowDetail().getFollowUid()) ? "暂无数据" : data.getFollowDetail().getFollowNickName() + "关注了你");
        likeMessageItem.setContent(TextUtils.isEmpty(data.getLikeDetail().getLikeUid()) ? "暂无数据" : data.getLikeDetail().getLikeNickName() + "点赞了你");
        systemMessageItem.setContent(!TextUtils.isEmpty(data.getSysDetail().getSysTitle()) ? data.getSysDetail().getSysTitle() : "暂无数据");
    }

    private void showActivityDot(JsonObject json) throws Exception {
        if (json != null) {
            ShowDot showDot=new Gson().fromJson(json.toString(),ShowDot.class);
            // The flag is compared as the string true, so any other value, a null flag or a null
            // object leaves the placeholder text.
            if (showDot!=null&&"true".equals(showDot.siteShow)){
                activityMessageItem.setContent("您有最新的活动消息");
            }else {
                activityMessageItem.setContent("暂无数据");
            }
        } else {
            activityMessageItem.setContent("暂无数据");
        }
    }

    private void refreshData() {
        // loadMessages only starts the requests, so the spinner stops and the content state shows
        // right away, before any result arrives.
        loadMessages();
        refreshLayout.finishRefresh();
        multiStateView.showContent();
    }

    @SuppressLint("CheckResult")
    private void loadMessages() {
        // Results are delivered on the main thread because they change views.
        RetrofitClient.getInstance().getApiService().getLastedMsg()
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLatestMessages, throwable -> { });
        // The activity flag request skips ResultMapper and hands the raw JSON to showActivityDot.
        // Errors in either request go to empty handlers, so a failure leaves the row texts as they
        // were.
        RetrofitClient.getInstance().getApiService().getShowDot()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showActivityDot, throwable -> { });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();
        // Signed-out users trigger no request.
        if (!LoginState.isLoggedIn()) {
            return;
        }
        // Reloaded on every resume, so the texts update after the user comes back from a message
        // list.
        loadMessages();
    }
}
