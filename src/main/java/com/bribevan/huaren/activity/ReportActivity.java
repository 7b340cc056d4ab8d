/*
 * Shows a list of report reasons loaded from ReportService, lets the user pick at most one, and
 * submits it for the content named by the launch extras. start puts reportId and reportType into
 * the Intent, and handleIntentExtras reads them back under the same keys. initListener binds the
 * views, adapter and state page, initData loads the list, and initView attaches the handlers. The
 * adapter shows the same reportEntities list, so adapter positions index straight into it;
 * selectedEntity tracks the single selected entry, and the submit result goes to SubmitCallback.
 */
package com.bribevan.huaren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bribevan.huaren.adapter.ReportAdapter;
import com.bribevan.huaren.api.entity.ReportEntity;
import com.bribevan.huaren.api.entity.ReportType;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.service.ReportService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.view.TitleBar;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ReportActivity extends BaseActivity {
    TitleBar titleBar;
    RecyclerView recyclerView;
    TextView submitButton;
    ReportAdapter reportAdapter;
    MultiStatePage statePageController;
    /**
     * Handed to the adapter through setNewInstance, and cleared and refilled in place on each load
     * rather than replaced.
     */
    List<ReportEntity> reportEntities = new ArrayList<>();
    String reportId;
    ReportType reportType;
    ReportService reportService;
    /**
     * Null while nothing is selected; onItemSelected enables the submit view exactly when this is
     * non-null.
     */
    private ReportEntity selectedEntity;

    private void onBackClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Works as a single-choice toggle. Tapping the selected row clears it and refreshes only that
     * row; tapping another row clears every flag and refreshes the whole list, since the old
     * selection could be at any position. Example: with row 2 selected, tapping row 5 unselects 2,
     * selects 5 and enables submit; tapping 5 again leaves nothing selected and disables submit.
     */
    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        ReportEntity reportEntity = reportEntities.get(position);
        if (reportEntity.isSelected()) {
            reportEntity.setSelected(false);
            selectedEntity = null;
            reportAdapter.notifyItemChanged(position);
        } else {
            for (ReportEntity entity : reportEntities) {
                entity.setSelected(false);
            }
            reportEntity.setSelected(true);
            selectedEntity = reportEntity;
            reportAdapter.notifyDataSetChanged();
        }

        submitButton.setEnabled(selectedEntity != null);
    }

    private void onSubmitClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Depends on selectedEntity being set, which the submit view's enabled state follows; the
        // chosen reason is sent by its name.
        final String type = this.reportType.type;
        reportService.reportContent(reportId, type, selectedEntity.getName(), new SubmitCallback(this));
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A retry from the error page reruns the whole load; the existing service is kept, because
     * initData creates one only when it is null.
     */
    private void onRetry(MultiStatePage page) {
        initData();
    }

    public static void start(Context context, String reportId, ReportType reportType) {
        Intent i = new Intent(context, ReportActivity.class);
        i.putExtra("reportId", reportId);
        i.putExtra("reportType", reportType);
        context.startActivity(i);
    }

    @Override
    protected void initListener() {
        titleBar = findViewById(ResourceIds.DrawableIds2.reportTitleBar);
        recyclerView = findViewById(ResourceIds.DrawableIds2.reportRecyclerView);
        submitButton = findViewById(ResourceIds.DrawableIds2.reportSubmit);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        this.reportAdapter = new ReportAdapter();
        recyclerView.setAdapter(reportAdapter);

        // Binding the state page to the list lets initData switch between the loading, content and
        // error views.
        statePageController = MultiStatePageHelper.bind(recyclerView, this::onRetry);
    }

    @Override
    protected void handleIntentExtras(Bundle args) {
        reportId = args.getString("reportId");
        // Keys and types must match those written in start; reportType is passed as a
        // Serializable.
        reportType = (ReportType) args.getSerializable("reportType");
    }

    @Override
    protected void initData() {
        if (reportService == null) {
            reportService = new ReportService(this);
        }
        // Loading shows until the callback swaps in the content or the error page, and a retry
        // from the error page comes back here.
        statePageController.showLoading();
        reportService.loadReports(new ResultCallback<List<ReportEntity>>() {
            @Override
            public void onSuccess(List<ReportEntity> responseBody) {
                statePageController.showContent();
                reportEntities.clear();
                reportEntities.addAll(responseBody);
                reportAdapter.setNewInstance(reportEntities);
            }

            @Override
            public void onFailure(Exception e) {
                statePageController.showError();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.activityReport;
    }

    @Override
    protected void initView() {
        titleBar.setOnLeftClickListener(this::onBackClick);
        reportAdapter.setOnItemClickListener(this::onItemSelected);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public View getTitleBarView() {
        return titleBar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This and the lifecycle overrides below only wrap the superclass calls with the
        // instrumentation agent's hooks.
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
