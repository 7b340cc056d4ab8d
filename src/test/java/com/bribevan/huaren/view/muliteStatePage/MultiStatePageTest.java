/*
 * Binds a MultiStatePage around a content view placed in the middle of a LinearLayout, then
 * switches between loading, empty, error, not-login and content. A state's view counts as shown
 * when it is a visible child of the page other than the content. Retries are recorded by adding
 * the page each time the retry callback runs.
 */
package com.bribevan.huaren.view.muliteStatePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.view.muliteStatePage.state.EmptyState;
import com.bribevan.huaren.view.muliteStatePage.state.ErrorState2;
import com.bribevan.huaren.view.muliteStatePage.state.LoadingState;
import com.bribevan.huaren.view.muliteStatePage.state.NotLoginState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiStatePageTest {
    private LinearLayout parent;
    private View content;
    private final List<MultiStatePage> retries = new ArrayList<>();
    private MultiStatePage page;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The plain views on either side put the content at index 1 with a 100x200 size, so the
        // test can check that the page takes over both.
        parent = new LinearLayout(activity);
        parent.addView(new View(activity));
        content = new FrameLayout(activity);
        parent.addView(content, new LinearLayout.LayoutParams(100, 200));
        parent.addView(new View(activity));
        // Each retry callback receives the page, which is added to the list.
        page = MultiStatePageHelper.bind(content, retries::add);
    }

    /**
     * Returns the first visible child that is not the content, or null when only the content is
     * showing.
     */
    private View shownStateView() {
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child != content && child.getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void pageTakesTheContentsPlace() {
        assertSame(page, parent.getChildAt(1));
        assertSame(page, content.getParent());
        ViewGroup.LayoutParams params = page.getLayoutParams();
        assertEquals(100, params.width);
        assertEquals(200, params.height);
    }

    @Test
    public void switchesBetweenLoadingEmptyErrorAndContent() {
        page.showLoading();
        assertTrue(page.getCurrentState() instanceof LoadingState);
        // The content is hidden while a state is shown.
        assertEquals(View.GONE, content.getVisibility());
        // Loading offers no retry.
        shownStateView().performClick();
        assertTrue(retries.isEmpty());

        List<EmptyState> configured = new ArrayList<>();
        // The configuring lambda receives the state instance that then becomes current, and its
        // message shows in the state's view.
        page.showEmpty(state -> {
            configured.add(state);
            state.setMessage("暂无关注");
        });
        assertSame(page.getCurrentState(), configured.get(0));
        assertEquals("暂无关注", ((TextView) shownStateView().findViewById(R.id.state_message)).getText().toString());

        page.showError();
        assertTrue(page.getCurrentState() instanceof ErrorState2);
        View error = shownStateView();
        // Showing error leaves only one state visible, so the earlier loading and empty views have
        // been hidden.
        assertEquals(1, countVisibleStates());
        error.performClick();
        assertEquals(1, retries.size());
        // Tapping the error view calls the retry callback once, with the page itself.
        assertSame(page, retries.get(0));

        page.showContent();
        // Returning to the content clears the current state and hides every state view.
        assertNull(page.getCurrentState());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(0, countVisibleStates());
    }

    @Test
    public void stateByClassIsKeptAndAGivenInstanceReplacesIt() {
        NotLoginState first = page.showState(NotLoginState.class, false);
        page.showContent();
        // A second request for the same class returns the instance made the first time.
        assertSame(first, page.showState(NotLoginState.class, false));

        EmptyState custom = new EmptyState("暂无报料数据", R.drawable.state_error);
        // A given instance replaces the one kept for its class, so a later showEmpty uses the
        // custom instance and its message.
        page.showState(custom, false);
        page.showContent();
        page.showEmpty();
        assertSame(custom, page.getCurrentState());
        assertEquals("暂无报料数据", ((TextView) shownStateView().findViewById(R.id.state_message)).getText().toString());
    }

    /**
     * Uses the same filter as shownStateView, but counts the matches.
     */
    private int countVisibleStates() {
        int n = 0;
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child != content && child.getVisibility() == View.VISIBLE) {
                n++;
            }
        }
        return n;
    }
}
