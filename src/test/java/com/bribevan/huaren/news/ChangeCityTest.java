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

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.ChangeCityActivityV2;
import com.bribevan.huaren.api.entity.CityEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeCityTest extends NewsTests {

    @Test
    public void picksACityAndRemembersIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LocationManager location = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ChangeCityActivityV2 picker = open(host);
        // No location service on: the screen says so instead of locating.
        assertEquals("定位失败，请打开GPS", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, picker.findViewById(R.id.history_title).getVisibility());

        RecyclerView cities = picker.findViewById(R.id.city_recycler);
        int ny = indexOf(cities, "纽约");
        tapRow(cities, ny);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        CityEntity city = (CityEntity) shadowOf(picker).getResultIntent().getSerializableExtra("city");
        assertEquals("us-ny", city.getCode());
        assertEquals(2, city.getChannel().size());

        ChangeCityActivityV2 again = open(host);
        RecyclerView history = again.findViewById(R.id.history_recycler);
        assertEquals(View.VISIBLE, again.findViewById(R.id.history_title).getVisibility());
        assertEquals(1, history.getAdapter().getItemCount());
        tapRow(history, 0);
        assertEquals("纽约", ((CityEntity) shadowOf(again).getResultIntent().getSerializableExtra("city")).getName());
    }

    private ChangeCityActivityV2 open(Activity host) throws Exception {
        host.startActivity(new Intent(host, ChangeCityActivityV2.class));
        ChangeCityActivityV2 picker = launchNext(host);
        RecyclerView cities = picker.findViewById(R.id.city_recycler);
        assertTrue(pumpUntil(() -> cities.getAdapter().getItemCount() > 0));
        return picker;
    }

    private static int indexOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            tapRowLaidOut(list, i);
            TextView label = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_city_name);
            if (name.contentEquals(label.getText())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
