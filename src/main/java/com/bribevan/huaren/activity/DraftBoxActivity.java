/*
 * Lists the user's drafts from DraftPublishService in a vertical list with paged load-more, and
 * opens the matching editor for a tapped draft based on its type. onResume creates a new service
 * and loads page 1 into the adapter each time the screen is shown, then sets pageIndex to 2. The
 * load-more listener from initView reads pageIndex, appends each page it gets and moves pageIndex
 * forward. That listener uses draftService, which is assigned only in onResume, so paging relies
 * on onResume having run first.
 */
package com.bribevan.huaren.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.resources.ResourceIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.bribevan.huaren.adapter.DraftListAdapter;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.DraftEntity;
import com.bribevan.huaren.api.service.DraftPublishService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.view.TitleBar;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class DraftBoxActivity extends BaseActivity {

    private TitleBar titleBar;
    private DraftListAdapter draftAdapter;
    private RecyclerView recyclerView;
    /**
     * Bound over the recycler view with a null retry listener, so no reload handler is registered
     * for the error page.
     */
    private MultiStatePage stateLayout;
    private View emptyView;
    private DraftPublishService draftService;
    /**
     * The next page for load-more. It is set to 2 after page 1 loads in onResume and goes up by
     * one after each appended page.
     */
    private int pageIndex = 1;

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        titleBar = findViewById(ResourceIds.DrawableIds2.title_bar);
        emptyView = findViewById(ResourceIds.DrawableIds2.empty_view);
        recyclerView = findViewById(ResourceIds.DrawableIds2.recycler_view);
        stateLayout = MultiStatePageHelper.bind(recyclerView,null);
        draftAdapter = new DraftListAdapter();

        // Load-more does not fire when the first page is too short to fill the screen.
        draftAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(draftAdapter);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        draftService = new DraftPublishService();
        draftService.loadDrafts(1, new ResultCallback<List<DraftEntity>>() {

            @Override
            public void onFailure(Exception e) {
                stateLayout.showError();
            }

            @Override
            public void onSuccess(List<DraftEntity> entities) {
                stateLayout.showContent();
                draftAdapter.setNewInstance(entities);
                // Set to 2 after any successful first load, whatever its size, so the next
                // load-more asks for page 2.
                pageIndex = 2;
            }
        });
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.Layout.activity_draft_box;
    }

    @Override
    protected void initView() {
        // Fetches the page in pageIndex.
        draftAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                draftService.loadDrafts(pageIndex, new ResultCallback<List<DraftEntity>>() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failed page ends load-more instead of marking a failure, so no more
                        // pages are requested until onResume reloads the list.
                        draftAdapter.getLoadMoreModule().loadMoreEnd();
                    }

                    @Override
                    public void onSuccess(List<DraftEntity> draftEntities) {
                        // Every successful page moves pageIndex forward; a page shorter than the
                        // page size (20) ends the list, any other re-arms load-more.
                        draftAdapter.addData(draftEntities);
                        pageIndex++;
                        if (draftEntities.size() < 20) {
                            draftAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            draftAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }
                });
            }
        });

        // Opens the editor that matches the draft type and passes it the draft id: type 0 opens
        // the picture story editor, 1 the article editor and 2 the text story editor. Any other
        // type does nothing.
        draftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                 DraftEntity entity = (DraftEntity)adapter.getData().get(position);
                 if(entity.getType() == 0){
                     PublishPicStoryActivity.start(DraftBoxActivity.this,entity.getDraft_id());
                 }else if(entity.getType() == 1){
                     PublishArticleActivity.start(DraftBoxActivity.this,entity.getDraft_id());
                 }else if(entity.getType() == 2){
                     PublishTextStoryActivity.launch(DraftBoxActivity.this,entity.getDraft_id());
                 }
            }
        });


        // The left title button closes the screen.
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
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
