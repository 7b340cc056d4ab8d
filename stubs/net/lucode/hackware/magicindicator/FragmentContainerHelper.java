// Stand-in for MagicIndicator's FragmentContainerHelper (net.lucode.hackware.magicindicator): moves the
// indicators it was given to a selected page when no pager drives them.
package net.lucode.hackware.magicindicator;

public class FragmentContainerHelper {
    private final MagicIndicator[] indicators;

    public FragmentContainerHelper(MagicIndicator... indicators) {
        this.indicators = indicators;
    }

    public void handlePageSelected(int selectedIndex) {
        for (MagicIndicator indicator : indicators) {
            // With no scroll running, the navigator moves straight to the page.
            indicator.onPageSelected(selectedIndex);
        }
    }
}
