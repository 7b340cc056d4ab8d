package com.bribevan.huaren.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callbacks through which the media adapters hand off image loading and report add taps with
 * remaining capacity, plus item taps, long presses and select taps with path and position.
 */
public interface MediaActionListener {
    void loadImage(Context context, String url, ImageView imageView);

    void onAddClick(int canSelectCount);

    void onItemClick(String filePath, int position);

    void onItemLongClick(RecyclerView.ViewHolder holder, String filePath, int position);

    void onSelectClick(String filePath, int position);
}
