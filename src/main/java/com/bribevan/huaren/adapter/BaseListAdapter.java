/*
 * Generic RecyclerView adapter base that keeps a context and a list supplied from outside, reports
 * the list size as the item count, and on every bind attaches click and long-click handlers before
 * handing the row to the subclass's convertItem. Each handler passes the holder, the item looked
 * up by position and the position itself to whichever listener is set when the tap happens. The
 * list starts null and counts as empty until setData is called; setData does not notify, so
 * callers refresh the adapter themselves.
 */
package com.bribevan.huaren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<T> data;
    protected OnItemClickListener2<T> itemClickListener;
    protected OnItemLongClickListener<T> itemLongClickListener;

    public interface OnItemClickListener2<T> {
        void onItemClick(RecyclerView.ViewHolder holder, T data, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(RecyclerView.ViewHolder holder, T data, int position);
    }


    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list counts as zero, so getItemCount and removeItem work before setData.
     */
    protected int getDataSize() {
        return data == null ? 0 : data.size();
    }

    protected View createItemView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    /**
     * Does nothing on an empty or unset list; otherwise the position must be in range, because
     * List.remove throws for a bad index.
     */
    public void removeItem(int position) {
        if (getDataSize() == 0)
            return;
        data.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one are rebound because their click handlers captured old
        // positions. With 5 items, removing position 1 leaves 4 and rebinds positions 1 to 3;
        // removing position 4 leaves size 4, so this step is skipped.
        if (position != data.size())
            notifyItemRangeChanged(position, data.size() - position);
    }

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Returns null for an unset or empty list and, through the caught exception, for an
     * out-of-range index.
     */
    public T getItem(int pos) {
        if (data == null || data.size() == 0)
            return null;
        else {
            try {
                return data.get(pos);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public int getItemCount() {
        return getDataSize();
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    protected void bindItemClick(RecyclerView.ViewHolder holder, int position) {
        // The lambda captures the bind-time position, not the row's live adapter position.
        holder.itemView.setOnClickListener(view -> BaseListAdapter.this.onItemClick(position, holder, view));
    }

    protected void bindItemLongClick(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnLongClickListener(view -> BaseListAdapter.this.onItemLongClick(position, holder, view));
    }

    protected void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    protected void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    private void onItemClick(int position, RecyclerView.ViewHolder holder, View view) {
        if (position >= 0 && itemClickListener != null) {
            itemClickListener.onItemClick(holder, getItem(position), position);
        }
    }

    private boolean onItemLongClick(int position, RecyclerView.ViewHolder holder, View view) {
        if (position >= 0 && itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(holder, getItem(position), position);
        }
        // Always reports the long press as handled, even with no listener set, so Android does not
        // also deliver a click.
        return true;
    }

    public abstract void convertItem(RecyclerView.ViewHolder holder, int pos);

    public void setOnItemClickListener(OnItemClickListener2<T> listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        itemLongClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemClick(holder, position);
        bindItemLongClick(holder, position);
        convertItem(holder, position);
    }
}
