/*
 * Tests the city picker on two paths. With location off, it reports the failure, lets the user
 * pick from the list, returns the city as its result and remembers it in its history. With
 * permission granted and a network position, it shows the geocoded country. Every picker is
 * started from a plain host Activity through open, which launches it with launchNext and waits for
 * the city list. DeviceGeocoder shadows Geocoder in the second test, so any Geocoder the screen
 * creates answers with one static address list.
 */
package com.bribevan.huaren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ChangeCityTest extends NewsTests {

    @Test
    public void picksACityAndRemembersIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LocationManager location = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off, so the picker cannot locate and must take the failure path
        // checked below.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ChangeCityActivityV2 picker = open(host);
        // No location service on: the screen says so instead of locating.
        assertEquals("定位失败，请打开GPS", ShadowToast.getTextOfLatestToast());
        // The history title is hidden because no city has been picked yet.
        assertEquals(View.GONE, picker.findViewById(R.id.history_title).getVisibility());

        RecyclerView cities = picker.findViewById(R.id.city_recycler);
        int ny = indexOf(cities, "纽约");
        tapRow(cities, ny);
        assertTrue(picker.isFinishing());
        // The picker finishes with RESULT_OK and the chosen city as a serializable extra: code
        // us-ny with its two channels.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        CityEntity city = (CityEntity) shadowOf(picker).getResultIntent().getSerializableExtra("city");
        assertEquals("us-ny", city.getCode());
        assertEquals(2, city.getChannel().size());

        // A second picker from the same host reads the saved history, so its history list holds
        // the one city picked above.
        ChangeCityActivityV2 again = open(host);
        RecyclerView history = again.findViewById(R.id.history_recycler);
        assertEquals(View.VISIBLE, again.findViewById(R.id.history_title).getVisibility());
        assertEquals(1, history.getAdapter().getItemCount());
        tapRow(history, 0);
        assertEquals("纽约", ((CityEntity) shadowOf(again).getResultIntent().getSerializableExtra("city")).getName());
    }

    @Test
    @Config(shadows = ChangeCityTest.DeviceGeocoder.class)
    public void showsTheCountryOfThePlatformsPosition() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Both location permissions are granted, so the screen may read the position.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location position = new Location(LocationManager.NETWORK_PROVIDER);
        position.setLatitude(40.71);
        position.setLongitude(-74.0);
        // The position is given as the network provider's last known location at 40.71, -74.0.
        shadowOf(location).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, position);
        Address address = new Address(Locale.CHINA);
        address.setCountryName("美国");
        // Set before opening the picker, since every Geocoder instance reads this one static list.
        DeviceGeocoder.addresses = List.of(address);
        TextView shown = open(host).findViewById(R.id.location);
        assertTrue(pumpUntil(() -> "美国".contentEquals(shown.getText())));

        // Neither a position nor an address: the screen says locating failed.
        shadowOf(location).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        DeviceGeocoder.addresses = List.of();
        TextView failed = open(host).findViewById(R.id.location);
        assertTrue(pumpUntil(() -> "定位失败".contentEquals(failed.getText())));
    }

    /**
     * The device's geocoder: every lookup answers with {@link #addresses}. Robolectric's own
     * ShadowGeocoder keeps its answer per Geocoder, and the screen's geocoder is out of the test's reach.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so a Geocoder created inside the screen sees the value the test set. An empty
         * list means no address is found.
         */
        static List<Address> addresses = List.of();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    private ChangeCityActivityV2 open(Activity host) throws Exception {
        // Starts the picker from the host and takes it with launchNext, then waits until its city
        // list has rows before returning.
        host.startActivity(new Intent(host, ChangeCityActivityV2.class));
        ChangeCityActivityV2 picker = launchNext(host);
        RecyclerView cities = picker.findViewById(R.id.city_recycler);
        assertTrue(pumpUntil(() -> cities.getAdapter().getItemCount() > 0));
        return picker;
    }

    /**
     * Scans rows in adapter order and returns the first whose city name label equals name. It
     * fails the test when no row matches.
     */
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
