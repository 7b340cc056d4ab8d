/*
 * Follows the news flows from the home screen against the backend: the all-services grid and a
 * channel's news list, an article page with its links, script bridge, like and collect buttons and
 * the read history, and a search that stores its term. Screens are opened with
 * HomeFeedTest.openHome, tapRow and launchNext, and pumpUntil runs the main loop until a condition
 * holds. rows and ids read a list's adapter data and the news ids in it.
 */
package com.bribevan.huaren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.AllServiceActivity;
import com.bribevan.huaren.activity.LoginActivity;
import com.bribevan.huaren.activity.NewsDetailActivity;
import com.bribevan.huaren.activity.NewsListActivity;
import com.bribevan.huaren.activity.SearchActivity;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.ChannelEntity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.api.service.ReadHistoryService;
import com.bribevan.huaren.api.service.SearchHistoryService;
import com.bribevan.huaren.fragment.HomeFragment;
import com.bribevan.huaren.utils.PreferenceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest extends NewsTests {

    @Test
    public void allServicesOfTheCityAndAMenusList() throws Exception {
        HomeFragment home = HomeFeedTest.openHome();
        // The main screen asks the backend whether to show films; it has mini dramas, so it says yes.
        assertTrue(pumpUntil(() -> PreferenceUtils.getInstance().getBoolean("show_mini_video", false)));
        RecyclerView menu = home.getView().findViewById(R.id.menu_list);
        // The last menu entry is tapped, after scrollToPosition lays its row out; it opens
        // AllServiceActivity.
        int more = menu.getAdapter().getItemCount() - 1;
        menu.scrollToPosition(more);
        tapRow(menu, more);
        AllServiceActivity all = launchNext(home.requireActivity());
        RecyclerView grid = all.findViewById(R.id.recycler_view);
        assertTrue(pumpUntil(() -> rows(grid).size() > 0));
        List<String> names = new ArrayList<>();
        for (Object button : rows(grid)) {
            names.add(((ChannelEntity) button).getName());
        }
        // The grid lists the channels' names in this order.
        assertEquals(List.of("资讯", "视频", "影视", "AI知识", "更多"), names);

        tapRow(grid, 0);
        NewsListActivity list = launchNext(all);
        RecyclerView news = list.findViewById(R.id.recycler_view);
        assertTrue(pumpUntil(() -> rows(news).size() > 0));
        // The first channel's news list holds the articles n5, n2, n1 in that order.
        assertEquals(List.of("n5", "n2", "n1"), ids(rows(news)));
    }

    @Test
    public void readsLikesAndCollectsAnArticle() throws Exception {
        HomeFragment home = HomeFeedTest.openHome();
        // The first home channel shows v1 and then n1, so row 1 is the article n1.
        assertEquals(List.of("v1", "n1"), HomeFeedTest.firstChannel(home.getView()));
        tapRow(home.getView().findViewById(R.id.recycler_view), 1);
        NewsDetailActivity article = launchNext(home.requireActivity());
        View web = article.findViewById(R.id.web_view);
        String url = shadowOf((android.webkit.WebView) web).getLastLoadedUrl();
        assertEquals(server.url() + "/h5/doc/n1?from=app", url);
        // A link of the article's own site opens in the page; one to another site goes to the browser.
        WebViewClient client = shadowOf((android.webkit.WebView) web).getWebViewClient();
        // false means the link loads inside the page; true means the app handled it, here by
        // starting an activity whose data is the outside URL.
        assertFalse(client.shouldOverrideUrlLoading((android.webkit.WebView) web, server.url() + "/h5/doc/n2"));
        assertTrue(client.shouldOverrideUrlLoading((android.webkit.WebView) web, "https://www.example.org/"));
        assertEquals("https://www.example.org/", shadowOf(article).getNextStartedActivity().getDataString());
        // The page hands the screen its counts through the bridge, as its script does.
        Object bridge = shadowOf((android.webkit.WebView) web).getJavascriptInterface("CnsBridge");
        String html = read(url);
        // Adds 20, the length of CnsBridge.loadData(' , so at points at the first character of the
        // quoted argument; the substring runs to the closing ') and turns escaped quotes back into
        // plain ones before the JSON is passed to loadData.
        int at = html.indexOf("CnsBridge.loadData('") + 20;
        call(bridge, "loadData", html.substring(at, html.indexOf("')", at)).replace("\\'", "'"));
        // A condition that is never true makes pumpUntil run for its whole timeout, letting the
        // work the bridge posted finish; its result is ignored.
        pumpUntil(() -> false);
        TextView likes = article.findViewById(R.id.like_count_text_view);
        assertEquals("1", likes.getText().toString());
        assertEquals("1", ((TextView) article.findViewById(R.id.comment_count_text_view)).getText().toString());

        // Logged out, a like opens the login screen instead.
        article.findViewById(R.id.like_button).performClick();
        // A like while logged out starts LoginActivity; after login() the same button raises the
        // count from 1 to 2.
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        login();
        article.findViewById(R.id.like_button).performClick();
        assertTrue(pumpUntil(() -> "2".contentEquals(likes.getText())));
        article.findViewById(R.id.collect_button).performClick();
        assertTrue(pumpUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));

        // The tap on the list kept the article in the read history.
        List<NewsListEntityHuaren> history = new ArrayList<>();
        // A failure is rethrown as an AssertionError so it fails the test instead of leaving
        // history empty.
        new ReadHistoryService().loadReadHistory(1, new ResultCallback<List<NewsListEntityHuaren>>() {
            @Override
            public void onSuccess(List<NewsListEntityHuaren> result) {
                history.addAll(result);
            }

            @Override
            public void onFailure(Exception e) {
                throw new AssertionError(e);
            }
        });
        // The newest entry is the article opened from the list.
        assertTrue(pumpUntil(() -> !history.isEmpty()));
        assertEquals("春节回国出行指南", history.get(0).getTitle());
    }

    @Test
    public void searchesNewsAndKeepsTheTerm() throws Exception {
        HomeFragment home = HomeFeedTest.openHome();
        home.getView().findViewById(R.id.search_bar).performClick();
        SearchActivity search = launchNext(home.requireActivity());
        EditText input = search.findViewById(R.id.et_search);
        RecyclerView results = search.findViewById(R.id.rv_search);
        // Nothing typed: no search is made and nothing is remembered.
        search.findViewById(R.id.tv_search).performClick();
        // An empty box starts no search, so the result list and the stored history both stay
        // empty.
        pumpUntil(() -> false);
        assertTrue(rows(results).isEmpty());
        assertTrue(new SearchHistoryService(search).getHistory(false).isEmpty());

        input.setText("护照");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(pumpUntil(() -> !rows(results).isEmpty()));
        // The term matches n2 and n1, in that order, and is stored once in the search history.
        assertEquals(List.of("n2", "n1"), ids(rows(results)));
        assertEquals(List.of("护照"), new SearchHistoryService(search).getHistory(false));
    }

    private static List<?> rows(RecyclerView list) {
        // Only works for a BaseQuickAdapter; any other adapter type fails the cast.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static List<String> ids(List<?> rows) {
        List<String> ids = new ArrayList<>();
        for (Object row : rows) {
            // Each row must be a NewsListEntityHuaren, or the cast throws.
            ids.add(((NewsListEntityHuaren) row).getNewsId());
        }
        return ids;
    }

    private static String read(String url) throws Exception {
        // Fetches the page over the network and decodes it as UTF-8; the stream is closed even
        // when the read fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void call(Object bridge, String name, String json) throws Exception {
        // getMethod finds only a public method with exactly one String parameter; invoke then
        // passes json as that argument.
        Method method = bridge.getClass().getMethod(name, String.class);
        method.setAccessible(true);
        method.invoke(bridge, json);
    }
}
