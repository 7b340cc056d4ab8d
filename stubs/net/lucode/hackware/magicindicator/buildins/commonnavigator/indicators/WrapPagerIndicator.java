// Stand-in for MagicIndicator's WrapPagerIndicator (net.lucode.hackware.magicindicator), which no
// registry here serves: a filled rounded box around the current title's text that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class WrapPagerIndicator extends View implements IPagerIndicator {
    private int horizontalPadding;
    private int verticalPadding;
    private float roundRadius = -1;
    private List<PositionData> positions;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public WrapPagerIndicator(Context context) {
        super(context);
        horizontalPadding = UIUtil.dip2px(context, 10);
        verticalPadding = UIUtil.dip2px(context, 6);
        paint.setColor(0xFFEBEBEB);
    }

    public void setFillColor(int fillColor) {
        paint.setColor(fillColor);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (box.width() > 0) {
            // Unset, or larger than the box allows, the corners make a pill.
            float r = roundRadius < 0 ? box.height() / 2 : Math.min(roundRadius, box.height() / 2);
            canvas.drawRoundRect(box, r, r, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        int last = positions.size() - 1;
        // An index past either end is clamped to the first or last title here; the library
        // extrapolates an imitative position beyond the edge instead, so the box stops at the last
        // tab rather than sliding on as it does there.
        PositionData a = positions.get(Math.min(Math.max(position, 0), last));
        PositionData b = positions.get(Math.min(Math.max(position + 1, 0), last));
        box.left = a.contentLeft - horizontalPadding + (b.contentLeft - a.contentLeft) * positionOffset;
        box.right = a.contentRight + horizontalPadding + (b.contentRight - a.contentRight) * positionOffset;
        box.top = a.contentTop - verticalPadding + (b.contentTop - a.contentTop) * positionOffset;
        box.bottom = a.contentBottom + verticalPadding + (b.contentBottom - a.contentBottom) * positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }
}
