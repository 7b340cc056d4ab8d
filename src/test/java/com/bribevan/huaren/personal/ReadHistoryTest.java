/*
 * Checks the reading history. After logging in and collecting n3, tapping it in the favourites
 * must request NewsDetailActivity for n3, and a newly opened history must then list it first. The
 * first test deletes it in edit mode: a delete with nothing ticked only shows a toast, and a
 * reopened screen, once loading ends, no longer lists it. The second test checks that a pause and
 * resume reloads the list and drops the tick.
 */
package com.bribevan.huaren.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.CollectListActivity;
import com.bribevan.huaren.activity.NewsDetailActivity;
import com.bribevan.huaren.activity.ReadHistoryActivity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.state.LoadingState;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** An article opened from a list is kept in the read history, newest first, and can be removed. */
public class ReadHistoryTest extends PersonalTestBase {

    private ReadHistoryActivity open() {
        return start(ReadHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReadHistoryActivity.class));
    }

    /** Opens n3 from the favourites, as a reader does, then the read history once it lists something. */
    private ReadHistoryActivity readFromTheFavouritesAndOpenTheHistory() {
        logIn("li.hua@mail.example", "huaren123");
        collect("n3");
        CollectListActivity favourites = start(CollectListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectListActivity.class));
        await(() -> shown(favourites).size() == 1);
        // Tapping the row itself is the read that the history should record. The detail screen is
        // never started; only its intent is checked.
        tapRow(favourites.findViewById(R.id.recycler_view), 0, 0);
        // started fails unless the detail screen was requested, and the id extra must be n3.
        assertEquals("n3", started(NewsDetailActivity.class).getStringExtra("id"));

        ReadHistoryActivity history = open();
        // The history loads asynchronously, so it is returned only once it has at least one row.
        await(() -> !shown(history).isEmpty());
        return history;
    }

    @Test
    public void anOpenedArticleIsListedFirstAndGoesWhenDeleted() {
        ReadHistoryActivity history = readFromTheFavouritesAndOpenTheHistory();
        assertEquals("纽约中文学校春季招生", shown(history).get(0).getTitle());

        // On this screen right_icon switches to edit mode.
        click(history, R.id.right_icon);
        click(history, R.id.iv_delete);
        awaitToast("请选择需要删除的数据");
        tapRow(history.findViewById(R.id.recycler_view), 0, R.id.cb_select);
        click(history, R.id.iv_delete);
        // This is asserted without a wait, so the row must already be gone when the click returns.
        assertFalse(titles(shown(history)).contains("纽约中文学校春季招生"));

        ReadHistoryActivity again = open();
        // An empty list alone cannot tell a finished load from one still running, so the test
        // waits for the page to leave LoadingState.
        MultiStatePage page = (MultiStatePage) again.findViewById(R.id.refresh_layout).getParent();
        await(() -> !(page.getCurrentState() instanceof LoadingState));
        assertFalse(titles(shown(again)).contains("纽约中文学校春季招生"));
    }

    @Test
    public void aTickDoesNotOutliveTheListThatShowedIt() {
        ReadHistoryActivity history = readFromTheFavouritesAndOpenTheHistory();
        click(history, R.id.right_icon);
        tapRow(history.findViewById(R.id.recycler_view), 0, R.id.cb_select);

        // Coming back to the screen shows the list again, with nothing ticked.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(history);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(history);
        await(() -> !shown(history).isEmpty() && !shown(history).get(0).isSelected());
        click(history, R.id.iv_delete);
        awaitToast("请选择需要删除的数据");
        // The article is still first, because the delete with no tick removed nothing.
        assertEquals("纽约中文学校春季招生", shown(history).get(0).getTitle());
    }

    private static List<String> titles(List<NewsListEntityHuaren> rows) {
        return rows.stream().map(NewsListEntityHuaren::getTitle).collect(java.util.stream.Collectors.toList());
    }
}
