/*
 * Builds the overseas-service screen: six fixed icons and a four-column grid of service tiles,
 * each opening a news list, a video list, a web page or another screen. initView looks up the
 * views and fills the grid from serviceNames, dropping the 微短剧 and 影视 tiles unless the
 * show_mini_video preference is set. initListener then wires the clicks, so it needs the views and
 * the adapter that initView creates. When the fragment resumes or is shown again, a city lookup
 * adds the 充值 and 招聘 tiles if the city name is 菲律宾 and removes them otherwise.
 */
package com.bribevan.huaren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bribevan.huaren.activity.AIChatActivity;
import com.bribevan.huaren.activity.HmListActivity;
import com.bribevan.huaren.activity.MiniVideoActivity;
import com.bribevan.huaren.activity.NetworkTopologyActivity;
import com.bribevan.huaren.activity.NewsListActivity;
import com.bribevan.huaren.activity.VideoListActivity;
import com.bribevan.huaren.activity.YsVideoListActivity;
import com.bribevan.huaren.adapter.ServiceGroupAdapter;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.CityEntity;
import com.bribevan.huaren.api.service.CityService;
import com.bribevan.huaren.base.BaseFragment;
import com.bribevan.huaren.utils.PreferenceUtils;
import com.bribevan.huaren.utils.ScreenUtils;
import com.bribevan.huaren.view.MyScrollView;
import com.bribevan.qiaob.activity.AbroadInstitutionActivity;
import com.bribevan.qiaob.activity.WebActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@NBSInstrumented
public class OverseasServiceFragment extends BaseFragment {
    private MyScrollView scrollView;
    private ConstraintLayout rootLayout;
    private ImageView topIcon;
    private ImageView huaMediaIcon;
    private ImageView overseasIcon;
    private ImageView govEnterpriseIcon;
    private ImageView abroadInstitutionIcon;
    private ImageView localOverseasIcon;
    private TextView topTitleView;
    private RecyclerView serviceRecycler;
    /**
     * Tile titles in display order; the click handler matches these exact strings, so renaming one
     * here without changing the matching branch leaves its tile doing nothing when tapped.
     */
    private List<String> serviceNames = new ArrayList<>(
        Arrays.asList("留学落户","资讯","视频", "影视", "充值", "招聘", "微短剧", "AI问答", "AI知道"));
    private ServiceGroupAdapter serviceAdapter;


