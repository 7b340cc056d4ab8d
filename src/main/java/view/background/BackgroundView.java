/*
 * Contract for views whose background can be set from a Drawable, a color int or a resource id,
 * plus an onLayout(changed, l, t, r, b) hook.
 */
package view.background;

import androidx.annotation.NonNull;

import android.graphics.drawable.Drawable;

public interface BackgroundView {
    void setBackground(@NonNull Drawable background);

    void setBackgroundColor(int color);

    void setBackgroundDrawable(@NonNull Drawable background);

    void setBackgroundResource(int resId);

    void onLayout(boolean changed, int l, int t, int r, int b);
}
