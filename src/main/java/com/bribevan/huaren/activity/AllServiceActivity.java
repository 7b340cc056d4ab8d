/*
 * Shows the menu entries of one site in a four-column grid. The site id arrives through launch and
 * handleIntentExtras, is passed to the adapter in initListener and is sent to getSiteMenus in
 * initData. When the response arrives on the main thread, an entry named "影视" is dropped unless
 * the show_mini_video preference is true, and the remaining entries replace the adapter's items.
 * initView only wires the back button.
 */
package com.bribevan.huaren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.adapter.HomeMenuAdapterV2;
import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.ChannelEntity;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.utils.PreferenceUtils;
import com.bribevan.huaren.view.GridSpacingItemDecoration;
import com.bribevan.huaren.view.TitleBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import com.bribevan.huaren.R;

public class AllServiceActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private HomeMenuAdapterV2 adapter;
    private TitleBar titleBar;
    private View emptyView;
    /**
     * Has to be set by handleIntentExtras before initListener, because the adapter receives it in
     * its constructor there, and initData sends it with the request.
     */
    private String siteId;

    public static void launch(Context context, String siteId) {
        // Stores the site id under the key that handleIntentExtras reads.
        Intent intent = new Intent(context, AllServiceActivity.class);
        intent.putExtra("siteId", siteId);
        context.startActivity(intent);
    }

    @Override
    protected void initListener() {
        titleBar = findViewById(R.id.title_bar);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recycler_view);
        // Four entries per row, with 25dp converted to pixels as the spacing between them.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(UIUtil.dip2px(this, 25.0), true));
        adapter = new HomeMenuAdapterV2(siteId);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        siteId = bundle.getString("siteId");
    }

    @Override
    protected void initData() {
        // Fetches the menu once; the result is switched to the main thread before the adapter is
        // touched.
        RetrofitClient.getInstance().getApiService().getSiteMenus(siteId).
                map(new ResultMapper<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ChannelEntity>>() {
                    @Override
                    protected void handleError(Exception e) {

                    }

                    @Override
                    protected void handleResult(List<ChannelEntity> ChannelEntities) {

                        // without the mini video switch, the "影视" entry is hidden
                        if (!PreferenceUtils.getInstance().getBoolean("show_mini_video", false))
                            for (ChannelEntity channelEntity : ChannelEntities) {
                                // For example, [新闻, 影视, 生活] becomes [新闻, 生活] when the preference
                                // is false; only the first entry with exactly that name is
                                // removed.
                                if (channelEntity.getName().equals("影视")) {
                                    ChannelEntities.remove(channelEntity);
                                    // Stopping right after the removal is required, because with
                                    // the standard java.util lists, continuing a for-each loop
                                    // over a list that was just modified throws
                                    // ConcurrentModificationException.
                                    break;
                                }
                            }
                        // The possibly shortened list replaces any earlier items.
                        adapter.setNewInstance(ChannelEntities);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_channel;
    }

    @Override
    protected void initView() {
        // The back button closes the screen; titleBar comes from initListener, which has to run
        // first.
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override from here on brackets the super call with NBS instrumentation
        // and otherwise keeps the default behavior.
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
