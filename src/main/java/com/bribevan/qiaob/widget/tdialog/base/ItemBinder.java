/*
 * Base adapter for list dialogs: every row inflates the same layout into a DialogHolder tied to
 * the dialog, and subclasses fill the row in onBind. onBindViewHolder also installs the row's
 * click handler, which reports the bound item and the dialog to the item click listener. setDialog
 * must run before rows are created, because onCreateViewHolder hands the current dialog to each
 * new holder; ListDialog.bindView calls it before setAdapter.
 */
package com.bribevan.qiaob.widget.tdialog.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.qiaob.widget.tdialog.TDialog;

import java.util.List;

/**
 * The adapter of a list dialog: one row layout, the items, and {@link #onBind} to fill a row.
 */
public abstract class ItemBinder<T> extends RecyclerView.Adapter<DialogHolder> {
    private final int layoutRes;
    private final List<T> items;
    private TDialog dialog;
    private ItemClickListener<T> itemClickListener;

    public ItemBinder(int layoutRes, List<T> items) {
        this.layoutRes = layoutRes;
        this.items = items;
    }

    protected abstract void onBind(DialogHolder holder, int position, T item);

    public void setDialog(TDialog dialog) {
        this.dialog = dialog;
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public DialogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new DialogHolder(view, dialog);
    }

    @Override
    public void onBindViewHolder(@NonNull DialogHolder holder, int position) {
        T item = items.get(position);
        onBind(holder, position, item);
        // The item is captured when the row is bound, but the position is read from the holder at
        // click time, so it reflects any moves since binding.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder, holder.getAdapterPosition(), item, dialog);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return items == null ? 0 : items.size();
    }

    public interface ItemClickListener<T> {
        void onItemClick(DialogHolder holder, int position, T item, TDialog dialog);
    }
}
