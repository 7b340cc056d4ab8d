package com.bribevan.huaren.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.N_2;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.bribevan.huaren.R;

/**
 * Supplies the load-more footer views from recycle_load_more_view. Each view id below must exist
 * in that layout.
 */
public class CustomLoadMoreView extends BaseLoadMoreView {
    @N_2
    @Override
    public View getRootView(@N_2 ViewGroup parent) {
        // Inflated with attachToRoot false because the adapter attaches the view itself.
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_load_more_view, parent, false);
    }

    @N_2
    @Override
    public View getLoadingView(@N_2 BaseViewHolder holder) {
        return holder.getView(R.id.load_more_loading_view);
    }

    @N_2
    @Override
    public View getLoadComplete(@N_2 BaseViewHolder holder) {
        return holder.getView(R.id.load_more_load_complete_view);
    }

    @N_2
    @Override
    public View getLoadEndView(@N_2 BaseViewHolder holder) {
        return holder.getView(R.id.load_more_load_end_view);
    }

    @N_2
    @Override
    public View getLoadFailView(@N_2 BaseViewHolder holder) {
        return holder.getView(R.id.load_more_load_fail_view);
    }
}
