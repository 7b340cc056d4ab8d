/*
 * Drives DragItemCallback by hand on a four-column grid of three pictures, with no real touch
 * input. The picture list is shared: the adapter shows it, and the callback reorders it and
 * removes items from it in place. A listener records every drag-state change, so the exact order
 * of the dragging, over-delete, delete and end events can be checked.
 */
package com.bribevan.huaren.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.adapter.ImagePreviewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DragItemCallbackTest {

    /**
     * Kept mutable because the callback moves and removes entries in this same list; the
     * assertions read it directly.
     */
    private final List<String> pictures = new ArrayList<>(Arrays.asList("a.jpg", "b.jpg", "c.jpg"));
    private final List<String> events = new ArrayList<>();
    private RecyclerView grid;
    private DragItemCallback<String> callback;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(context);
        // With a maximum of nine and only three pictures, the adapter shows an extra add cell at
        // position 3, which later assertions rely on.
        adapter.setMaxCount(9);
        adapter.setData(pictures);
        grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        grid.setAdapter(adapter);
        // The grid is measured and laid out so that findViewHolderForAdapterPosition can return
        // holders; without a layout, cell() would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 400);
        // The scroll view ends 500px down; below it lies the delete zone.
        NestedScrollView scrollView = new NestedScrollView(context);
        // Only the bottom edge at 500px matters here: drags whose y ends below it count as over
        // the delete zone.
        scrollView.layout(0, 0, 400, 500);
        callback = new DragItemCallback<>(false, pictures, scrollView, adapter);
        callback.setDragStateListener(new DragItemCallback.DragStateListener() {
            public void setDragging(boolean isDragging) { events.add("dragging " + isDragging); }
            public void setOverDelete(boolean isOverDelete) { events.add("over " + isOverDelete); }
            public void onDelete() { events.add("delete"); }
            public void onDragEnd() { events.add("end"); }
        });
    }

    /**
     * Returns null for a position that has no bound holder.
     */
    private RecyclerView.ViewHolder cell(int position) {
        return grid.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void dragReordersPicturesButNeverMovesOrOntoTheAddCell() {
        // Moving 0 onto 2 gives b, c, a and not c, b, a, so the move removes the item and
        // reinserts it rather than swapping the two.
        assertTrue(callback.onMove(grid, cell(0), cell(2)));
        assertEquals(Arrays.asList("b.jpg", "c.jpg", "a.jpg"), pictures);
        // A move onto the add cell is refused and leaves the list as it was.
        assertFalse(callback.onMove(grid, cell(1), cell(3)));
        // Zero movement flags mean the add cell can never be picked up.
        assertEquals(0, callback.getMovementFlags(grid, cell(3)));
        assertFalse(callback.isLongPressDragEnabled());
    }

    @Test
    public void pictureLetGoOverTheDeleteZoneIsRemovedAndOneLetGoAboveItStays() {
        Canvas canvas = new Canvas();
        callback.onSelectedChanged(cell(1), ItemTouchHelper.ACTION_STATE_DRAG);
        // A dy of 0 keeps the picture over the grid, so releasing it reports dragging false and
        // end, and removes nothing.
        callback.onChildDraw(canvas, grid, cell(1), 0, 0, ItemTouchHelper.ACTION_STATE_DRAG, true);
        callback.clearView(grid, cell(1));
        assertEquals(3, pictures.size());

        callback.onSelectedChanged(cell(1), ItemTouchHelper.ACTION_STATE_DRAG);
        // A dy of 1000 carries the picture past the 500px edge and reports over true.
        callback.onChildDraw(canvas, grid, cell(1), 0, 1000, ItemTouchHelper.ACTION_STATE_DRAG, true);
        // The frame with isCurrentlyActive false is the finger lifting; it reports over false but
        // still leads to removal.
        callback.onChildDraw(canvas, grid, cell(1), 0, 1000, ItemTouchHelper.ACTION_STATE_DRAG, false);
        // clearView after a release over the zone removes b.jpg and then reports delete followed
        // by end.
        callback.clearView(grid, cell(1));
        assertEquals(Arrays.asList("a.jpg", "c.jpg"), pictures);
        assertEquals(Arrays.asList("dragging true", "dragging false", "end",
                "dragging true", "over true", "over false", "dragging false", "delete", "end"), events);
    }
}
