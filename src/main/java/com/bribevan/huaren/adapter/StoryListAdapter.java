/*
 * Binds a feed of user stories to a multi-type RecyclerView list, choosing a text card or a layout
 * with one to four images from each entity's item type. The constructor wires child clicks for
 * topic, like, more and avatar, plus a whole-row click that opens the news detail screen. A like
 * is applied to the entity at once and redrawn through a partial update carrying the
 * "refreshLikeStatus" payload, then sent to StoryService; a failed request reverses it and a
 * successful one may replace the count. The payload overload of convert rebinds only the like
 * views, while the full convert binds the whole row.
 */
package com.bribevan.huaren.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevan.huaren.R;

import androidx.annotation.NonNull;

import com.arvin.abroads.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.activity.LoginActivity;
import com.bribevan.huaren.activity.NewsDetailActivity;
import com.bribevan.huaren.activity.PersonalCenterActivity;
import com.bribevan.huaren.activity.ReportActivity;
import com.bribevan.huaren.activity.TopicDetailActivity;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.api.entity.ReportType;
import com.bribevan.huaren.api.entity.StoryListEntity;
import com.bribevan.huaren.api.entity.TextStoryThemeEntity;
import com.bribevan.huaren.api.service.StoryService;
import com.bribevan.huaren.app.LoginState;
import com.bribevan.huaren.app.StoryThemeConfig;
import com.bribevan.huaren.utils.ClipboardUtils;
import com.bribevan.huaren.utils.DateUtils;
import com.bribevan.huaren.view.ShareDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LoadMoreModule so the list library can attach paging to this adapter.
 */
public class StoryListAdapter extends BaseMultiItemQuickAdapter<StoryListEntity, BaseViewHolder> implements LoadMoreModule {

