/*
 * Success or failure of one image load; the failure's exception may be null.
 */
package imageloader;

import androidx.annotation.Nullable;

/**
 * The outcome of one ImageEngine load: exactly one of the two calls.
 */
public interface ImageLoadCallback {
    void onSuccess();

    void onFailure(@Nullable Exception e);
}
