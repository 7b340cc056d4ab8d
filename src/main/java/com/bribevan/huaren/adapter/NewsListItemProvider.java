/*
 * Renders text-story rows for view type 1, which the feed adapter assigns to text and aiKnow
 * items. The item's theme string is parsed to a number and used to look up a theme in
 * StoryThemeConfig.THEMES. That theme sets the text colours, the background (either a solid colour
 * or a tiled bitmap) and the label's background, icon and text colour. The row also shows an
 * optional author line, the first label, a bold font for aiKnow content, and a checkbox whose
 * visibility follows the owning CommonListAdapterHuaren's select mode.
 */
package com.bribevan.huaren.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ResourceIds;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.api.entity.TextStoryThemeEntity;
import com.bribevan.huaren.app.StoryThemeConfig;
import com.bribevan.huaren.utils.ListUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NewsListItemProvider extends BaseItemProvider<NewsListEntityHuaren> {
    @Override
    public int getLayoutId() {
        return ResourceIds.String.item_text_story;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewsListEntityHuaren item) {

        TextStoryThemeEntity themeEntity = StoryThemeConfig.THEMES.get(Integer.parseInt(item.getTheme()));
        // When the lookup returns null, theme 0 is used instead.
        if (themeEntity == null) {
            themeEntity = StoryThemeConfig.THEMES.get(0);
        }

        helper.setText(ResourceIds.DrawableIds2.tv_content, item.getContent())
                .setTextColor(ResourceIds.DrawableIds2.tv_content, Color.parseColor(themeEntity.getTextColor()))
                .setTextColor(ResourceIds.DrawableIds2.tv_author_name, Color.parseColor(themeEntity.getTextColor()));
        View v = helper.getView(ResourceIds.DrawableIds2.layout_story_bg);
        // Type 0 themes supply a colour string; any other type supplies a drawable resource that
        // is decoded into a bitmap.
        if (themeEntity.getType() == 0) {
            v.setBackgroundColor(Color.parseColor(themeEntity.getBackgroundColor()));
        } else {
            // image themes tile their background bitmap over the whole item
            Bitmap bgBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(),
                    themeEntity.getBackground());
            // The bitmap is wrapped in a BitmapDrawable because tile modes are set on the
            // drawable, not on the bitmap.
            Drawable bgDrawable = new BitmapDrawable(getContext().getResources(), bgBitmap);
            ((BitmapDrawable) bgDrawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            v.setBackground(bgDrawable);
        }

        // The author line shows only when both name and head URL are non-empty; otherwise both
        // views are gone, so a recycled row never keeps an earlier author.
        if (!TextUtils.isEmpty(item.getAuthorName()) && !TextUtils.isEmpty(item.getAuthorHead())) {
            helper.setVisible(ResourceIds.DrawableIds2.iv_author_head, true)
                    .setVisible(ResourceIds.DrawableIds2.tv_author_name, true)
                    .setText(ResourceIds.DrawableIds2.tv_author_name, item.getAuthorName());
            Glide.with(getContext()).load(item.getAuthorHead())
                    .placeholder(ResourceIds.ResourceIds2.ic_default_avatar)
                    .error(ResourceIds.ResourceIds2.ic_default_avatar)
                    .into((ImageView) helper.getView(ResourceIds.DrawableIds2.iv_author_head));
        } else {
            helper.setGone(ResourceIds.DrawableIds2.iv_author_head, true).
                    setGone(ResourceIds.DrawableIds2.tv_author_name, true);
        }

        if (!ListUtils.isEmpty(item.getLabels())) {
            // Only the first label is shown, and its background, icon and text colour all come
            // from the theme.
            helper.setText(ResourceIds.DrawableIds2.tv_label, item.getLabels().get(0))
                    .setBackgroundResource(ResourceIds.DrawableIds2.layout_label, themeEntity.getTagBgDrawable())
                    .setImageResource(ResourceIds.DrawableIds2.iv_label_icon, themeEntity.getTagIcon())
                    .setTextColor(ResourceIds.DrawableIds2.tv_label, Color.parseColor(themeEntity.getTagTextColor()))
                    .setVisible(ResourceIds.DrawableIds2.layout_label, true);
        } else {
            helper.setGone(ResourceIds.DrawableIds2.layout_label, true);
        }

        TextView title = helper.getView(ResourceIds.DrawableIds2.tv_content);
        // Both branches set the typeface, so a recycled row that was bold does not stay bold.
        if (item.getClassify().equals("aiKnow")) {
            title.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            title.setTypeface(Typeface.DEFAULT);
        }

        // The cast requires this provider to be added to a CommonListAdapterHuaren; under any
        // other adapter it throws ClassCastException.
        CommonListAdapterHuaren adapter = (CommonListAdapterHuaren) getAdapter();
        CheckBox cb = helper.getView(ResourceIds.DrawableIds2.cb_select);
        cb.setChecked(item.isSelected());
        cb.setVisibility(adapter.getSelectMode() ? View.VISIBLE : View.GONE);
    }
}
