/*
 * Implements the image selector library's ImageEngine by loading URLs into ImageViews through
 * Glide. One shared instance is handed out. Each method first runs the library's request check on
 * the context and returns without loading when it fails. Otherwise it builds a Glide request tied
 * to that context.
 */
package com.bribevan.qiaob.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.luck.picture.lib.engine.ImageEngine;

import app.resources.ResourceIds;

public class GlideImageEngine implements ImageEngine {
    /**
     * The holder class is loaded, and INSTANCE built, only on the first call. JVM class
     * initialization makes that creation happen once even across threads.
     */
    public static GlideImageEngine getInstance(){
        return GlideImageEngine.SingletonHolder.INSTANCE;
    }
    private static final class SingletonHolder {
        static final GlideImageEngine INSTANCE = new GlideImageEngine();
    }

    private GlideImageEngine(){

    }
    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       资源url
     * @param imageView 显示的ImageView
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // A rejected context turns the call into a no-op instead of reaching Glide.with, which
        // throws for a destroyed Activity.
        if (!com.luck.picture.lib.utils.ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       资源url
     * @param imageView 显示的ImageView
     * @param longImageWidth  目标宽
     * @param longImageHeight 目标高
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String url,  int longImageWidth, int longImageHeight) {
        if (!com.luck.picture.lib.utils.ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // override decodes at the given pixel size instead of the ImageView's measured size.
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .override(longImageWidth,longImageHeight)
                .into(imageView);
    }

    /**
     * 以位图方式加载 180x180 的图片，带变换和占位图
     */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!com.luck.picture.lib.utils.ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // sizeMultiplier 0.5 scales the 180 x 180 target, so the bitmap is decoded at about 90 x
        // 90 pixels. CenterCrop runs before RoundedCorners, so the 8 pixel radius is cut on the
        // cropped square. The placeholder shows until the bitmap arrives.
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(),new RoundedCorners(8))
                .placeholder(ResourceIds.drawable.picture_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!com.luck.picture.lib.utils.ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Grid cells decode at 200 x 200 and are center-cropped as a drawable rather than a
        // bitmap, with no rounding.
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(ResourceIds.drawable.picture_image_placeholder)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        if (!com.luck.picture.lib.utils.ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Pauses the requests of the Glide RequestManager for this context, and only
        // resumeRequests with the same context restarts them.
        com.bumptech.glide.Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        if (!com.luck.picture.lib.utils.ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        com.bumptech.glide.Glide.with(context).resumeRequests();
    }

}
