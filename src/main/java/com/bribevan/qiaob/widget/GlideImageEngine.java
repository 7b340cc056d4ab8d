package com.bribevan.qiaob.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.K_2;
import com.bumptech.glide.load.resource.bitmap.m_2;
import com.luck.picture.lib.engine.f_2;

import app.resources.ResourceIds;

/**
 * Single shared instance held lazily through the holder class. The JVM initialises the holder on
 * first use, which makes creation thread-safe without locking.
 */
public class GlideImageEngine implements f_2 {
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
    public void a(Context context, String url, ImageView imageView) {
        // Every method returns without doing anything when this check on the context fails.
        if (!com.luck.picture.lib.utils.a_2.a(context)) {
            return;
        }
        com.bumptech.glide.b_2.E(context)
                .t(url)
                .l1(imageView);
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
    public void e(Context context, ImageView imageView, String url,  int longImageWidth, int longImageHeight) {
        if (!com.luck.picture.lib.utils.a_2.a(context)) {
            return;
        }
        com.bumptech.glide.b_2.E(context)
                .t(url)
                .w0(longImageWidth,longImageHeight)
                .l1(imageView);
    }

    /**
     * 以位图方式加载 180x180 的图片，带变换和占位图
     */
    @Override
    public void d(Context context, String url, ImageView imageView) {
        if (!com.luck.picture.lib.utils.a_2.a(context)) {
            return;
        }
        com.bumptech.glide.b_2.E(context)
                .x()
                .t(url)
                .w0(180, 180)
                .G0(0.5f)
                .P0(new m_2(),new K_2(8))
                .x0(ResourceIds.drawable.picture_image_placeholder)
                .l1(imageView);
    }

    @Override
    public void f(Context context, String url, ImageView imageView) {
        if (!com.luck.picture.lib.utils.a_2.a(context)) {
            return;
        }
        com.bumptech.glide.b_2.E(context)
                .t(url)
                .w0(200, 200)
                .c()
                .x0(ResourceIds.drawable.picture_image_placeholder)
                .l1(imageView);
    }

    @Override
    public void b(Context context) {
        if (!com.luck.picture.lib.utils.a_2.a(context)) {
            return;
        }
        com.bumptech.glide.b_2.E(context).U();
    }

    @Override
    public void c(Context context) {
        if (!com.luck.picture.lib.utils.a_2.a(context)) {
            return;
        }
        com.bumptech.glide.b_2.E(context).W();
    }

}
