/*
 * Drives the media directory screen, started with a code and a title extra, and checks that its
 * rows come from the backend grouped by continent, with only media rows opening a page.
 * AccountTestBase supplies start, await and the screen helpers; this test does not log in.
 */
package com.bribevan.huaren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.AccountTestBase;
import com.bribevan.huaren.activity.HmListActivity;
import com.bribevan.huaren.activity.PersonalCenterActivity;
import com.bribevan.huaren.api.entity.HmEntity;
import com.bribevan.qiaob.adapter.SubscribeListAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Overseas Chinese media: the directory by continent, a medium opens its page. */
public class HmListTest extends AccountTestBase {

    @Test
    public void mediaAreListedUnderTheirContinentAndOpenTheirPage() {
        HmListActivity screen = start(HmListActivity.class, new Intent(RuntimeEnvironment.getApplication(), HmListActivity.class)
                .putExtra("code", "huarenshetuan").putExtra("title", "华媒"));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        SubscribeListAdapter rows = (SubscribeListAdapter) list.getAdapter();
        // The rows arrive asynchronously, so the test polls for the expected shape of two
        // continents with one medium each: a header, m1, a header, then m2.
        await(() -> rows.getData().size() == 4);
        List<HmEntity.HzListEntity> shown = rows.getData();
        assertTrue(shown.get(0).isHeader());
        assertEquals("北美洲", shown.get(0).getContinent());
        assertEquals("m1", shown.get(1).getUid());
        assertEquals("亚洲", shown.get(2).getContinent());

        // The click listener needs only some View, so a bare one is used instead of a bound row.
        View any = new View(screen);
        // Position 2 is the second continent's header, so clicking it must start nothing.
        rows.getOnItemClickListener().onItemClick(rows, any, 2);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Position 3 is medium m2, whose click opens PersonalCenterActivity with its uid passed as
        // authorId.
        rows.getOnItemClickListener().onItemClick(rows, any, 3);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("m2", page.getStringExtra("authorId"));
    }
}
