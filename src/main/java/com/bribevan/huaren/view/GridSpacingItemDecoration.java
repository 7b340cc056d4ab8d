/*
 * Spreads a fixed gap between the cells of a RecyclerView grid by computing each item's offsets
 * from its column and row. getItemOffsets takes the column, row and cells per row from a
 * GridLayoutManager, the span index from a StaggeredGridLayoutManager, or treats any other manager
 * as one column. It then splits the gap across each cell's two sides so every column gets the same
 * total. With includeEdge the outer sides get the full gap; without it only inner gaps are set.
 * Header and footer positions get no offsets. Column count, orientation and the first staggered
 * full-span index are kept in fields and reused by later calls.
 */
package com.bribevan.huaren.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.annotation.NonNull;

/**
 * 网格装饰者（适用于GridLayoutManager，StaggeredGridLayoutManager都可以）
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 列数
     */
    private int spanCount;

    /**
     * 间距
     */
    private int spacing;

    /**
     * 是否包含边缘
     */
    private boolean includeEdge;

    /**
     * header数量
     */
    private int headerCount;

    /**
     * footer数量
     */
    private int footerCount = 0;

    /**
     * 第一行的索引
     */
    private int firstRowIndex = -1;

    /**
     * 排列方向
     */
    private int orientation = RecyclerView.VERTICAL;

    /**
     * Defaults includeEdge to true, so the outer edges get the full gap.
     */
    public GridSpacingItemDecoration(int spacing) {
        this(spacing, true);
    }

    public GridSpacingItemDecoration setFooterCount(int footerCount) {
        this.footerCount = footerCount;
        return this;
    }

    /**
     * Header and footer counts mark the positions skipped at each end; the setters return this so
     * calls can be chained.
     */
    public GridSpacingItemDecoration setHeaderAndFooterCount(int headerCount, int footerCount) {
        this.headerCount = headerCount;
        this.footerCount = footerCount;
        return this;
    }

    public GridSpacingItemDecoration setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
        return this;
    }

    public GridSpacingItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The item count includes headers and footers: with 10 items, 0 headers and footerCount 1,
        // positions 0 to 8 get offsets. A view with no adapter position gives -1, which fails the
        // first test when headerCount is 0 or more.
        int size = state.getItemCount();
        int index = size - 1;
        int position = parent.getChildAdapterPosition(view);
        if (headerCount <= position && position <= index - footerCount) {

            boolean isStaggered = false;
            //网格布局管理器
            int column, row;
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
                GridLayoutManager.SpanSizeLookup gridLayoutManagerSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
                int spanCount = gridLayoutManager.getSpanCount();
                int spanSize = gridLayoutManagerSpanSizeLookup.getSpanSize(position);
                orientation = gridLayoutManager.getOrientation();
                // The field becomes cells per row at this item's size: 4 spans with spanSize 2
                // gives 2, and span index 2 then gives column 1. It is overwritten for each item,
                // so it holds only the last item's value.
                this.spanCount = spanCount / spanSize;
                column = gridLayoutManagerSpanSizeLookup.getSpanIndex(position, spanCount) / spanSize;//列数(偏移量)
                // Counts each header as one row: with 2 headers, an item in span group 2 gets row
                // 0.
                row = gridLayoutManagerSpanSizeLookup.getSpanGroupIndex(position, spanCount) - headerCount;//行
            } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                orientation = staggeredGridLayoutManager.getOrientation();
                column = layoutParams.getSpanIndex();//列数
                // -1 means no row is known, so the first-row checks below fall back to the index
                // i.
                row = -1;//瀑布流拿不到行数
                // True only for a full-span item, which then gets no side offsets.
                isStaggered = layoutParams.isFullSpan();
                this.spanCount = staggeredGridLayoutManager.getSpanCount();
            } else {
                // Any other manager, or none, is treated as one column with no known row.
                column = 0;
                row = -1;
                this.spanCount = 1;
            }
            // Counts items after the headers, so the first item below them has i 0.
            int i = position - this.headerCount;//有header时候适用

            if (includeEdge) {
                if (isStaggered) {
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    if (orientation == RecyclerView.VERTICAL) {
                        // With spacing 12 and 3 columns, column 0 gets left 12 and right 4, column
                        // 1 gets 8 and 8, column 2 gets 4 and 12; outer sides get the full gap and
                        // each inner gap adds up to 12.
                        outRect.left = this.spacing - column * spacing / spanCount;//左侧距离 = 间距 - 列偏移量 * 间距 / 列数
                        //右侧距离 = (列偏移量+1) * 间距 / 列数
                        outRect.right = (column + 1) * spacing / spanCount;
                    } else {
                        //上面同理，只是倒了一下过来
                        outRect.top = this.spacing - column * spacing / spanCount;
                        outRect.bottom = (column + 1) * spacing / spanCount;
                    }
                }
                if (row > -1) {
                    // Only the first row gets a top gap; later rows get their top space from the
                    // bottom gap of the row above.
                    if (row < 1 && i < spanCount) {//第一行
                        if (orientation == RecyclerView.VERTICAL) {
                            outRect.top = spacing;
                        } else {
                            outRect.left = spacing;
                        }
                    }
                } else {
                    // The first full-span item among the first spanCount items is stored once and
                    // kept for every later call, even after the data changes.
                    if (firstRowIndex == -1 && i < spanCount && isStaggered) {
                        firstRowIndex = i;
                    }
                    // In horizontal lists, first-row items get a left gap: each i below spanCount
                    // when no full-span index is stored, otherwise only items before it.
                    if ((firstRowIndex == -1 || i < firstRowIndex) && i < spanCount) {//第一行
                        if (orientation != RecyclerView.VERTICAL) {
                            outRect.left = spacing;
                        }
                    }
                }

                if (orientation == RecyclerView.VERTICAL) {
                    // Every item gets the full gap after it along the scroll direction, which also
                    // spaces it from the next row.
                    outRect.bottom = spacing;//都设置底部间距
                } else {
                    outRect.right = spacing;
                }
            } else {
                if (isStaggered) {
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    if (orientation == RecyclerView.VERTICAL) {
                        // With spacing 12 and 3 columns, column 0 gets left 0 and right 8, column
                        // 1 gets 4 and 4, column 2 gets 8 and 0; outer sides stay flush and each
                        // inner gap adds up to 12.
                        outRect.left = column * spacing / spanCount;//左侧距离 = 列偏移量 * 间距 / 列数
                        //右侧距离 = 间距 - (列偏移量+1) * 间距 / 列数
                        outRect.right = this.spacing - (column + 1) * spacing / spanCount;
                    } else {
                        //上面同理，只是倒了一下过来
                        outRect.top = column * spacing / spanCount;
                        outRect.bottom = this.spacing - (column + 1) * spacing / spanCount;
                    }
                }

                if (row > -1) {
                    // No bottom gap is set in this branch, so each row after the first takes the
                    // row gap as its top.
                    if (row >= 1) {//不是第一行
                        if (orientation == RecyclerView.VERTICAL) {
                            outRect.top = spacing;
                        } else {
                            outRect.left = spacing;
                        }
                    }
                } else {
                    if (firstRowIndex == -1 && i < spanCount && isStaggered) {
                        firstRowIndex = i;
                    }
                    // Because && binds tighter than ||, a top gap goes to any item past the first
                    // spanCount, to any full-span item but i 0, or to every item but i 0 once a
                    // full-span index is stored.
                    if (i >= spanCount || isStaggered && i != 0 || firstRowIndex != -1 && i != 0) {//不是第一行（spanCount就是一行里面item的长度）
                        if (orientation == RecyclerView.VERTICAL) {
                            outRect.top = spacing;//设置顶部间距
                        } else {
                            outRect.left = spacing;
                        }
                    }
                }
            }
        }
    }
}
