/*
 * Contract for fragment-scoped image loading: an initialize call that takes a Context, load and
 * preload calls that bind a URL to an ImageView and report through DrawableCallback, and a
 * per-fragment cancel.
 */
package image.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;

public interface ImageLoader {
    void initialize(@NonNull Context context);

    void cancel(@NonNull Fragment fragment);

    void loadImage(@NonNull Fragment fragment, @NonNull String url, final ImageView imageView, @NonNull DrawableCallback callback);

    void preloadImage(@NonNull Fragment fragment, @NonNull String url, final ImageView imageView, @NonNull DrawableCallback callback);
}
