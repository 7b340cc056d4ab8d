/*
 * Shows one topic: a header with its name and introduction, a paged list of its stories, and
 * publish and share actions. launch puts the topic id in the intent, handleIntentExtras reads it,
 * and initListener binds the views and builds the adapter and a SubjectService for that id.
 * initData fetches the topic detail, which fills the header and the first page of stories and sets
 * the page counter to 2. From there the load-more listener requests one page at a time and
 * advances the counter only on success. The share link, image and title are also filled in from
 * that detail response.
 */
package com.bribevan.huaren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

import com.arvin.abroads.utils.ToastUtils;
import com.bribevan.huaren.adapter.StoryListAdapter;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.ReportType;
import com.bribevan.huaren.api.entity.StoryListEntity;
import com.bribevan.huaren.api.entity.SubjectDetailEntity;
import com.bribevan.huaren.api.service.SubjectService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.utils.ClipboardUtils;
import com.bribevan.huaren.utils.DensityUtils;
import com.bribevan.huaren.view.ShareDialog;
import com.bribevan.huaren.view.SpacingItemDecoration;
import com.bribevan.qiaob.widget.tdialog.TDialog;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends BaseActivity {
    private String subjectId;
    private String subjectName;
    private String shareUrl;
    private String shareImage;
    private LinearLayout contentLayout;
    private RecyclerView recyclerView;
    private SubjectService topicService;
    private int page;
    private StoryListAdapter adapter;

    private ImageView backButton;
    private TextView titleView;
    private ImageView shareButton;
    private TextView publishView;

    /**
     * The "subjectId" extra key must match the key read in handleIntentExtras, or the screen gets
     * a null id.
     */
    public static void launch(Context context, String subjectId) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("subjectId", subjectId);
        context.startActivity(intent);
    }

    @Override
    protected void initListener() {
        contentLayout = findViewById(ResourceIds.DrawableIds2.layout_title_bar);
        backButton = findViewById(ResourceIds.DrawableIds2.iv_back);
        titleView = findViewById(ResourceIds.DrawableIds2.tv_title);
        shareButton = findViewById(ResourceIds.DrawableIds2.iv_share);
        recyclerView = findViewById(ResourceIds.DrawableIds2.recycler_view);
        publishView = findViewById(ResourceIds.DrawableIds2.tv_publish);
        adapter = new StoryListAdapter();
        // Load-more will not fire on its own when the first page is too short to fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this);
        // Puts the item_divider layout between stories with 15 dp of spacing.
        itemDecoration.setDivider(ResourceIds.LayoutIds.item_divider, DensityUtils.dpToPx(15f));
        recyclerView.addItemDecoration(itemDecoration);
        // The service keeps the subjectId it is given here, so handleIntentExtras must already
        // have run; otherwise every request carries a null id.
        topicService = new SubjectService(this, subjectId);
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        // If the extra is missing, getString returns null and the later requests go out without an
        // id.
        subjectId = bundle.getString("subjectId");
    }

    @Override
    protected void initData() {
        topicService.loadSubjectDetail(new ResultCallback<SubjectDetailEntity>() {
            @Override
            public void onSuccess(SubjectDetailEntity result) {
                View header = LayoutInflater.from(TopicDetailActivity.this).inflate(ResourceIds.String.layout_topic_header, null);
                TextView title = header.findViewById(ResourceIds.DrawableIds2.tv_topic_name);
                TextView intro = header.findViewById(ResourceIds.DrawableIds2.tv_topic_intro);
                // A topic named Travel is shown as "#Travel#".
                title.setText("#" + result.getSubjectName() + "#");
                intro.setText(result.getIntroduction());
                adapter.addHeaderView(header);
                // Replaces whatever the adapter held with the first page that came with the detail
                // response.
                adapter.setNewInstance(result.getList());
                // The detail request brought page 1, so load-more continues from page 2.
                page = 2;
                // If the topic has only one page, marking the end here stops any load-more
                // request.
                if (result.isLastPage()) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
                // These three fields stay null until this call succeeds, so a share dialog opened
                // earlier gets null values.
                shareUrl = result.getShareUrl();
                shareImage = result.getShareImg();
                subjectName = result.getSubjectName();
            }

            @Override
            public void onFailure(Exception e) {
                // On failure there is no header, no list and no share data, and the page counter
                // stays 0.
                ToastUtils.show(activity, "加载失败");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.activity_topic_detail;
    }

    @Override
    protected void initView() {
        publishView.setOnClickListener(v -> {
            // Opens a full-width bottom sheet with three clickable views: photo story, text story
            // and cancel.
            new TDialog.TDialogBuilder(getSupportFragmentManager())
                    .setLayoutRes(ResourceIds.String.dialog_publish_story)
                    .setScreenWidthAspect(getApplicationContext(), 1f)
                    .setGravity(Gravity.BOTTOM)
                    .setTag("DialogTest")
                    .setDimAmount(0.6f)
                    .setCancelableOutside(true)
                    .addOnClickListener(ResourceIds.DrawableIds2.layout_publish_pic, ResourceIds.DrawableIds2.layout_publish_text, ResourceIds.DrawableIds2.tv_cancel)
                    .setOnViewClickListener((dialogHolder, view1, tDialog) -> {
                        if (view1.getId() == ResourceIds.DrawableIds2.layout_publish_pic) {
                            Intent intent = new Intent(TopicDetailActivity.this, PublishPicStoryActivity.class);
                            startActivity(intent);
                            // The publish screen starts first, and the dialog is dismissed 200 ms
                            // later instead of at once.
                            view1.postDelayed(tDialog::dismiss, 200);
                        } else if (view1.getId() == ResourceIds.DrawableIds2.layout_publish_text) {
                            Intent intent = new Intent(TopicDetailActivity.this, PublishTextStoryActivity.class);
                            startActivity(intent);
                            view1.postDelayed(tDialog::dismiss, 200);
                        } else {
                            // This branch is reached only by tv_cancel, the only other view
                            // registered for clicks.
                            tDialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        });
        // Each request asks for the current page. After the detail load, the first request asks
        // for page 2, and success moves the counter to 3.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> topicService.loadSubjectStories(page, new ResultCallback<ListEntity<StoryListEntity>>() {
            @Override
            public void onSuccess(ListEntity<StoryListEntity> result) {
                List<StoryListEntity> list = result.getList();
                // The counter goes up only here, so after a failure the next attempt asks for the
                // same page again.
                ++page;
                adapter.addData(list);
                // loadMoreEnd stops further requests, while loadMoreComplete lets the next scroll
                // to the bottom fetch another page.
                if (result.isLastPage()) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Shows the load-more failure state without changing the page counter, so a retry
                // asks for the same page.
                adapter.getLoadMoreModule().loadMoreFail();
            }
        }));
        backButton.setOnClickListener(v -> {
            finish();
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keys "copy" and "report" must match the strings checked in onShareItemClick.
                ArrayList<ShareDialog.ShareItem> items = new ArrayList<ShareDialog.ShareItem>() {
                    {
                        add(new ShareDialog.ShareItem("复制链接", "copy", ResourceIds.ResourceIds2.ic_share_copy));
                        add(new ShareDialog.ShareItem("举报", "report", ResourceIds.ResourceIds2.ic_share_report));
                    }
                };
                // The dialog shares the topic's link, image and name, and the interceptor sees
                // item clicks before the dialog does.
                new ShareDialog.Builder(TopicDetailActivity.this)
                        .setWebUrl(shareUrl)
                        .setDescription("来自星桥+客户端")
                        .setTitle(subjectName)
                        .setImageUrl(shareImage)
                        .setItems(items)
                        .setType(ShareDialog.ShareType.NORMAL)
                        .setInterceptor(this::onShareItemClick)
                        .build()
                        .show();
            }

            // Returns true when the clicked item was handled here
            private boolean onShareItemClick(String s, View view, ShareDialog dialog) {
                // Reports the topic by its subjectId under the DOC report type, after closing the
                // share dialog.
                if ("report".equals(s)) {
                    dialog.dismissDialog();
                    ReportActivity.start(activity, subjectId, ReportType.DOC);
                    return true;
                }
                if ("copy".equals(s)) {
                    dialog.dismissDialog();
                    // Copies the share link that was stored from the detail response.
                    ClipboardUtils.getInstance(activity).copy(shareUrl);
                    ToastUtils.show(activity, "已复制");
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public View getTitleBarView() {
        // contentLayout is assigned in initListener, so it is null until that method has run.
        return contentLayout;
    }
}
