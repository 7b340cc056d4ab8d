/*
 * Opens the main screen, waits for the stored city list and the show_mini_video flag, then chooses
 * a city and switches to the service tab. It checks the tab's tiles for that city and the screens
 * the tiles lead to. Changing the city and switching tabs again must rebuild the tiles.
 */
package com.bribevan.huaren.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.AIChatActivity;
import com.bribevan.huaren.activity.AccountTestBase;
import com.bribevan.huaren.activity.HmListActivity;
import com.bribevan.huaren.activity.MainActivityV2;
import com.bribevan.huaren.adapter.ServiceGroupAdapter;
import com.bribevan.huaren.dao.DaoManager;
import com.bribevan.huaren.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The service tab on the main screen: its tiles for the chosen city, and where they lead. */
public class ServiceTabTest extends AccountTestBase {

    @Test
    public void theServiceTabShowsTheCitysTilesAndOpensItsServices() {
        MainActivityV2 main = start(MainActivityV2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityV2.class));
        // Both values are written after the backend answers on first start, so the city is chosen
        // only once both are in place.
        await(() -> DaoManager.getInstance().createSession().getCityEntityDao().count() > 0
                && PreferenceUtils.getInstance().getBoolean("show_mini_video", false));
        PreferenceUtils.getInstance().putString("current_select_city", "ph");
        click(main, R.id.tab_service);

        // The service tab's fragment is found by its tag "main_tab_3".
        View page = main.getSupportFragmentManager().findFragmentByTag("main_tab_3").getView();
        ServiceGroupAdapter tiles = (ServiceGroupAdapter) ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter();
        // The tiles load asynchronously, and "充值" appears only in the ph list, so waiting for it
        // means the ph tiles have loaded.
        await(() -> tiles.getData().contains("充值"));
        assertEquals(Arrays.asList("留学落户", "资讯", "视频", "影视", "充值", "招聘", "微短剧", "AI问答", "AI知道"), tiles.getData());

        // Position 7 is the "AI问答" tile, which opens the AI chat with the city's display name and
        // its id.
        tiles.getOnItemClickListener().onItemClick(tiles, page, 7);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(AIChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("菲律宾", chat.getStringExtra("siteName"));
        assertEquals("ph", chat.getStringExtra("siteId"));

        // The media icon opens HmListActivity with the same title that HmListTest passes.
        page.findViewById(R.id.hua_media_icon).performClick();
        Intent media = shadowOf(main).getNextStartedActivity();
        assertEquals(HmListActivity.class.getName(), media.getComponent().getClassName());
        assertEquals("华媒", media.getStringExtra("title"));

        PreferenceUtils.getInstance().putString("current_select_city", "us-ny");
        // Leaving the tab and returning reloads it for us-ny, whose list lacks "充值" and "招聘".
        click(main, R.id.tab_home);
        click(main, R.id.tab_service);
        await(() -> !tiles.getData().contains("充值"));
        assertEquals(Arrays.asList("留学落户", "资讯", "视频", "影视", "微短剧", "AI问答", "AI知道"), tiles.getData());
    }
}
