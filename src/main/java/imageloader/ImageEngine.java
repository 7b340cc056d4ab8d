/*
 * Image loading calls bound to a Context or Fragment: clearing the memory cache, pausing a
 * fragment's requests, and loading a URL into an ImageView with or without a placeholder. Each
 * load reports its outcome through an ImageLoadCallback.
 */
package imageloader;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The app's image loading engine: the calls com.bribevan.huaren.app.ImageLoader implements over Glide.
 */
public interface ImageEngine {
    void clearMemoryCache(@NonNull Context context);

    void pauseRequests(@NonNull Fragment fragment);

    void loadImage(@NonNull Fragment context, @NonNull String imgUrl, ImageView imageView, @NonNull ImageLoadCallback callback);

    void loadImageWithPlaceholder(@NonNull Fragment context, @NonNull String imgUrl, ImageView imageView, @NonNull ImageLoadCallback callback);
}
