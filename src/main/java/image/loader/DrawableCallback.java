/*
 * Callback pair reporting a loaded drawable, which may be null, or a failure.
 */
package image.loader;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface DrawableCallback {
    void onDrawableReady(@Nullable Drawable drawable);

    void onLoadFailed();
}
