/*
 * Shows the user's points total and the list of points tasks, each with an action button. initData
 * fires two independent TaskService requests: one fills the points total, the other fills the
 * list, works out how many points can still be earned today and drives the loading, content and
 * error states. Tapping a task's button either opens an app share dialog for the "recommend" task
 * or returns to MainActivityV2 with the "turnToMain" extra for any other task.
 */
package com.bribevan.huaren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.bribevan.huaren.adapter.PointsTaskListAdapter;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.TaskListEntity;
import com.bribevan.huaren.api.service.TaskService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.view.ShareDialog;
import com.bribevan.huaren.view.TitleBar;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.bribevan.huaren.view.muliteStatePage.OnRetryListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;

import java.util.List;

import app.resources.ResourceIds;

public class PointsTaskListActivity extends BaseActivity {

    /**
     * Created in initListener, so initData, which uses it, depends on initListener having run
     * first.
     */
    private TaskService taskService;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private TextView pointsText;
    private TextView tipText;
    private PointsTaskListAdapter adapter;
    private MultiStatePage stateLayout;

    @Override
    protected void initListener() {
        titleBar = findViewById(ResourceIds.DrawableIds2.zh);
        pointsText = findViewById(ResourceIds.DrawableIds2.Uj);
        tipText = findViewById(ResourceIds.DrawableIds2.uj);

        recyclerView = findViewById(ResourceIds.DrawableIds2.Wd);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PointsTaskListAdapter();
        recyclerView.setAdapter(adapter);
        taskService = new TaskService(this);
        // The state page wraps the container view found here; retry runs initData again, which
        // repeats both requests.
        stateLayout = MultiStatePageHelper.bind(findViewById(ResourceIds.DrawableIds2.Xe), new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage page) {
                initData();
            }
        });
    }

    /**
     * This screen reads no extras.
     */
    @Override
    protected void handleIntentExtras(Bundle bundle) {

    }

    @Override
    protected void initData() {
        stateLayout.showLoading();
        // The points total is loaded separately and is not tied to the state page: a failure is
        // ignored and the text keeps its previous value.
        taskService.loadTaskCount(new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                pointsText.setText(String.valueOf(integer));
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
        // Only the task-list request moves the state page to content or error.
        taskService.getTaskList(new ResultCallback<List<TaskListEntity>>() {
            @Override
            public void onSuccess(List<TaskListEntity> taskList) {
                // 统计今日剩余可赚积分
                int leftPoints = 0;
                // Each task adds its remaining completions times its points; for example total 3,
                // completed 1 and points 10 adds 20. A task already at or over its total adds
                // nothing, since a zero or negative remainder is skipped.
                for (TaskListEntity entity : taskList) {
                    int completable = entity.getTotalNum() - entity.getCompletedNum();
                    if (completable > 0) {
                        leftPoints += (completable * entity.getPoints());
                    }
                }
                stateLayout.showContent();
                tipText.setText("今日还可以赚" + leftPoints + "积分");
                adapter.setNewInstance(taskList);
            }

            @Override
            public void onFailure(Exception e) {
                stateLayout.showError();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.c0;
    }

    @Override
    protected void initView() {
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The clicked row's task is read from the adapter's data at the reported position.
                TaskListEntity entity = (TaskListEntity) adapter.getData().get(position);
                // Only the task button is handled; clicks on other child views of the row do
                // nothing.
                if (view.getId() == ResourceIds.DrawableIds2.Ki) {
                    // 任务按钮：推荐任务弹出分享，其余回到首页
                    if (entity.getTaskCode().equals("recommend")) {
                        // For the "recommend" task a SHARE_APP dialog is shown with a fixed
                        // download link and text; each of its callbacks does nothing and returns
                        // false.
                        new ShareDialog.Builder(PointsTaskListActivity.this)
                                .setWebUrl("https://www.app-portal.example/m/app/downloadapp.shtml")
                                .setDescription("来自华人+客户端")
                                .setTitle("华人+客户端，全球华侨华人综合服务信息平台")
                                .setImageUrl("")
                                .setType(ShareDialog.ShareType.SHARE_APP)
                                .setCallback2(new ShareDialog.ShareCallback() {
                            @Override
                            public boolean onResult2(String status, ShareDialog dialog) {

                                return false;
                            }

                            @Override
                            public boolean onError4(String errorMessage) {

                                return false;
                            }

                            @Override
                            public boolean onCancel2(String msg) {

                                return false;
                            }

                            @Override
                            public boolean onShare(String status) {

                                return false;
                            }
                        }).build().show();

                    } else {
                        // Any task other than "recommend" goes back to MainActivityV2 with
                        // "turnToMain" set to true.
                        Intent intent = new Intent(PointsTaskListActivity.this, MainActivityV2.class);
                        intent.putExtra("turnToMain", true);
                        startActivity(intent);
                    }
                }
            }
        });

        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NBS enter and exit calls bracket the click handler so the tracking agent can
                // record it.
                NBSActionInstrumentation.onClickEventEnter(v);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public View getTitleBarView() {
        return titleBar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hands each touch event to the NBS gesture tracker before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override brackets the super call with NBS begin and end calls; onStop
        // only reports the stop before calling super.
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
