/*
 * Adapts Glide to the ImageEngine interface. It can clear Glide's memory cache, pause a fragment's
 * requests, and load a URL into an ImageView while reporting the outcome to an ImageLoadCallback.
 * Both load methods tie the request to the fragment's lifecycle through Glide.with(fragment), and
 * each attaches a listener that calls onFailure(null) or onSuccess. Only loadImageWithPlaceholder
 * applies the shared requestOptions.
 */
package com.bribevan.huaren.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import imageloader.ImageEngine;
import imageloader.ImageLoadCallback;

public class ImageLoader implements ImageEngine {
    /**
     * On failure it shows the platform's stat_notify_error drawable; it also loads at high
     * priority and caches on disk only the decoded resource, not the source data. One instance is
     * shared by every call on this loader.
     */
    RequestOptions requestOptions = new RequestOptions().error(android.R.drawable.stat_notify_error).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    @Override
    public void clearMemoryCache(@NonNull Context context) {
        // Drops decoded images held in memory for the whole app; Glide requires this on the main
        // thread.
        Glide.get(context).clearMemory();
    }

    @Override
    public void pauseRequests(@NonNull Fragment fragment) {
        Glide.with(fragment).pauseRequests();
    }

    @Override
    public void loadImage(@NonNull Fragment context, @NonNull String imgUrl, ImageView imageView, @NonNull ImageLoadCallback callback) {
        Glide.with(context)
                .load(imgUrl)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The GlideException is not forwarded, so the callback never learns the
                        // failure cause.
                        callback.onFailure(null);
                        // Returning false lets Glide continue and hand the failure to the target,
                        // as if no listener were attached.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onSuccess();
                        // Returning false lets Glide set the drawable into the ImageView; true
                        // would leave the view untouched.
                        return false;
                    }
                })
                .into(imageView);
    }


    @Override
    public void loadImageWithPlaceholder(@NonNull Fragment context, @NonNull String imgUrl, ImageView imageView, @NonNull ImageLoadCallback callback) {
        Glide.with(context)
                .load(imgUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        callback.onFailure(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onSuccess();
                        return false;
                    }
                })
                .apply(requestOptions)
                .into(imageView);
    }
}
