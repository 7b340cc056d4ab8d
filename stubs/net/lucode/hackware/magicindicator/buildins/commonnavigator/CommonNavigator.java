// Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator), which no registry
// here serves: a row of the adapter's titles over its indicator, scrolled sideways unless adjust mode
// spreads the titles over the width, and moved with the pager's page events.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    /** ViewPager's and ViewPager2's SCROLL_STATE_IDLE. */
    private static final int STATE_IDLE = 0;

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private int leftPadding;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<PositionData> positions = new ArrayList<>();
    private int selectedIndex;
    private int scrollState = STATE_IDLE;
    private float lastScrollPosition;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        selectedIndex = 0;
        init();
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        init();
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
        init();
    }

    public void notifyDataSetChanged() {
        init();
    }

    /** Rebuilds the titles and the indicator from the adapter, keeping the selected tab. */
    private void init() {
        removeAllViews();
        positions.clear();
        indicator = null;
        titleContainer = null;
        scrollView = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        FrameLayout indicatorContainer = new FrameLayout(context);
        titleContainer = new LinearLayout(context) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                onTitlesLaidOut();
            }
        };
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setPadding(leftPadding, 0, 0, 0);
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        int count = adapter.getCount();
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            if (!(title instanceof View)) {
                continue;
            }
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView((View) title, lp);
        }
        IPagerIndicator newIndicator = adapter.getIndicator(context);
        if (newIndicator instanceof View) {
            indicator = newIndicator;
            indicatorContainer.addView((View) newIndicator,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        markSelected(selectedIndex);
        settleTitles(selectedIndex);
    }

    private IPagerTitleView titleAt(int index) {
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return null;
        }
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    private int titleCount() {
        return titleContainer == null ? 0 : titleContainer.getChildCount();
    }

    /** Measures where each title and its text sit, then hands that to the indicator. */
    private void onTitlesLaidOut() {
        positions.clear();
        for (int i = 0; i < titleCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = titleContainer.getLeft() + v.getLeft();
            data.top = titleContainer.getTop() + v.getTop();
            data.right = titleContainer.getLeft() + v.getRight();
            data.bottom = titleContainer.getTop() + v.getBottom();
            // Any TextView title has its text measured here with its own paint: measureText gives
            // the width, and the font's ascent and descent give the height. MagicIndicator instead
            // asks titles that implement IMeasurablePagerTitleView for their content edges. It
            // uses the title's full bounds for every other title.
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                Paint paint = tv.getPaint();
                int textWidth = (int) paint.measureText(tv.getText().toString());
                Paint.FontMetrics fm = paint.getFontMetrics();
                int textHeight = (int) (fm.descent - fm.ascent);
                int cx = (data.left + data.right) / 2;
                int cy = (data.top + data.bottom) / 2;
                data.contentLeft = cx - textWidth / 2;
                data.contentRight = cx + textWidth / 2;
                data.contentTop = cy - textHeight / 2;
                data.contentBottom = cy + textHeight / 2;
            } else {
                data.contentLeft = data.left;
                data.contentTop = data.top;
                data.contentRight = data.right;
                data.contentBottom = data.bottom;
            }
            positions.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            if (scrollState == STATE_IDLE) {
                indicator.onPageScrolled(selectedIndex, 0f, 0);
            }
        }
        if (scrollState == STATE_IDLE) {
            scrollToTitle(selectedIndex, 0f, false);
        }
    }

    private void scrollToTitle(int index, float offset, boolean smooth) {
        if (scrollView == null || index < 0 || index >= positions.size()) {
            return;
        }
        float center = positions.get(index).centerX();
        if (offset > 0 && index + 1 < positions.size()) {
            center += (positions.get(index + 1).centerX() - center) * offset;
        }
        int x = (int) (center - scrollView.getWidth() / 2f);
        if (smooth) {
            scrollView.smoothScrollTo(x, 0);
        } else {
            scrollView.scrollTo(x, 0);
        }
    }

    private void markSelected(int index) {
        int count = titleCount();
        for (int i = 0; i < count; i++) {
            if (i == index) {
                titleAt(i).onSelected(i, count);
            } else {
                titleAt(i).onDeselected(i, count);
            }
        }
    }

    /** Shows the titles at rest on one page: it fully entered, the others fully left. */
    private void settleTitles(int index) {
        int count = titleCount();
        for (int i = 0; i < count; i++) {
            if (i == index) {
                titleAt(i).onEnter(i, count, 1f, false);
            } else {
                titleAt(i).onLeave(i, count, 1f, false);
            }
        }
        lastScrollPosition = index;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titleCount();
        if (position < 0 || position >= count) {
            return;
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        float current = position + positionOffset;
        boolean leftToRight = current >= lastScrollPosition;
        lastScrollPosition = current;
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titleAt(i).onLeave(i, count, positionOffset, leftToRight);
            } else if (i == position + 1) {
                titleAt(i).onEnter(i, count, positionOffset, leftToRight);
            } else {
                titleAt(i).onLeave(i, count, 1f, leftToRight);
            }
        }
        scrollToTitle(position, positionOffset, false);
    }

    public void onPageSelected(int position) {
        if (position < 0 || position >= titleCount()) {
            return;
        }
        selectedIndex = position;
        markSelected(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (scrollState == STATE_IDLE) {
            // Nothing is scrolling (a tap, or a page set without a pager): go straight there.
            settleTitles(position);
            if (indicator != null) {
                indicator.onPageScrolled(position, 0f, 0);
            }
            scrollToTitle(position, 0f, true);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
