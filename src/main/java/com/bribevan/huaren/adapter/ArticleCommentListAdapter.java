/*
 * Binds paged article comments. Each row shows username, content, relative time, location, a
 * report link and a circle-cropped avatar. The content goes into an expandable text view, which
 * writes its open or closed state back onto the comment entity through a callback. Every bind
 * restores that state from the entity, so a recycled row shows what the user last left it as.
 * Load-more paging comes from the LoadMoreModule interface.
 */
package com.bribevan.huaren.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.resources.ResourceIds;

import androidx.annotation.NonNull;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.activity.ReportActivity;
import com.bribevan.huaren.api.entity.ArticleCommentEntity;
import com.bribevan.huaren.api.entity.ReportType;
import com.bribevan.huaren.utils.ScreenUtils;
import com.bribevan.huaren.view.ExpandableTextView;
import com.bribevan.qiaob.utils.RelativeTimeFormatter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ArticleCommentListAdapter extends BaseQuickAdapter<ArticleCommentEntity, BaseViewHolder>
        implements LoadMoreModule {
    public ArticleCommentListAdapter() {
        super(ResourceIds.String.item_article_comment);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ArticleCommentEntity item) {
        holder.setText(ResourceIds.DrawableIds2.tv_username, item.getUsername())
                .setText(ResourceIds.DrawableIds2.tv_comment_content, item.getContent())
                .setText(ResourceIds.DrawableIds2.tv_time, RelativeTimeFormatter.formatRelativeTime(item.getCreateTime()))
                .setText(ResourceIds.DrawableIds2.tv_location, item.getLocation());

        // A new listener is set on every bind, so the report tap always refers to the item
        // currently shown in this recycled holder.
        holder.findView(ResourceIds.DrawableIds2.tv_report).setOnClickListener(view -> reportComment(item, view));

        ExpandableTextView textview = holder.findView(ResourceIds.DrawableIds2.tv_comment_content);
        try {
            // The expandable view needs its available width before text is given; it is the screen
            // width minus 68dp in pixels, e.g. a 1080 px screen at density 3 gives 1080 - 204 =
            // 876 px.
            textview.initWidth(ScreenUtils.getScreenWidth() - UIUtil.dip2px(textview.getContext(), 68.0));
            // Collapsed rows show at most four lines, with no animation and no close suffix, so an
            // opened comment cannot be collapsed again from the row.
            textview.setMaxLines(4);
            textview.setHasAnimation(false);
            textview.setShowCloseSuffix(false);
            textview.setOpenSuffixColor(Color.parseColor("#538EFF"));
            textview.setOriginalText(item.getContent());
            textview.setOpenAndCloseCallback(new ExpandableTextView.ExpandCollapseCallback() {
                @Override
                public void onClose() {
                    item.setCommentShowAll(false);
                }

                @Override
                public void onOpen() {
                    item.setCommentShowAll(true);
                }
            });
            // Set after the text and callback so the flag stored on the item decides whether this
            // binding starts opened or collapsed.
            textview.setExpanded(item.isCommentShowAll());
        } catch (Exception e) {
            // If any of the setup above throws, the row falls back to the full content as plain
            // text.
            textview.setText(item.getContent());
        }


        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(getContext()).load(item.getImgUrl())
                .placeholder(ResourceIds.ResourceIds2.ic_default_avatar)
                .apply(options)
                .into((ImageView) holder.getView(ResourceIds.DrawableIds2.iv_avatar));
    }

    /**
     * Wraps the report navigation in the click instrumentation enter and exit calls and opens the
     * report screen for this comment's id under the document-comment report type.
     */
    private static void reportComment(ArticleCommentEntity item, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        ReportActivity.start(v.getContext(), item.getComment_id(), ReportType.DOC_COMMENT);
        NBSActionInstrumentation.onClickEventExit();
    }
}
