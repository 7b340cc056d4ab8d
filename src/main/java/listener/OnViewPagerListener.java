package listener;

/**
 * Page events of ViewPagerLayoutManager (one full-screen item per page).
 */
public interface OnViewPagerListener {
    /** The first page is laid out. */
    void onInitComplete();

    /** A page left the screen; isNext is true when it was the next page rather than the previous. */
    void onPageRelease(boolean isNext, int position);

    /** A page settled on screen; isBottom is true for the last page. */
    void onPageSelected(int position, boolean isBottom);
}
