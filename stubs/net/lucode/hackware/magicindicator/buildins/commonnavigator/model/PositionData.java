// Stand-in for MagicIndicator's PositionData (net.lucode.hackware.magicindicator): where a title and its
// text sit inside the navigator, in pixels.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    /**
     * The library's PositionData names these mLeft, mContentLeft and so on, and has
     * horizontalCenter rather than centerX.
     */
    public int left, top, right, bottom;
    public int contentLeft, contentTop, contentRight, contentBottom;

    public int centerX() {
        return (left + right) / 2;
    }
}
