/*
 * Walks the mini-drama flow end to end. The screen opens on its second tab, whose vertical feed
 * shows 归乡记 first; the first tab's two-item grid then opens MiniVideoListActivity for a series.
 * There the first episode's player points at e1-1.mp4, liking while logged out starts
 * LoginActivity, and the episode picker dialog jumps to episode two. Finishing that episode
 * advances the pager once more and stores 2 under key e1 in the MINI_VIDEO_PLAY_RECORD
 * preferences.
 */
package com.bribevan.huaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.bribevan.huaren.R;
import com.bribevan.huaren.utils.PreferenceUtils;
import com.bribevan.huaren.view.JzvdStdTikTok;
import com.bribevan.huaren.view.MaxLineGridLayoutManager;

import cn.jzvd.Jzvd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The mini-drama screen opens on its feed, a series is picked from the grid, an episode from its picker, then the next one plays. */
public class MiniVideoSeriesTest extends AccountTestBase {

    @Test
    public void pickASeriesPlayAnEpisodeThenTheNext() {
        Application app = RuntimeEnvironment.getApplication();
        MiniVideoActivity mini = start(MiniVideoActivity.class, new Intent(app, MiniVideoActivity.class));
        ViewPager tabs = mini.findViewById(R.id.live_stream_sdk_viewpager);
        assertEquals(1, tabs.getCurrentItem());
        // ViewPager2 keeps its RecyclerView as child 0, so the feed rows are reached through that
        // child.
        RecyclerView feed = (RecyclerView) ((ViewPager2) mini.findViewById(R.id.viewPager)).getChildAt(0);
        await(() -> feed.getChildCount() > 0);
        assertEquals("归乡记", ((TextView) feed.getChildAt(0).findViewById(R.id.mT1)).getText().toString());

        tabs.setCurrentItem(0);
        RecyclerView grid = mini.findViewById(R.id.recycler_view);
        await(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MiniVideoListActivity.class.getName(), open.getComponent().getClassName());

        MiniVideoListActivity series = start(MiniVideoListActivity.class, open);
        RecyclerView episodes = (RecyclerView) ((ViewPager2) series.findViewById(R.id.view_pager)).getChildAt(0);
        await(() -> episodes.getChildCount() > 0);
        JzvdStdTikTok first = episodes.getChildAt(0).findViewById(R.id.video_player);
        assertTrue(first.jzDataSource.getCurrentUrl().toString().endsWith("/files/e1-1.mp4"));

        episodes.getChildAt(0).findViewById(R.id.iv_like).performClick();
        // With no one logged in, tapping like starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        episodes.getChildAt(0).findViewById(R.id.layout_series).performClick();
        // The episode picker is a DialogFragment added under the tag DialogTest; its three episode
        // numbers are laid out by MaxLineGridLayoutManager.
        await(() -> series.getSupportFragmentManager().findFragmentByTag("DialogTest") != null);
        DialogFragment picker = (DialogFragment) series.getSupportFragmentManager().findFragmentByTag("DialogTest");
        RecyclerView numbers = picker.getDialog().findViewById(R.id.rv_episodes);
        await(() -> numbers.getChildCount() == 3);
        assertTrue(numbers.getLayoutManager() instanceof MaxLineGridLayoutManager);
        numbers.getChildAt(1).performClick();
        ViewPager2 pager = series.findViewById(R.id.view_pager);
        // Picking index 1 must both move the pager and make the second episode's player the
        // current one, with e1-2.mp4 as its source.
        await(() -> pager.getCurrentItem() == 1 && Jzvd.CURRENT_JZVD != null
                && Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().toString().endsWith("/files/e1-2.mp4"));

        ((JzvdStdTikTok) Jzvd.CURRENT_JZVD).onCompletion();
        // After onCompletion on the current player the pager moves to index 2, and the play record
        // for key e1 holds that same index.
        await(() -> pager.getCurrentItem() == 2);
        assertEquals(2, PreferenceUtils.open("MINI_VIDEO_PLAY_RECORD").getInt("e1", 0));
    }
}
