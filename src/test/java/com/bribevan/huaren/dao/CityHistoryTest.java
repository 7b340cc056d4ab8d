/*
 * Checks that the city history keeps the ten most recent cities, newest first and with one row per
 * code. It also checks that a city's channel list survives a round trip through the database.
 */
package com.bribevan.huaren.dao;

import static org.junit.Assert.assertEquals;

import com.bribevan.huaren.api.entity.ChannelEntity;
import com.bribevan.huaren.api.entity.CityEntity;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recently chosen cities, kept in the app's database through the DAO layer.
 */
@RunWith(RobolectricTestRunner.class)
public class CityHistoryTest {

    private static CityEntity city(String code) {
        CityEntity city = new CityEntity();
        city.setCode(code);
        city.setName("City " + code);
        city.setChannel(Collections.singletonList(new ChannelEntity("资讯", "zixun", "native", "", "")));
        return city;
    }

    @Test
    public void keepsTenCitiesNewestFirstOneRowPerCode() throws Exception {
        // Saves c0 to c10, eleven cities in all. The 2 ms pause keeps consecutive saves apart in
        // time, so their order is not left to a tie.
        for (int i = 0; i < 11; i++) {
            CityHistoryManager.INSTANCE.save(city("c" + i));
            Thread.sleep(2);
        }
        // Saving c5 again moves it to the front instead of adding a row. Expected order: c5, c10,
        // c9, c8, c7, c6, c4, c3, c2, c1, which is ten entries; c0 has dropped off the end.
        CityHistoryManager.INSTANCE.save(city("c5"));

        List<CityEntity> recent = CityHistoryManager.INSTANCE.loadRecent();
        assertEquals(10, recent.size());
        assertEquals("c5", recent.get(0).getCode());
        assertEquals("c10", recent.get(1).getCode());
        assertEquals("c1", recent.get(9).getCode());
        // Clearing the session cache makes load read c5 back from the database instead of
        // returning the cached object, so the channel check covers the stored form.
        DaoManager.getInstance().createSession().clear();
        CityEntity stored = DaoManager.getInstance().createSession().getCityEntityDao().load("c5");
        assertEquals("zixun", stored.getChannel().get(0).getCode());
    }
}