    public StoryListAdapter() {
        // The value from StoryListEntity.getItemType() selects the layout: 0 is a themed text
        // card, and 1 to 4 hold that many image slots.
        addItemType(0, R.layout.item_story_text);//文字
        addItemType(1, R.layout.item_story_img1);//1图
        addItemType(2, R.layout.item_story_img2);//2图
        addItemType(3, R.layout.item_story_img3);//3图
        addItemType(4, R.layout.item_story_img4);//4图

        // Only the views registered here report clicks to the child listener below, which
        // dispatches on the clicked view's id.
        addChildClickViewIds(R.id.tv_topic, R.id.iv_like, R.id.iv_more, R.id.iv_head);
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // 刷新时需要加上头部数量，取数据时不加
                int adapterPosition = adapter.getHeaderLayoutCount() + position;
                int id = view.getId();
                // position indexes getData() directly, so the entity is read without the header
                // offset.
                StoryListEntity item = (StoryListEntity) adapter.getData().get(position);

                if (id == R.id.tv_topic) {
                    TopicDetailActivity.launch(getContext(), item.getSubjectId());
                } else if (id == R.id.iv_like) {
                    // A missing or logged-out login state opens LoginActivity and leaves the like
                    // untouched.
                    if (LoginState.getLoginData().getValue() == null || !((LoginDataEntity) LoginState.getLoginData().getValue()).isLogin()) {
                        getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                        return;
                    }
                    // The count moves before the request so the row updates at once. Example: not
                    // liked with 3 likes becomes liked with 4, while liked with 0 likes stays at 0
                    // because the decrement is floored.
                    if (item.isLike()) {
                        item.setLikeNum(item.getLikeNum() > 0 ? item.getLikeNum() - 1 : 0);
                    } else {
                        item.setLikeNum(item.getLikeNum() + 1);
                    }
                    item.setLike(!item.isLike());
                    // This payload makes the partial convert overload redraw only the like count
                    // and icon.
                    notifyItemChanged(adapterPosition, "refreshLikeStatus");
                    // The state is read after the flip above, so "1" is sent for a new like and
                    // "0" for an unlike.
                    new StoryService(getContext(), "").submitLike(item.getNewsId(), item.isLike() ? "1" : "0", new ResultCallback<JsonObject>() {
                        @Override
                        public void onFailure(Exception exception) {
                            // Runs the same toggle again to restore the state from before the
                            // click, e.g. liked with 4 goes back to not liked with 3. The
                            // adapterPosition captured at click time is reused for the redraw.
                            if (item.isLike()) {
                                item.setLikeNum(item.getLikeNum() > 0 ? item.getLikeNum() - 1 : 0);
                            } else {
                                item.setLikeNum(item.getLikeNum() + 1);
                            }
                            item.setLike(!item.isLike());
                            notifyItemChanged(adapterPosition, "refreshLikeStatus");
                        }

                        @Override
                        public void onSuccess(JsonObject response) {
                            // When the reply carries total, its JSON text is parsed as an integer
                            // and replaces the local count; without it the optimistic count stays.
                            if (response.has("total")) {
                                String total = String.valueOf(response.get("total"));
                                if (!TextUtils.isEmpty(total)) {
                                    item.setLikeNum(Integer.parseInt(total));
                                }
                            }

                            notifyItemChanged(adapterPosition, "refreshLikeStatus");
                        }
                    });

                } else if (id == R.id.iv_more) {
                    // Extra menu entries; their keys "copy" and "report" are what
                    // handleChildMenuClick matches on.
                    ArrayList<ShareDialog.ShareItem> list = new ArrayList<ShareDialog.ShareItem>() {
                        {
                            add(new ShareDialog.ShareItem("复制链接", "copy", R.drawable.icon_short_copy));
                            add(new ShareDialog.ShareItem("举报", "report", R.drawable.ic_action_report));
                        }
                    };
                    // The dialog shares the story's URL with its content as the title, and the
                    // interceptor gets first say on each tapped entry.
                    new ShareDialog.Builder(getContext()).setWebUrl(item.getShareUrl())
                            .setDescription("来自华人+客户端")
                            .setTitle(item.getContent())
                            .setImageUrl(item.getShareImg())
                            .setItems(list)
                            .setType(ShareDialog.ShareType.NORMAL)
                            .setInterceptor((key, view1, dialog) -> handleChildMenuClick(item, key, view1, dialog))
                            .build()
                            .show();
                } else if (id == R.id.iv_head) {
                    PersonalCenterActivity.start(getContext(), item.getAuthorId());
                }
            }

