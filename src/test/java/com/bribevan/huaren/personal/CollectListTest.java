/*
 * Tests the favourites screen. After logging in, the test adds n1 and then n2 through the news
 * service and reaches the list from the mine tab, expecting the later article first. In edit mode,
 * deleting with nothing ticked only shows a toast. Ticking row 0 and deleting leaves one row, and
 * a freshly opened screen confirms that the removal held. The second test checks that a pause and
 * resume reloads the list and drops the tick.
 */
package com.bribevan.huaren.personal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.CollectListActivity;
import com.bribevan.huaren.activity.MainActivityV2;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The favourites list, opened from the mine tab; rows are removed in edit mode. */
public class CollectListTest extends PersonalTestBase {

    /**
     * Opens the screen directly, bypassing the mine tab, so that a new instance reloads the list.
     */
    private CollectListActivity open() {
        return start(CollectListActivity.class, new Intent(RuntimeEnvironment.getApplication(), CollectListActivity.class));
    }

    @Test
    public void listsTheFavouritesNewestFirstAndRemovesTheSelectedOnes() {
        logIn("li.hua@mail.example", "huaren123");
        // n2 is collected after n1, so newest first puts n2's title at the top.
        collect("n1");
        collect("n2");
        MainActivityV2 main = start(MainActivityV2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityV2.class));
        click(main, R.id.tab_mine);
        // Waiting for the nickname makes sure the mine tab has loaded the signed-in user before
        // the favourites icon is tapped.
        await(() -> "李华".contentEquals(((TextView) main.findViewById(R.id.tv_mine_nickname)).getText()));
        click(main, R.id.iv_mine_collect);
        CollectListActivity screen = follow(CollectListActivity.class);
        await(() -> shown(screen).size() == 2);
        assertEquals("海外护照换发办理流程", shown(screen).get(0).getTitle());

        // right_text switches the list into edit mode, which shows the cb_select boxes used below.
        click(screen, R.id.right_text);
        click(screen, R.id.iv_delete);
        awaitToast("请选择需要删除的数据");

        // Ticks the first row, which holds n2, leaving only n1's title afterwards.
        tapRow(screen.findViewById(R.id.recycler_view), 0, R.id.cb_select);
        click(screen, R.id.iv_delete);
        await(() -> shown(screen).size() == 1);
        assertEquals("春节回国出行指南", shown(screen).get(0).getTitle());

        // A new instance reloads the list, so a single row shows the deletion lasted beyond the
        // first screen.
        CollectListActivity again = open();
        await(() -> shown(again).size() == 1);
    }

    @Test
    public void aTickDoesNotOutliveTheListThatShowedIt() {
        logIn("li.hua@mail.example", "huaren123");
        collect("n1");
        collect("n2");
        CollectListActivity screen = open();
        await(() -> shown(screen).size() == 2);
        click(screen, R.id.right_text);
        tapRow(screen.findViewById(R.id.recycler_view), 0, R.id.cb_select);

        // Leaving and coming back shows the list again, with nothing ticked.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        // Both parts must hold: the full list is back, and its first row is no longer ticked.
        await(() -> shown(screen).size() == 2 && !shown(screen).get(0).isSelected());
        click(screen, R.id.iv_delete);
        awaitToast("请选择需要删除的数据");
        // Two rows remain, because the delete with no tick removed nothing.
        assertEquals(2, shown(screen).size());
    }
}
