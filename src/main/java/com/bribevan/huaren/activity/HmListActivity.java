/*
 * Shows a grouped list fetched from the server, where each group becomes a header row followed by
 * its entries, and opens a person's profile when an entry is tapped. start packs a code and a
 * title into the intent; handleIntentExtras reads them back, initListener builds the title bar,
 * list and adapter, initView attaches the click listeners, and initData loads and flattens the
 * data on an IO thread before handing it to the adapter on the main thread. Pull-to-refresh is
 * turned off, and the state page offers a retry that reruns initData. The lifecycle overrides wrap
 * the base calls with monitoring hooks.
 */
package com.bribevan.huaren.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.HmEntity;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.view.TitleBar;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.bribevan.huaren.view.muliteStatePage.OnRetryListener;
import com.bribevan.qiaob.adapter.SubscribeListAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import com.bribevan.huaren.R;
import io.reactivex.functions.Consumer;

public class HmListActivity extends BaseActivity {

    private TitleBar titleBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SubscribeListAdapter adapter;
    private MultiStatePage statePage;
    private int page = 1;
    private String code;
    private String title;

    /**
     * Entry point for other screens; the extra keys match those read back in handleIntentExtras.
     */
    public static void start(Context context, String code,String title) {
        Intent intent = new Intent(context, HmListActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected void initListener() {
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);

        // Uses the title stored by handleIntentExtras, so that method has to run before this one.
        titleBar.setCenterText(title);
        titleBar.setBackgroundColor(getResources().getColor(R.color.news_list_title_bg));
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        // The list is loaded only through initData and the retry hook; pull-to-refresh stays
        // disabled.
        refreshLayout.setEnableRefresh(false);
        adapter = new SubscribeListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Binding wraps the refresh layout in a multi-state page whose retry reloads the whole
        // list through initData.
        statePage = MultiStatePageHelper.bind(refreshLayout, new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage page) {
                initData();
            }
        });
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        // A missing key gives null for that value.
        code = bundle.getString("code");
        title = bundle.getString("title");
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        // The request runs on an IO thread and the result arrives on the main thread, where the
        // adapter may be touched; bindUntilEvent ends the subscription when the activity is
        // destroyed so no callback reaches a finished screen.
        RetrofitClient.getInstance().getApiService().getHmList()
                .map(new ResultMapper<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<HmEntity>>() {
                    @Override
                    public void accept(List<HmEntity> entities) throws Exception {
                        // Flatten the groups: a header entry per group followed by its items
                        List<HmEntity.HzListEntity> glist=new ArrayList<>();
                        // A null or empty response leaves glist empty. For example, two groups
                        // with 3 and 2 entries give 7 rows: header, 3 entries, header, 2 entries.
                        if (entities!=null&&entities.size()>0) {
                            for (HmEntity entity:entities){
                                HmEntity.HzListEntity header=new HmEntity.HzListEntity();
                                // The header row carries only the group name taken from the group
                                // entity.
                                header.setContinent(entity.getDz());
                                header.setHeader(true);
                                glist.add(header);
                                glist.addAll(entity.getHzList());
                            }
                        }
                        // setNewInstance replaces the adapter's whole list, so a retry does not
                        // append duplicate rows, and an empty result clears earlier rows.
                        adapter.setNewInstance(glist);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hm_list;
    }

    @Override
    protected void initView() {
        // Relies on titleBar and adapter having been created in initListener.
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The listener parameter shadows the adapter field, so the field is reached
                // through the outer instance; the cast holds because the list is built only from
                // HzListEntity rows.
                HmEntity.HzListEntity entity= (HmEntity.HzListEntity) HmListActivity.this.adapter.getData().get(position);
                // Header rows are placeholders holding only the group name, so taps on them are
                // ignored.
                if (!entity.isHeader()){
                    PersonalCenterActivity.start(HmListActivity.this,entity.getUid());
                }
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