            // Handles the two custom entries, each dismissing the dialog first: report opens
            // ReportActivity for the story as a DOC report, and copy puts the share URL on the
            // clipboard and shows a toast. Returns true when it handled the key and false for any
            // other key.
            private boolean handleChildMenuClick(StoryListEntity item, String key, View view, ShareDialog dialog) {
                if ("report".equals(key)) {
                    dialog.dismissDialog();
                    ReportActivity.start(getContext(), item.getNewsId(), ReportType.DOC);
                    return true;
                } else if ("copy".equals(key)) {
                    dialog.dismissDialog();
                    ClipboardUtils.getInstance(getContext()).copyText(item.getShareUrl());
                    ToastUtils.showToast(getContext(), "已复制");
                    return true;
                }
                return false;
            }
        });

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Opens the detail screen with the story's classify value, share URL, id, title
                // and share image.
                StoryListEntity item = (StoryListEntity) adapter.getData().get(position);
                NewsDetailActivity.startNewsDetail(getContext(), item.getClassify(), item.getShareUrl(), item.getNewsId(), item.getTitle(), item.getShareImg());
            }
        });//item的点击事件，跳转新闻详情
    }

    /**
     * Full bind for a row: the author, location, formatted publish time, topic and like state are
     * set for every type, then the switch fills the views of the row's own type.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, StoryListEntity item) {
        // The topic is wrapped in # marks, a zero like count shows no text rather than "0", and
        // the icon follows isLike().
        holder.setText(R.id.tv_name, item.getAuthorName()).setText(R.id.tv_address, item.getLocation())
                .setText(R.id.tv_time, DateUtils.iso8061ToDate(item.getPubTime())).setText(R.id.tv_topic, "#" + item.getSubjectName() + "#")
                .setText(R.id.tv_like, item.getLikeNum() > 0 ? String.valueOf(item.getLikeNum()) : null).setImageResource(R.id.iv_like, (item.isLike() ? R.drawable.story_liked : R.drawable.story_like))
        ;
        // The default avatar covers both the loading time and a failed load.
        Glide.with(getContext()).load(item.getAuthorHead())
                .placeholder(R.drawable.ic_avatar_defult_card)
                .error(R.drawable.ic_avatar_defult_card)
                .into((ImageView) holder.getView(R.id.iv_head));

        switch (item.getItemType()) {
            case 0://文字
                TextView tvContent = (TextView) holder.getView(R.id.tv_detail_content);
                // getTheme() is a numeric string, parsed to an int and used to look up the theme
                // in StoryThemeConfig.THEMES.
                TextStoryThemeEntity theme = StoryThemeConfig.THEMES.get(Integer.parseInt(item.getTheme()));
                View bgView = holder.getView(R.id.rl_bg);
                // Theme type 0 is a plain color string; any other type is a drawable resource
                // decoded to a bitmap and tiled in both directions to fill the card.
                if (theme.getType() == 0) {
                    bgView.setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), theme.getBackground());
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
                    bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT); // 设置平铺模式
                    bgView.setBackground(bitmapDrawable);
                }
                // Text and hint colors come from the theme; the title and image-body views are
                // hidden in this card.
                holder.setTextColor(R.id.tv_detail_content, Color.parseColor(theme.getTextColor())).setTextColor(R.id.tv_hidden, Color.parseColor(theme.getHintColor()))
                        .setText(R.id.tv_detail_content, item.getContent())
                        .setGone(R.id.tv_news_title, true)
                        .setGone(R.id.tv_news_detail_content, true);
                // Posted so it runs after layout, when getLayout() and the line count exist. If
                // the last line is ellipsized the hint view is shown, otherwise hidden; both
                // branches are set because the holder may be recycled from another row.
                tvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        // 获取 TextView 的布局
                        Layout layout = tvContent.getLayout();

                        // 获取最后一行的行号
                        int lastLineNumber = tvContent.getLineCount() - 1;

                        // 检查最后一行是否有省略号
                        if (layout != null && lastLineNumber >= 0 && layout.getEllipsisCount(lastLineNumber) > 0) {
                            holder.setGone(R.id.tv_hidden, false);
                        } else {
                            holder.setGone(R.id.tv_hidden, true);
                        }
                    }
                });

                break;
            case 1://1
                // Image types load the first n entries of getImgList(), n being the type, so the
                // list needs at least that many.
                Glide.with(getContext()).load(item.getImgList().get(0))
                        .into((ImageView) holder.getView(R.id.iv_img1));
                // Title and body are each shown only when non-empty; the else branches hide them
                // again on recycled holders.
                if (!TextUtils.isEmpty(item.getTitle())) {
                    holder.setVisible(R.id.tv_news_title, true)
                            .setText(R.id.tv_news_title, item.getTitle());
                } else {
                    holder.setGone(R.id.tv_news_title, true);
                }
                if (!TextUtils.isEmpty(item.getContent())) {
                    holder.setVisible(R.id.tv_news_detail_content, true)
                            .setText(R.id.tv_news_detail_content, item.getContent());
                } else {
                    holder.setGone(R.id.tv_news_detail_content, true);
                }
                break;
            case 2://2
                Glide.with(getContext()).load(item.getImgList().get(0))
                        .into((ImageView) holder.getView(R.id.iv_img1));
                Glide.with(getContext()).load(item.getImgList().get(1))
                        .into((ImageView) holder.getView(R.id.iv_img2));
                if (!TextUtils.isEmpty(item.getTitle())) {
                    holder.setVisible(R.id.tv_news_title, true)
                            .setText(R.id.tv_news_title, item.getTitle());
                } else {
                    holder.setGone(R.id.tv_news_title, true);
                }
                if (!TextUtils.isEmpty(item.getContent())) {
                    holder.setVisible(R.id.tv_news_detail_content, true)
                            .setText(R.id.tv_news_detail_content, item.getContent());
                } else {
                    holder.setGone(R.id.tv_news_detail_content, true);
                }
                break;
            case 3://3
                Glide.with(getContext()).load(item.getImgList().get(0))
                        .into((ImageView) holder.getView(R.id.iv_img1));
                Glide.with(getContext()).load(item.getImgList().get(1))
                        .into((ImageView) holder.getView(R.id.iv_img2));
                Glide.with(getContext()).load(item.getImgList().get(2))
                        .into((ImageView) holder.getView(R.id.iv_img3));
                if (!TextUtils.isEmpty(item.getTitle())) {
                    holder.setVisible(R.id.tv_news_title, true)
                            .setText(R.id.tv_news_title, item.getTitle());
                } else {
                    holder.setGone(R.id.tv_news_title, true);
                }
                if (!TextUtils.isEmpty(item.getContent())) {
                    holder.setVisible(R.id.tv_news_detail_content, true)
                            .setText(R.id.tv_news_detail_content, item.getContent());
                } else {
                    holder.setGone(R.id.tv_news_detail_content, true);
                }
                break;
            case 4://4
                Glide.with(getContext()).load(item.getImgList().get(0))
                        .into((ImageView) holder.getView(R.id.iv_img1));
                Glide.with(getContext()).load(item.getImgList().get(1))
                        .into((ImageView) holder.getView(R.id.iv_img2));
                Glide.with(getContext()).load(item.getImgList().get(2))
                        .into((ImageView) holder.getView(R.id.iv_img3));
                Glide.with(getContext()).load(item.getImgList().get(3))
                        .into((ImageView) holder.getView(R.id.iv_img4));
                // More than four images shows the total count with a plus, e.g. 7 images gives
                // "7+"; otherwise the text is cleared so a recycled row shows none.
                if (item.getImgList().size() > 4) {
                    holder.setText(R.id.tv_hind_surplus_text, item.getImgList().size() + "+");
                } else {
                    holder.setText(R.id.tv_hind_surplus_text, null);
                }
                if (!TextUtils.isEmpty(item.getTitle())) {
                    holder.setVisible(R.id.tv_news_title, true)
                            .setText(R.id.tv_news_title, item.getTitle());
                } else {
                    holder.setGone(R.id.tv_news_title, true);
                }
                if (!TextUtils.isEmpty(item.getContent())) {
                    holder.setVisible(R.id.tv_news_detail_content, true)
                            .setText(R.id.tv_news_detail_content, item.getContent());
                } else {
                    holder.setGone(R.id.tv_news_detail_content, true);
                }
                break;
            // Unknown types bind only the shared fields set above the switch.
            default:
                break;
        }
    }

    /**
     * Partial bind used for like updates: when the first payload is the "refreshLikeStatus"
     * string, only the count and icon are reset, with the same rules as the full bind. Payloads
     * are cast to String, so any payload sent to this adapter is expected to be one.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, StoryListEntity item, @NonNull List<?> payloads) {
        super.convert(helper, item, payloads);
        if (payloads.size() > 0 && ((String) payloads.get(0)).equals("refreshLikeStatus")) {
            helper.setText(R.id.tv_like, item.getLikeNum() > 0 ? String.valueOf(item.getLikeNum()) : null)
                    .setImageResource(R.id.iv_like, (item.isLike() ? R.drawable.story_liked : R.drawable.story_like));
        }
    }
}
