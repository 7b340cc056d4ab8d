/*
 * ItemTouchHelper drives this callback. getMovementFlags decides what may be dragged, onMove
 * reorders data while the finger moves, onChildDraw tracks whether the item is over the delete
 * zone, and clearView ends the drag by deleting or just resetting. data must be the list the
 * adapter shows, because onMove changes it directly and only notifies the adapter. overDelete is
 * the one state carried across these calls.
 */
package com.bribevan.huaren.utils;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.adapter.BaseListAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Reorders the items of a picture grid by dragging, and deletes an item that is let go below the
 * scroll view, over the delete zone at the bottom of the screen. The slot after the last item
 * (the add cell) neither moves nor takes an item.
 */
public class DragItemCallback<T> extends ItemTouchHelper.Callback {

    public interface DragStateListener {
        /** An item is being dragged (true) or has been let go (false). */
        void setDragging(boolean isDragging);

        /** The dragged item entered (true) or left (false) the delete zone. */
        void setOverDelete(boolean isOverDelete);

        void onDelete();

        void onDragEnd();
    }

    /**
     * When false, a drag starts only where other code calls ItemTouchHelper.startDrag.
     */
    private final boolean longPressDragEnabled;
    private final List<T> data;
    private final NestedScrollView scrollView;
    private final BaseListAdapter<T> adapter;
    private DragStateListener listener;
    private boolean overDelete;

    public DragItemCallback(boolean longPressDragEnabled, List<T> data, NestedScrollView scrollView,
                            BaseListAdapter<T> adapter) {
        this.longPressDragEnabled = longPressDragEnabled;
        this.data = data;
        this.scrollView = scrollView;
        this.adapter = adapter;
    }

    public void setDragListener(DragStateListener listener) {
        this.listener = listener;
    }

    /** Other name of {@link #setDragListener(DragStateListener)}. */
    public void setDragStateListener(DragStateListener listener) {
        setDragListener(listener);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Positions from data.size() on belong to the add cell. Returning 0 flags keeps it from
        // being picked up.
        if (viewHolder.getAdapterPosition() >= data.size()) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Dropping onto the add cell or a stale position is refused, so the add cell stays last.
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return false;
        }
        // Adjacent swaps shift the items in between by one. Moving from 1 to 4 swaps 1-2, 2-3 and
        // 3-4, so the dragged item ends at 4 and the old items 2 to 4 move to 1 to 3, which
        // matches the single notifyItemMoved.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start of a drag is reported here; its end is reported from clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && listener != null) {
            listener.setDragging(true);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            View item = viewHolder.itemView;
            // isCurrentlyActive is true while the finger is down. Afterwards the view animates
            // back, and hiding it is all that is left to do.
            if (isCurrentlyActive) {
                int[] itemLocation = new int[2];
                recyclerView.getLocationInWindow(itemLocation);
                int[] scrollLocation = new int[2];
                scrollView.getLocationInWindow(scrollLocation);
                // The item's bottom in the window is the recycler's window y, plus the item's
                // bottom inside it, plus the drag offset. For example, 200 + 500 + 300 = 1000 is
                // past a scroll view at 100 with height 800 (bottom 900), so the item counts as
                // over delete.
                float itemBottom = itemLocation[1] + item.getBottom() + dY;
                setOverDelete(itemBottom > scrollLocation[1] + scrollView.getHeight());
            } else if (overDelete) {
                // Let go over the delete zone: hidden now, removed once the drag has ended.
                item.setVisibility(View.INVISIBLE);
            }
        }
        // super applies dX and dY as the view's translation, so it must run for the item to follow
        // the finger.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Views are reused, so a view hidden at release must be made visible again.
        viewHolder.itemView.setVisibility(View.VISIBLE);
        // Read before setOverDelete(false) clears it. The listener therefore hears the zone being
        // left and the drag ending before onDelete.
        boolean delete = overDelete;
        setOverDelete(false);
        if (listener != null) {
            listener.setDragging(false);
        }
        int position = viewHolder.getAdapterPosition();
        // A position of -1 or past the data means the item is no longer in place, and nothing is
        // removed.
        if (delete && position >= 0 && position < data.size()) {
            adapter.removeItem(position);
            if (listener != null) {
                listener.onDelete();
            }
        }
        if (listener != null) {
            listener.onDragEnd();
        }
    }

    private void setOverDelete(boolean over) {
        // Only real changes reach the listener, so onChildDraw can call this on every frame.
        if (over != overDelete) {
            overDelete = over;
            if (listener != null) {
                listener.setOverDelete(over);
            }
        }
    }
}
