/*
 * Exercises the video screens that the app's tabs open: VideoListActivity for a channel with its
 * inline ListVideoPlayer, YsVideoListActivity for films, and VideoTabFragment. Each list is
 * launched from a bare Host activity. next pulls the intent that launch just recorded from the
 * shadow application, so start can bring up the real screen with those extras. Rows are read from
 * BaseQuickAdapter data and RecyclerView children only after await confirms that the server's
 * items arrived.
 */
package com.bribevan.huaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.bribevan.huaren.R;
import com.bribevan.huaren.app.FullscreenPlayerActivity;
import com.bribevan.huaren.fragment.VideoTabFragment;
import com.bribevan.huaren.view.ListVideoPlayer;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.state.EmptyState;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import cn.jzvd.Jzvd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The video channel, full-screen playback through the app's media engine, the film and TV list, and the video tab's first page. */
public class VideoListsTest extends AccountTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /** Stands for the screen the lists are opened from (the tabs' host, an RxAppCompatActivity like MainActivityV2). */
    public static class Host extends RxAppCompatActivity {
    }

    /**
     * A live activity is needed before any launch call or fragment transaction, so one is built
     * and set up for each test instance.
     */
    private final Host host = Robolectric.buildActivity(Host.class).setup().get();

    /**
     * Each call consumes one recorded start, so calls must follow the launches in the same order.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the 视频 channel's list and returns its first row's player once both videos are listed. */
    private ListVideoPlayer firstPlayerOfTheVideoChannel() {
        VideoListActivity.launch(host, "shipin", "视频");
        VideoListActivity list = start(VideoListActivity.class, next());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The channel holds exactly two videos. Waiting for both ensures row 0 is bound before its
        // player is returned.
        await(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 2);
        return rows.getChildAt(0).findViewById(R.id.video_player);
    }

    @Test
    public void channelListsItsVideosInlineAndOpensTheFeed() {
        ListVideoPlayer player = firstPlayerOfTheVideoChannel();
        // A poster tap opens the vertical feed instead of playing inline. The feed's docId must
        // match the file name in the player's URL, which ties the tapped row to the opened video.
        player.posterImageView.performClick();
        Intent feed = next();
        assertEquals(TiktokVideoListActivity.class.getName(), feed.getComponent().getClassName());
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("/files/" + feed.getStringExtra("docId") + ".mp4"));

        // An unknown channel yields no items, so the MultiStatePage around the refresh layout must
        // switch to EmptyState.
        VideoListActivity.launch(host, "no-such-channel", "空");
        VideoListActivity empty = start(VideoListActivity.class, next());
        await(() -> ((MultiStatePage) empty.findViewById(R.id.refresh_layout).getParent()).getCurrentState() instanceof EmptyState);
    }

    @Test
    public void listPlayerPlaysThroughTheAppsMediaEngineAndGoesFullScreen() {
        ListVideoPlayer player = firstPlayerOfTheVideoChannel();
        player.clickArea.performClick();
        // Off Wi-Fi the player first asks; going on plays.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the dialog is confirmed, playback must run with FullscreenPlayerActivity as the
        // player's media interface.
        await(() -> player.mediaInterface instanceof FullscreenPlayerActivity);
        player.gotoFullscreen();
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        // backPress returns true when it handled the exit from full screen, and the player must be
        // back at normal size.
        assertTrue(Jzvd.backPress());
        assertEquals(Jzvd.SCREEN_NORMAL, player.screen);
    }

    @Test
    public void filmListOpensTheFeedWithTheMoviesMark() {
        YsVideoListActivity.launch(host, "yingshi");
        YsVideoListActivity list = start(YsVideoListActivity.class, next());
        RecyclerView rows = list.findViewById(R.id.video_recycler_view);
        // The film channel holds a single item.
        await(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        assertEquals("纪录片：远方的家", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent feed = next();
        // The feed intent must carry the film's id together with the mark movies.
        assertEquals("y1", feed.getStringExtra("docId"));
        assertEquals("movies", feed.getStringExtra("mark"));
    }

    @Test
    public void videoTabShowsItsFirstPage() {
        // commitNow attaches the fragment synchronously, so its views exist on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoTabFragment()).commitNow();
        ViewPager tabs = host.findViewById(R.id.vp_video_tab);
        // The tab pager opens on index 1, not on the first tab.
        assertEquals(1, tabs.getCurrentItem());
        await(() -> {
            View shown = null;
            // ViewPager's child order need not match page order, so the shown page is the child
            // whose left edge equals the current scroll offset.
            for (int i = 0; i < tabs.getChildCount(); i++) {
                if (tabs.getChildAt(i).getLeft() == tabs.getScrollX()) shown = tabs.getChildAt(i);
            }
            // Inside that page, child 0 of the ViewPager2 is its RecyclerView. Its first bound
            // item must be titled 归乡记.
            RecyclerView feed = shown == null ? null : (RecyclerView) ((ViewPager2) shown.findViewById(R.id.viewPager)).getChildAt(0);
            return feed != null && feed.getChildCount() > 0
                    && "归乡记".equals(((TextView) feed.getChildAt(0).findViewById(R.id.mT1)).getText().toString());
        });
        // The first tab, "更多微短剧", is the series grid.
        RecyclerView grid = host.findViewById(R.id.recycler_view);
        // ViewPager keeps the neighbouring page built, so tab 0's grid binds its two items even
        // though tab 1 is shown.
        await(() -> grid.getChildCount() == 2);
    }
}
