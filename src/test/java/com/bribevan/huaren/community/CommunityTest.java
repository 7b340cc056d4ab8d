/*
 * Drives the community screens in Robolectric against an HTTP backend, covering the post list,
 * likes, author and topic navigation, the error page and topic paging. Each test opens a screen
 * and then polls with pumpUntil, inherited from NewsTests, until the asynchronous loads land. It
 * reaches views through the recursive find, row and texts helpers. The login state and the shared
 * server come from NewsTests. One test instead aims the API at its own MockWebServer, which
 * answers 500, through the ApiInterceptors override property.
 */
package com.bribevan.huaren.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.BlankActivity;
import com.bribevan.huaren.activity.LoginActivity;
import com.bribevan.huaren.activity.MainActivityV2;
import com.bribevan.huaren.activity.NewsDetailActivity;
import com.bribevan.huaren.activity.PersonalCenterActivity;
import com.bribevan.huaren.activity.TopicDetailActivity;
import com.bribevan.huaren.adapter.StoryListAdapter;
import com.bribevan.huaren.api.ApiInterceptors;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.StoryListEntity;
import com.bribevan.huaren.fragment.StoryChannelFragment;
import com.bribevan.huaren.news.NewsTests;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.state.ErrorState2;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Community tab: posts by channel and topic, likes; against the stand-in backend on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends NewsTests {

    @Test
    public void browseChannelLikeAndOpenTopic() {
        MainActivityV2 host = openCommunityTab();
        RecyclerView list = storyList(host.getWindow().getDecorView());
        StoryListAdapter adapter = (StoryListAdapter) list.getAdapter();
        // The recommend channel: the newest post first, and the most used topics above the posts.
        assertEquals("s2", adapter.getData().get(0).getNewsId());
        // The list has one header above the posts, so adapter position 2 is data index 1: the post
        // s1, second after the newest.
        assertEquals(1, adapter.getHeaderLayoutCount());
        assertTrue(texts(list).contains("#海外生活#"));

        // Liking while logged out opens the login screen and changes nothing.
        View row = row(list, 2);
        // A logged-out tap on like must start the login screen.
        row.findViewById(R.id.iv_like).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Data index 1 is the row taken at position 2, and its count stays at 1 because the tap
        // only led to login.
        assertEquals(1, adapter.getData().get(1).getLikeNum());

        login();
        // The same row view is reused after login. The check below polls both the entity flag and
        // the label, which must read 2 (the starting 1 plus this like), because the like resolves
        // asynchronously.
        row.findViewById(R.id.iv_like).performClick();
        StoryListEntity s1 = adapter.getData().get(1);
        assertTrue(pumpUntil(() -> s1.isLike() && "2".equals(((TextView) row.findViewById(R.id.tv_like)).getText().toString())));

        // The post opens in the detail screen at its share link.
        row.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The expected URL is built from server.url(), so it follows whatever port the shared
        // server was given.
        assertEquals(server.url() + "/h5/doc/s1", detail.getStringExtra("url"));

        // The avatar opens its author's page.
        row.findViewById(R.id.iv_head).performClick();
        Intent author = shadowOf(host).getNextStartedActivity();
        // The null guard turns a missing start into a plain failed equality instead of a
        // NullPointerException.
        assertEquals(PersonalCenterActivity.class.getName(), author == null ? null : author.getComponent().getClassName());

        // The topic opens its page, which shows the like the backend kept.
        row.findViewById(R.id.tv_topic).performClick();
        Intent topic = shadowOf(host).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        // setup() runs the full lifecycle, so this fresh page makes its own request. A liked flag
        // and a count of 2 here can therefore only come from what the backend stored.
        TopicDetailActivity page = Robolectric.buildActivity(TopicDetailActivity.class, topic).setup().get();
        RecyclerView topicList = page.findViewById(R.id.recycler_view);
        assertTrue(pumpUntil(() -> ((StoryListAdapter) topicList.getAdapter()).getData().size() == 1));
        StoryListEntity kept = ((StoryListAdapter) topicList.getAdapter()).getData().get(0);
        assertTrue(kept.isLike());
        assertEquals(2, kept.getLikeNum());
        assertTrue(texts(topicList).contains("分享你在海外的日常"));
    }

    @Test
    public void failedLoadWaitsOnTheErrorPageForATap() throws Exception {
        MockWebServer down = new MockWebServer();
        down.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500);
            }
        });
        down.start();
        // Points the API at the failing server for the fragment shown next, so
        // down.getRequestCount counts that fragment's requests.
        System.setProperty(ApiInterceptors.BACKEND_OVERRIDE, down.url("/").toString());
        try {
            BlankActivity host = show(StoryChannelFragment.newInstance("dynamic"));
            MultiStatePage state = find(host.getWindow().getDecorView(), MultiStatePage.class);
            assertTrue(pumpUntil(() -> state.getCurrentState() instanceof ErrorState2));
            // The condition never holds, so this pumps until the limit of 500 runs out. A count
            // still at 1 afterwards shows the error page made no retry on its own.
            pumpUntil(() -> false, 500);
            assertEquals(1, down.getRequestCount());
            assertTrue(state.getCurrentState() instanceof ErrorState2);

            // The last child of the state page is taken as the error view. One tap must send
            // exactly one more request, bringing the count to 2, and the page stays on the error
            // state because the server still answers 500.
            state.getChildAt(state.getChildCount() - 1).performClick();
            assertTrue(pumpUntil(() -> down.getRequestCount() == 2 && state.getCurrentState() instanceof ErrorState2));
        } finally {
            // Runs in finally, so the extra server stops even when an assertion fails.
            down.shutdown();
        }
    }

    @Test
    public void failedLikeIsUndone() {
        login();
        MainActivityV2 host = openCommunityTab();
        RecyclerView list = storyList(host.getWindow().getDecorView());
        StoryListEntity s1 = ((StoryListAdapter) list.getAdapter()).getData().get(1);
        // Stopping the shared server after the list has loaded makes only the like request fail.
        server.stop();
        row(list, 2).findViewById(R.id.iv_like).performClick();
        // Checked at once, with no pumping: the like is applied to the entity before the request
        // answers.
        assertTrue(s1.isLike());
        // Once the failure arrives, the flag is cleared and the count is back at its original 1.
        assertTrue(pumpUntil(() -> !s1.isLike()));
        assertEquals(1, s1.getLikeNum());
    }

    @Test
    public void topicLoadsItsSecondPageOnce() {
        login();
        // Ten posts are published to topic t1, each waited on with blockingFirst, so the backend
        // holds them before the page opens.
        for (int i = 0; i < 10; i++) {
            JsonObject post = new JsonObject();
            post.addProperty("content", "打卡 " + i);
            post.addProperty("subjectId", "t1");
            post.addProperty("theme", "1");
            post.addProperty("linkType", "text");
            RetrofitClient.getInstance().getApiService().publishDynamic(post).blockingFirst();
        }
        TopicDetailActivity page = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("subjectId", "t1")).setup().get();
        StoryListAdapter adapter = (StoryListAdapter) ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter();
        assertTrue(pumpUntil(() -> adapter.getData().size() == 10));
        // With the one post t1 already had, the topic holds 11 posts: a first page of 10 and a
        // second page of 1.
        adapter.getLoadMoreModule().loadMoreToLoading();
        assertTrue(pumpUntil(() -> adapter.getData().size() > 10));
        HashSet<String> ids = new HashSet<>();
        for (StoryListEntity story : adapter.getData()) {
            ids.add(story.getNewsId());
        }
        // Eleven distinct ids and eleven rows show the second page was appended once, with no row
        // added twice by a repeated load.
        assertEquals(11, ids.size());
        assertEquals(11, adapter.getData().size());
    }

    /** The main screen, switched to its community tab. */
    private static MainActivityV2 openCommunityTab() {
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        main.findViewById(R.id.tab_community).performClick();
        // Runs the tasks posted by the tab click, so the community page exists before the caller
        // looks for it.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static BlankActivity show(Fragment fragment) {
        BlankActivity host = Robolectric.buildActivity(BlankActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, and idling the looper then runs the work
        // the fragment posted on creation.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return host;
    }

    /** The story list of the page on screen, once its first page is in. */
    private static RecyclerView storyList(View root) {
        RecyclerView[] found = new RecyclerView[1];
        // Polls because the list may not exist yet or may still be empty. More than one item is
        // required, so a list holding only a header or footer is not taken as loaded.
        assertTrue(pumpUntil(() -> {
            found[0] = find(root, RecyclerView.class, v -> v.getAdapter() instanceof StoryListAdapter
                    && v.getAdapter().getItemCount() > 1);
            return found[0] != null;
        }));
        return found[0];
    }

    /** The row at this adapter position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // The row appears only after a later layout pass, so the code scrolls first and then polls
        // for the row's view.
        list.scrollToPosition(position);
        assertTrue(pumpUntil(() -> list.getLayoutManager().findViewByPosition(position) != null));
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, v -> true);
    }

    private static <T extends View> T find(View root, Class<T> type, java.util.function.Predicate<T> match) {
        // Only shown views match, which skips hidden pages such as other tabs. The search is
        // depth-first, and the first match wins.
        if (type.isInstance(root) && root.isShown() && match.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects the text of every TextView depth-first. Unlike find, it does not skip views that
     * are not shown.
     */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
