/*
 * Builds a bottom-sheet share menu whose rows map keys to the Umeng share SDK, and passes the
 * SDK's outcome to an optional callback. Builder gathers the content, both menu lists, the
 * callback and the interceptor, and build hands them to the private constructor, which also wraps
 * the context in a ShareAction. show inflates the layout and calls initViews, which fills both
 * horizontal lists and creates the image and web media that the shareToX methods read, so show
 * must run before any share. A row tap goes to the interceptor, then shareTo, then one shareToX
 * method, and the SDK reports back through onResult, onError or onCancel.
 */
package com.bribevan.huaren.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.arvin.abroads.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bribevan.huaren.adapter.ShareScrollViewAdapter;
import com.bribevan.huaren.utils.Analytics;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resources.ResourceIds;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class ShareDialog implements UMShareListener {

    /**
     * Primary rows as the builder held them: the five platform rows, plus any added, unless
     * setItems replaced the list.
     */
    private List<ShareItem> initialItems;
    /**
     * Secondary rows get their own list only when non-empty.
     */
    private List<ShareItem> extraItems;
    /**
     * Fallback five-platform rows built in the constructor and shown when initialItems is null or
     * empty.
     */
    private List<ShareItem> defaultItems;

    private RecyclerView shareRecycler;
    private ShareScrollViewAdapter shareAdapter;

    private RecyclerView extraRecycler;
    private ShareScrollViewAdapter extraAdapter;
    private Context context;
    /**
     * One ShareAction reused by every shareToX call; each call overwrites its platform and media
     * before calling share.
     */
    private ShareAction shareAction;

    private Dialog dialog;

    private String title;
    private String description;
    private String imageUrl;
    private String webUrl;
    private String extraText;

    private ShareCallback callback;
    private ShareInterceptor interceptor;
    private ShareType shareType;
    /**
     * Link card built in initViews only when webUrl is non-empty; otherwise it stays null and the
     * non-PIC shareToX paths pass it as is.
     */
    private UMWeb webMedia;
    /**
     * Set by every initViews run, either from imageUrl or from the bundled default image.
     */
    private UMImage imageMedia;

    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions index the list the adapter shows. When initialItems started null or empty,
        // initViews swaps it for a new empty list while the adapter shows defaultItems.
        ShareItem shareItem = (ShareItem) adapter.getItem(position);
        // A true return from the interceptor takes over the tap and skips the built-in share; a
        // false return or a missing interceptor falls through to shareTo.
        if (interceptor == null || !interceptor.intercept(shareItem.getKey(), view, this)) {
            shareTo(shareItem);
        }
    }

    /**
     * Sends the web card unless the type is PIC, in which case the image goes out with itself as
     * thumbnail; QQ also gets the title as text. onShare fires right after the hand-off, before
     * the SDK reports any outcome.
     */
    public void shareToQq() {
        shareAction.setPlatform(SHARE_MEDIA.QQ).setCallback(this).withText(this.title);
        if (this.shareType != ShareType.PIC) {
            shareAction.withMedia(this.webMedia);
        } else {
            this.imageMedia.setThumb(this.imageMedia);
            shareAction.withMedia(this.imageMedia);
        }
        shareAction.share();
        if (callback != null) callback.onShare("qq");
    }

    /**
     * Same flow as shareToQq on QZONE, but with no title text.
     */
    public void shareToQzone() {
        shareAction.setPlatform(SHARE_MEDIA.QZONE).setCallback(this);
        if (this.shareType != ShareType.PIC) {
            shareAction.withMedia(this.webMedia);
        } else {
            this.imageMedia.setThumb(this.imageMedia);
            shareAction.withMedia(this.imageMedia);
        }
        shareAction.share();
        if (callback != null) callback.onShare("qzone");
    }

    /**
     * Like the QQ path, attaches the title as text alongside the media.
     */
    public void shareToWeibo() {
        shareAction.setPlatform(SHARE_MEDIA.SINA).setCallback(this).withText(this.title);
        if (this.shareType != ShareType.PIC) {
            shareAction.withMedia(this.webMedia);
        } else {
            this.imageMedia.setThumb(this.imageMedia);
            shareAction.withMedia(this.imageMedia);
        }
        shareAction.share();
        if (callback != null) callback.onShare("weibo");
    }

    /**
     * Same flow on WEIXIN_CIRCLE, with no title text.
     */
    public void shareToWechatCircle() {
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(this);
        if (this.shareType != ShareType.PIC) {
            shareAction.withMedia(this.webMedia);
        } else {
            this.imageMedia.setThumb(this.imageMedia);
            shareAction.withMedia(this.imageMedia);
        }
        shareAction.share();
        if (callback != null) callback.onShare("wechat_circle");
    }

    /**
     * Targets WEIXIN and reports the wechat_moment key, the key that shareTo maps to this method.
     */
    public void shareToWechat() {
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(this);
        if (this.shareType != ShareType.PIC) {
            shareAction.withMedia(this.webMedia);
        } else {
            this.imageMedia.setThumb(this.imageMedia);
            shareAction.withMedia(this.imageMedia);
        }
        shareAction.share();
        if (callback != null) callback.onShare("wechat_moment");
    }

    /**
     * show calls this before setContentView. It wires the close controls, fills both lists and
     * prepares the media that the shareToX methods read.
     */
    protected void initViews(View view) {
        // 点击关闭分享弹窗
        view.findViewById(ResourceIds.DrawableIds2.share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler for the instrumentation library.
                NBSActionInstrumentation.onClickEventEnter(v);
                dismissDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The cancel control dismisses the dialog the same way as the close control.
        view.findViewById(ResourceIds.DrawableIds2.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                dismissDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 底部控件初始化
        shareRecycler = view.findViewById(ResourceIds.DrawableIds2.share_list);
        shareRecycler.setLayoutManager(new LinearLayoutManager(this.context,
                RecyclerView.HORIZONTAL, false));
        shareAdapter = new ShareScrollViewAdapter();
        shareRecycler.setAdapter(shareAdapter);

        // 设置数据
        if (this.initialItems != null && this.initialItems.size() > 0) {
            // Non-empty builder rows are shown in their list order, so rows placed with addItemAt
            // keep their positions.
            shareAdapter.setNewInstance(this.initialItems);
        } else {
            // The replacement list is empty, so handleItemClick looks items up through the adapter.
            this.initialItems = new ArrayList<>();
            shareAdapter.setNewInstance(this.defaultItems);
        }

        // Both branches above route taps through handleItemClick, so defaultItems rows get the
        // same interceptor-then-shareTo path.
        shareAdapter.setOnItemClickListener(this::handleItemClick);

        // 底部控件初始化
        extraRecycler = view.findViewById(ResourceIds.DrawableIds2.share_extra_list);
        extraRecycler.setLayoutManager(new LinearLayoutManager(this.context,
                RecyclerView.HORIZONTAL, false));

        // With no extra rows, no adapter is attached and the list keeps whatever visibility the
        // layout gives it.
        if (this.extraItems != null && this.extraItems.size() > 0) {
            extraRecycler.setVisibility(View.VISIBLE);
            extraAdapter = new ShareScrollViewAdapter();
            extraRecycler.setAdapter(extraAdapter);
            extraAdapter.setNewInstance(extraItems);
            extraAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                                        @NonNull View view,
                                        int position) {
                    // Indexing extraItems directly matches the adapter because the adapter was
                    // handed that same list.
                    ShareItem shareItem = extraItems.get(position);
                    // Extra items have no built-in platform, so only the interceptor handles them.
                    // Nothing happens if no interceptor was set, and its return value is ignored.
                    if (interceptor != null) {
                        interceptor.intercept(shareItem.getKey(), view, ShareDialog.this);
                    }
                }
            });
        }

        // imageMedia is non-null after this branch, so the null check below always attaches the
        // thumbnail.
        if (!TextUtils.isEmpty(imageUrl)) {
            this.imageMedia = new UMImage(this.context, this.imageUrl);
        } else {
            this.imageMedia = new UMImage(this.context, ResourceIds.ResourceIds2.share_default_image);
        }

        // 如果分享的是网页需要设置数据
        if (!TextUtils.isEmpty(webUrl)) {
            this.webMedia = new UMWeb(webUrl);
            if (!TextUtils.isEmpty(title)) this.webMedia.setTitle(title);
            if (!TextUtils.isEmpty(description)) this.webMedia.setDescription(description);
            if (this.imageMedia != null) {
                // The same UMImage object is used for PIC shares, so this SCALE setting also
                // applies to them once a link card exists.
                this.imageMedia.compressStyle = UMImage.CompressStyle.SCALE;
                this.webMedia.setThumb(this.imageMedia);
            }
        }
    }

    /**
     * Does nothing before show or when the dialog is already hidden.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Maps a row key to its platform method; for example "qq" leads to shareToQq. Any other key,
     * such as a custom row's, does nothing.
     */
    public void shareTo(ShareItem item) {
        String key = item.getKey();
        if (ShareItem.WECHAT_MOMENT.equals(key)) {
            shareToWechat();
        } else if (ShareItem.WECHAT_CIRCLE.equals(key)) {
            shareToWechatCircle();
        } else if (ShareItem.WEIBO.equals(key)) {
            shareToWeibo();
        } else if (ShareItem.QQ.equals(key)) {
            shareToQq();
        } else if (ShareItem.QZONE.equals(key)) {
            shareToQzone();
        }
    }

    /**
     * Each call builds a new Dialog and view, so the lists and media are rebuilt from the stored
     * fields and the dialog field points at the newest one.
     */
    public void show() {
        dialog = new Dialog(this.context, ResourceIds.IntegerIds.share_dialog);
        View view = LayoutInflater.from(this.context).inflate(ResourceIds.String.dialog_share, null);
        initViews(view);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Clearing the decor padding and setting the width to the screen width makes the sheet
        // span edge to edge at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.width = UIUtil.getScreenWidth(this.context);
        window.setAttributes(params);
        // dialog可以取消
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    /**
     * On success: notifies the callback with the platform name, toasts, closes the dialog, and
     * records RECOMMEND for SHARE_APP or SHARE for any other type, null included.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (callback != null) {
            callback.onResult2(share_media.getName(), this);
        }
        ToastUtils.showToast(context, "分享成功");
        if (dialog != null) {
            dialog.dismiss();
        }
        if (shareType == ShareType.SHARE_APP) {
            Analytics.recordEvent(Analytics.EventType.RECOMMEND);
        } else {
            Analytics.recordEvent(Analytics.EventType.SHARE);
        }
    }

    /**
     * Unlike onResult, leaves the dialog open and records no analytics event; the callback
     * receives only the platform name, not the throwable.
     */
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtils.showToast(context, "分享失败");
        if (callback != null) {
            callback.onError4(share_media.getName());
        }
    }

    /**
     * Also leaves the dialog open; only the toast and the callback run.
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.showToast(context, "取消分享");
        if (callback != null) {
            callback.onCancel2(share_media.getName());
        }
    }

    /**
     * The builder's lists are assigned, not copied, so this dialog and the builder share the same
     * list objects.
     */
    private ShareDialog(Builder builder) {
        // 默认的分享菜单
        defaultItems = new ArrayList<>(Arrays.asList(
                new ShareItem("微信好友", ShareItem.WECHAT_MOMENT,
                        ResourceIds.ResourceIds2.share_wechat),
                new ShareItem("微信朋友圈", ShareItem.WECHAT_CIRCLE,
                        ResourceIds.ResourceIds2.share_wechat_circle),
                new ShareItem("新浪微博", ShareItem.WEIBO,
                        ResourceIds.ResourceIds2.share_weibo),
                new ShareItem("QQ好友", ShareItem.QQ,
                        ResourceIds.ResourceIds2.share_qq),
                new ShareItem("QQ空间", ShareItem.QZONE,
                        ResourceIds.ResourceIds2.share_qzone)
        ));

        this.callback = builder.callback;
        this.shareType = builder.shareType;
        this.interceptor = builder.interceptor;
        this.title = builder.title;
        this.description = builder.description;
        this.imageUrl = builder.imageUrl;
        this.webUrl = builder.webUrl;
        this.extraText = builder.extraText;
        this.initialItems = builder.items;
        this.extraItems = builder.extraItems;
        this.context = builder.context;
        // 分享平台
        shareAction = new ShareAction((Activity) this.context);
    }

    /**
     * No call site here reads the returned booleans. onShare receives a row key, while the other
     * three receive the SDK's platform name.
     */
    public interface ShareCallback {
        boolean onError4(String key);

        boolean onCancel2(String key);

        boolean onShare(String key);

        boolean onResult2(String key, ShareDialog shareDialog);
    }

    /**
     * A true return claims a primary-row tap. For extra rows the return value changes nothing.
     */
    public interface ShareInterceptor {
        boolean intercept(String key, View view, ShareDialog shareDialog);
    }

    /**
     * 那种类型的分享
     */
    public enum ShareType {
        // 普通分享
        NORMAL,
        // 图片分享
        PIC,
        SHARE_APP,
    }

    /**
     * 展示item的数据类
     */
    public static class ShareItem {
        /**
         * Keys that shareTo recognises; a row with any other key reaches only the interceptor.
         */
        public final static String WECHAT_MOMENT = "wechat_moment";
        public final static String WECHAT_CIRCLE = "wechat_circle";
        public final static String QQ = "qq";
        public final static String QZONE = "qzone";
        public final static String WEIBO = "weibo";
        // 分享平台名称
        private String title;
        // 分享平台唯一标示
        private String key;
        // 显示的icon
        @DrawableRes
        private int iconRes;

        public ShareItem(String title, String key, @DrawableRes int resId) {
            this.title = title;
            this.key = key;
            this.iconRes = resId;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Starts with the five platform rows. setItems replaces that list wholesale, while addItem and
     * addItemAt write into whichever list is current.
     */
    public static class Builder {
        // 那种类型的分享
        private ShareType shareType;
        // 分享的回调接口
        private ShareCallback callback;
        // 分享的拦截器
        private ShareInterceptor interceptor;
        // 分享的标题
        private String title;
        // 分享的描述
        private String description;
        // 分享的图片URL
        private String imageUrl;
        // 分享的链接URL
        private String webUrl;
        private String extraText;
        // 分享菜单中的额外菜单
        private List<ShareItem> extraItems;
        // 菜单中的item
        private List<ShareItem> items;
        // 上下文
        private Context context;

        public Builder(Context context) {
            items = new ArrayList<>(Arrays.asList(new ShareItem("微信好友",
                            ShareItem.WECHAT_MOMENT,
                            ResourceIds.ResourceIds2.share_wechat),
                    new ShareItem("微信朋友圈",
                            ShareItem.WECHAT_CIRCLE,
                            ResourceIds.ResourceIds2.share_wechat_circle),
                    new ShareItem("新浪微博",
                            ShareItem.WEIBO,
                            ResourceIds.ResourceIds2.share_weibo),
                    new ShareItem("QQ好友",
                            ShareItem.QQ,
                            ResourceIds.ResourceIds2.share_qq),
                    new ShareItem("QQ空间",
                            ShareItem.QZONE,
                            ResourceIds.ResourceIds2.share_qzone)));
            this.context = context;
        }

        public Builder addItemAt(int position, ShareItem item) {
            // Positions are clamped. With 5 rows, -2 inserts at index 0, 3 inserts before the
            // fourth row, and 9 appends at index 5.
            if (position <= 0) {
                items.add(0, item);
            } else {
                if (position >= items.size()) {
                    items.add(item);
                } else {
                    items.add(position, item);
                }
            }
            return this;
        }

        public Builder addItem(ShareItem item) {
            items.add(item);
            return this;
        }

        /**
         * Every build returns a new dialog that shares this builder's list objects.
         */
        public ShareDialog build() {
            return new ShareDialog(this);
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setImageUrl(String imgUrl) {
            this.imageUrl = imgUrl;
            return this;
        }

        public Builder setInterceptor(ShareInterceptor shareInterceptor) {
            this.interceptor = shareInterceptor;
            return this;
        }

        public Builder setExtraItems(List<ShareItem> items) {
            this.extraItems = items;
            return this;
        }

        public Builder setCallback2(ShareCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * A null or empty list makes the dialog fall back to defaultItems. Later addItem calls
         * write into the caller's list.
         */
        public Builder setItems(List<ShareItem> items) {
            this.items = items;
            return this;
        }

        /**
         * If this is never called, the type stays null: the shareToX methods then send the web
         * media, as for NORMAL, and onResult records SHARE.
         */
        public Builder setType(ShareType shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setWebUrl(String webUrl) {
            this.webUrl = webUrl;
            return this;
        }

        public Builder setExtraText(String text) {
            this.extraText = text;
            return this;
        }
    }
}
