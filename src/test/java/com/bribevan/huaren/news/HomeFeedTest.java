/*
 * Tests the home tab. Before any city is chosen, it shows the default city, menu and first
 * channel's articles; once a city is picked through the picker, all three change. openHome and
 * firstChannel are static so that NewsJobsTest can reuse them. firstChannel lays the home view out
 * by hand on every poll, so the channel page and its list get built.
 */
package com.bribevan.huaren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.ChangeCityActivityV2;
import com.bribevan.huaren.activity.MainActivityV2;
import com.bribevan.huaren.api.entity.ChannelEntity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.fragment.HomeFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends NewsTests {

    @Test
    public void showsTheCitysFeedAndFollowsANewCity() throws Exception {
        HomeFragment home = openHome();
        View page = home.getView();
        RecyclerView carousel = page.findViewById(R.id.carousel_list);
        // Waiting for the carousel's three items shows the home data has loaded before the labels
        // are read.
        assertTrue(pumpUntil(() -> carousel.getAdapter().getItemCount() == 3));
        // No city chosen yet: the built-in home city, its menu and its first channel.
        assertEquals("中国", ((TextView) page.findViewById(R.id.city_name)).getText().toString());
        assertEquals("资讯", menu(page).get(0).getName());
        assertEquals(List.of("v1", "n1"), firstChannel(page));

        // The user picks New York; the menu, channels and articles follow.
        LocationManager location = (LocationManager) home.requireContext().getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched off before the picker opens, so the picker takes its no-location path.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        page.findViewById(R.id.city_name).performClick();
        Activity main = home.requireActivity();
        // The request intent is kept before the picker is launched, so the result can be delivered
        // against it later.
        Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
        ChangeCityActivityV2 picker = launchNext(main);
        RecyclerView cities = picker.findViewById(R.id.city_recycler);
        assertTrue(pumpUntil(() -> cities.getAdapter().getItemCount() == 3));
        tapRow(cities, 1);
        // Robolectric does not deliver an activity result by itself, so the picker's result code
        // and intent are handed to the main activity here. That is what makes the home page switch
        // city.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("纽约", ((TextView) page.findViewById(R.id.city_name)).getText().toString());
        assertEquals("留学", menu(page).get(1).getName());
        // The articles reload asynchronously after the city change, so this polls until the new
        // channel's ids appear.
        assertTrue(pumpUntil(() -> firstChannel(page).equals(List.of("v2", "n3"))));
    }

    /** The home tab, the first page of the main screen. */
    static HomeFragment openHome() {
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        // Scans the main activity's fragments for the home tab and fails the test when there is
        // none.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof HomeFragment) {
                return (HomeFragment) page;
            }
        }
        throw new AssertionError("no home tab");
    }

    private static List<ChannelEntity> menu(View home) {
        // Returns the menu adapter's data list, in display order.
        return ((BaseQuickAdapter<ChannelEntity, ?>) ((RecyclerView) home.findViewById(R.id.menu_list)).getAdapter()).getData();
    }

    /** The ids of the articles on the channel page shown, once it has loaded. */
    static List<String> firstChannel(View home) {
        List<String> ids = new ArrayList<>();
        pumpUntil(() -> {
            // Each round measures and lays the view out at a fixed 1080 by 1920, so pages and
            // lists added since the last round get built and sized.
            home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            home.layout(0, 0, 1080, 1920);
            RecyclerView list = home.findViewById(R.id.recycler_view);
            // A missing list or empty data means the channel has not loaded yet, so polling
            // continues.
            if (list == null || ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()) {
                return false;
            }
            ids.clear();
            for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                ids.add(((NewsListEntityHuaren) row).getNewsId());
            }
            return true;
        });
        // pumpUntil's result is ignored, so on timeout the list comes back empty and the caller's
        // equality check fails.
        return ids;
    }
}
