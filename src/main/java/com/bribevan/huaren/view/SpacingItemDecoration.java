/*
 * Adds a filled gap below chosen RecyclerView items. getItemOffsets makes room under each one and
 * onDraw paints that room in one colour. Both use hasGap, so the space and the painting always
 * agree.
 */
package com.bribevan.huaren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A coloured gap of {@code dividerHeight} px below each item of a vertical list, except the
 * first {@code headerCount} items and the last item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final Context context;
    private final Paint paint = new Paint();
    private int dividerHeight;
    private int headerCount;

    public SpacingItemDecoration(Context context) {
        this(context, 0, 0, 0);
    }

    /**
     * @param colorRes      colour resource of the gap, 0 for none
     * @param dividerHeight gap in px
     * @param headerCount   leading items without a gap
     */
    public SpacingItemDecoration(Context context, int colorRes, int dividerHeight, int headerCount) {
        this.context = context;
        this.headerCount = headerCount;
        setDivider(colorRes, dividerHeight);
    }

    public void setDivider(int colorRes, int dividerHeight) {
        // Colour 0 gives a transparent paint, so the gap is empty space.
        paint.setColor(colorRes == 0 ? 0 : ContextCompat.getColor(context, colorRes));
        this.dividerHeight = dividerHeight;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    private boolean hasGap(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Positions from headerCount to count − 2 get a gap; e.g. 5 items with headerCount 1 give
        // gaps under items 1, 2 and 3. A view with no adapter position (NO_POSITION) gets none.
        return position >= headerCount && position != RecyclerView.NO_POSITION && position < count - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom edge is offset, so each gap belongs to the item above it.
        outRect.set(0, 0, 0, hasGap(parent, view) ? dividerHeight : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasGap(parent, child)) {
                // The bar spans the list's padded width and fills the room getItemOffsets left
                // below the child.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + dividerHeight, paint);
            }
        }
    }
}
