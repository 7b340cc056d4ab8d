/*
 * Supplies a load-more footer for the SmartRefreshLayout library: it extends SimpleComponent and
 * implements RefreshFooter. The one- and two-argument constructors inflate freshen_header_view
 * into the view itself, while the three-argument one only forwards to the superclass.
 * setNoMoreData returns true and changes no state.
 */
package com.bribevan.huaren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

import com.bribevan.huaren.R;

public class RefreshHeaderView extends SimpleComponent implements RefreshFooter {
    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(context, R.layout.freshen_header_view, this);
    }

    public RefreshHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean setNoMoreData(boolean colorful) {
        return true;
    }
}