    @Override
    protected void handleArguments(@NonNull Bundle args) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_overseas_service;
    }

    @Override
    protected void initListener() {
        // Shows the compact top title only after the page scrolls past a quarter of the screen
        // height; on a 2400 px tall screen it appears once y exceeds 600 and hides again at 600 or
        // less.
        scrollView.setOnScrollListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScroll(int y) {
                if (y > ScreenUtils.getScreenHeight() / 4) {
                    topTitleView.setVisibility(View.VISIBLE);
                } else {
                    topTitleView.setVisibility(View.GONE);
                }
            }
        });
        topIcon.setOnClickListener(v -> onTopIconClick(v));
        huaMediaIcon.setOnClickListener(v -> onHuaMediaClick(v));
        overseasIcon.setOnClickListener(v -> onOverseasClick(v));
        govEnterpriseIcon.setOnClickListener(v -> onGovEnterpriseClick(v));
        abroadInstitutionIcon.setOnClickListener(v -> onAbroadInstitutionClick(v));
        localOverseasIcon.setOnClickListener(v -> onLocalOverseasClick(v));
        serviceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Dispatches on the tile's title rather than its position, because tiles are
                // removed and re-added at runtime, so one position can hold different tiles at
                // different times.
                String title = (String) adapter.getData().get(position);
                if (title.equals("留学落户")) {
                    NewsListActivity.start(context, "liuxue", "留学落户");
                } else if (title.equals("资讯")) {
                    NewsListActivity.start(context, "zixun", "资讯");
                } else if (title.equals("视频")) {
                    VideoListActivity.launch(context, "shipin", "视频");
                }else if (title.equals("影视")) {
                    YsVideoListActivity.launch(context,"yingshi");
                } else if (title.equals("充值")) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("title", "充值");
                    intent.putExtra("url", "https://h5.recharge.example/#/");
                    startActivity(intent);
                } else if (title.equals("招聘")) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("title", "招聘");
                    intent.putExtra("url", "https://job.recruit.example/");
                    startActivity(intent);
                } else if (title.equals("微短剧")) {
                    Intent intent = new Intent(context, MiniVideoActivity.class);
                    startActivity(intent);
                } else if (title.equals("AI问答")) {
                    // The chat screen needs the current city's name and code, so it opens only
                    // once the lookup succeeds; on failure nothing happens and the tap has no
                    // visible effect.
                    new CityService().loadCurrentCity(new ResultCallback<CityEntity>() {
                        @Override
                        public void onFailure(Exception e) {

                         }

                        @Override
                        public void onSuccess(CityEntity result) {
                            AIChatActivity.start(context,result.getName(),result.getCode());
                        }
                    });
                } else if (title.equals("AI知道")) {
                    NetworkTopologyActivity.start(context);
                }
            }
        });
    }

    @Override
    protected void initView(View view) {
        scrollView = view.findViewById(R.id.my_scroll);
        rootLayout = view.findViewById(R.id.root_layout);
        topIcon = view.findViewById(R.id.top_icon);
        huaMediaIcon = view.findViewById(R.id.hua_media_icon);
        overseasIcon = view.findViewById(R.id.overseas_icon);
        govEnterpriseIcon = view.findViewById(R.id.gov_enterprise_icon);
        abroadInstitutionIcon = view.findViewById(R.id.abroad_institution_icon);
        localOverseasIcon = view.findViewById(R.id.local_overseas_icon);
        topTitleView = view.findViewById(R.id.top_title_layout);

        serviceRecycler = view.findViewById(R.id.recycler_view);
        // Four columns, so the nine default titles fill two full rows and put one tile on a third.
        serviceRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        serviceAdapter = new ServiceGroupAdapter();
        // The flag defaults to false, so without a stored value both video tiles are dropped
        // before the list reaches the adapter, leaving seven titles.
        if (!PreferenceUtils.getInstance().getBoolean("show_mini_video",false)){
            serviceNames.remove("微短剧");
            serviceNames.remove("影视");
        }
        serviceAdapter.setNewInstance(serviceNames);
        serviceRecycler.setAdapter(serviceAdapter);
     
    }

    // The top icon only reports the click; it opens nothing.
    private static void onTopIconClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onHuaMediaClick(View v) {
        // The enter call comes before navigation and the exit call after it, so the
        // instrumentation covers the whole handler; every icon handler here keeps that order.
        NBSActionInstrumentation.onClickEventEnter(v);
        HmListActivity.start(context, "huarenshetuan", "华媒");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onOverseasClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        NewsListActivity.start(context, "qiaoxiang", "侨乡");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onGovEnterpriseClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Web pages open in WebActivity, which receives the page title and address through the
        // title and url extras; the 充值 and 招聘 tiles and the local-office icon use the same two
        // keys.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", "政企对接");
        intent.putExtra("url", "https://events.example/act/zhengqiduijie");
        startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onAbroadInstitutionClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        Intent intent = new Intent(context, AbroadInstitutionActivity.class);
        startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onLocalOverseasClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", "地方侨务部门");
        intent.putExtra("url", "http://www.portal.example/part/3/527.html");

        startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Runs a city lookup only when the fragment becomes hidden, so the recharge and recruitment
     * tiles are corrected before it is shown again. Same body as onResume.
     */
    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        // The argument is Fragment's hidden flag, so the lookup below runs when it is false, that
        // is, when the fragment is being shown again.
        if (!isVisibleToUser) {
            new CityService().loadCurrentCity(new ResultCallback<CityEntity>() {
                @Override
                public void onFailure(Exception e) {

                }

                @Override
                public void onSuccess(CityEntity result) {
                    // Inserting at 4 and 5 restores the default order: with the video tiles shown,
                    // the list without 充值 and 招聘 is 留学落户, 资讯, 视频, 影视, 微短剧, AI问答, AI知道, and the two
                    // adds place them right after 影视. With the video tiles dropped, the same
                    // indices put them after AI问答. The contains checks stop a repeated callback
                    // from adding a second copy.
                    if (result.getName().equals("菲律宾")) {
                        if (!serviceAdapter.getData().contains("充值")) {
                            serviceAdapter.addData(4, "充值");
                        }
                        if (!serviceAdapter.getData().contains("招聘")) {
                            serviceAdapter.addData(5, "招聘");
                        }
                    } else {
                        serviceAdapter.remove("充值");
                        serviceAdapter.remove("招聘");
                    }
                }
            });
        }
    }

    /**
     * Same city check as onHiddenChanged, run on every call of onResume rather than only on hide.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from any screen opened from this page triggers
        // another lookup; each callback adjusts the tiles on its own.
        new CityService().loadCurrentCity(new ResultCallback<CityEntity>() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(CityEntity result) {
                if (result.getName().equals("菲律宾")) {
                    if (!serviceAdapter.getData().contains("充值")) {
                        serviceAdapter.addData(4, "充值");
                    }
                    if (!serviceAdapter.getData().contains("招聘")) {
                        serviceAdapter.addData(5, "招聘");
                    }
                } else {
                    serviceAdapter.remove("充值");
                    serviceAdapter.remove("招聘");
                }
            }
        });
    }
}
