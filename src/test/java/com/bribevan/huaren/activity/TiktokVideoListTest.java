/*
 * Drives TiktokVideoListActivity end to end with the AccountTestBase helpers. It launches the feed
 * through its Launcher, then passes the intent that launch recorded to start, so the activity gets
 * the same extras the app would send. Every later step waits with await on list or view state,
 * because data loads and view binding finish asynchronously. The login, like, detail-sheet and
 * comment steps run in this order on the same open feed.
 */
package com.bribevan.huaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bribevan.huaren.R;
import com.bribevan.qiaob.utils.RelativeTimeFormatter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The vertical feed opens on the tapped video with its own date, a logged-out like goes to login, a like is stored, the detail sheet shows the item, comments open. */
public class TiktokVideoListTest extends AccountTestBase {

    @Test
    public void feedStartsOnTheTappedVideoAndLikesAfterLogin() {
        Application app = RuntimeEnvironment.getApplication();
        TiktokVideoListActivity.Launcher.launch(app, "v2", "home");
        TiktokVideoListActivity feed = start(TiktokVideoListActivity.class, shadowOf(app).getNextStartedActivity());
        // ViewPager2 holds its pages in an internal RecyclerView as its first child, so child 0
        // gives access to the bound page views.
        RecyclerView pages = (RecyclerView) ((ViewPager2) feed.findViewById(R.id.mVp)).getChildAt(0);
        await(() -> pages.getChildCount() > 0);
        // The tapped id must be first in the list, which puts it on page 0.
        assertEquals("v2", feed.getVideoList().get(0).getId());
        assertTrue(((TextView) pages.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString().startsWith("法拉盛美食探店"));
        // The row shows the video's own date (seed: 2026-12-07 09:00:00), not the clock.
        assertEquals(RelativeTimeFormatter.formatRelativeTime("2026-12-07 09:00:00"),
                ((TextView) pages.getChildAt(0).findViewById(R.id.tvTime)).getText().toString());

        TextView zan = pages.getChildAt(0).findViewById(R.id.tvZan);
        zan.performClick();
        // With no session, the like tap must start LoginActivity instead of changing the count.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // After login the feed reloads and replaces its items. A different object at index 0 shows
        // that the reload finished before the second like.
        Object shown = feed.getVideoList().get(0);
        logIn("li.hua@mail.example", "huaren123");
        await(() -> feed.getVideoList().get(0) != shown);
        pages.getChildAt(0).findViewById(R.id.tvZan).performClick();
        // A count text of 1 shows that this row took the like.
        await(() -> "1".equals(((TextView) pages.getChildAt(0).findViewById(R.id.tvZan)).getText().toString()));
        // A reload from the server proves the like was stored, not only drawn, because the fresh
        // item must report isZan as yes.
        feed.initData();
        await(() -> "yes".equals(feed.getVideoList().get(0).getIsZan()));

        pages.getChildAt(0).findViewById(R.id.tvTitle).performClick();
        await(() -> feed.getSupportFragmentManager().findFragmentByTag("bottom_sheet_dialog_comment") != null);
        WebView detail = feed.getSupportFragmentManager().findFragmentByTag("bottom_sheet_dialog_comment").getView().findViewById(R.id.web_view);
        // The sheet's WebView must have loaded HTML that contains the title inside a closing div.
        assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains(">法拉盛美食探店</div>"));
        ((DialogFragment) feed.getSupportFragmentManager().findFragmentByTag("bottom_sheet_dialog_comment")).dismiss();
        await(() -> feed.getSupportFragmentManager().findFragmentByTag("bottom_sheet_dialog_comment") == null);

        // The earlier sheet was dismissed and its tag cleared, so a sheet found under this tag can
        // only come from the comment-count tap.
        pages.getChildAt(0).findViewById(R.id.tvCommonCount).performClick();
        await(() -> feed.getSupportFragmentManager().findFragmentByTag("bottom_sheet_dialog_comment") != null);
    }
}
