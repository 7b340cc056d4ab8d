/*
 * Checks how HarvestDataProcessing packs stored records into upload batches. Old batches are read
 * from SharedPreferences stores whose keys and values are Base64 encoded. Records are taken
 * largest first up to a length cap, removed once sent, and tagged according to which store they
 * came from. The live batch drains the static span and custom-event collectors, and once they are
 * empty it falls back to network metrics.
 */
package com.networkbench.agent.impl.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.agent.impl.session.Event;
import com.networkbench.agent.impl.util.AgentManager;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HarvestDataProcessingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The shared AgentManager is given the application context before any processing runs.
        AgentManager.getInstance().setContext(context);
    }

    /**
     * Stores keys and records Base64 encoded, the form the processor reads back.
     */
    private static String encode(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Arguments alternate key, record, key, record; commit writes at once, so the data is there
     * before processing.
     */
    private SharedPreferences store(String path, String... keysAndRecords) {
        SharedPreferences prefs = context.getSharedPreferences(path, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < keysAndRecords.length; i += 2) {
            editor.putString(encode(keysAndRecords[i]), encode(keysAndRecords[i + 1]));
        }
        editor.commit();
        return prefs;
    }

    private static String repeat(char c, int n) {
        return String.valueOf(c).repeat(n);
    }

    @Test
    public void oldBatchSendsLargestRecordsFirstUntilTheCap() {
        String path = ConfigurationName.TRANSACTIONSPAN_DATA_PATH;
        // Records of 1 char, 50 KiB and 60 KiB.
        SharedPreferences prefs = store(path, "small", "s", "mid", repeat('m', 50 * 1024), "big", repeat('b', 60 * 1024));

        String batch = HarvestDataProcessing.processingOldBatchData(path, 0, true);
        // Starting from length 0, the 60 KiB record comes first, then the 50 KiB one; the
        // one-character record would not fit under the cap, so it is left out.
        assertEquals(repeat('b', 60 * 1024) + repeat('m', 50 * 1024), batch);
        // Only the record that was not sent is still in the store.
        assertEquals(Collections.singleton(encode("small")), prefs.getAll().keySet());

        // A starting length already at MAX_LENGTH takes nothing and returns empty, leaving "s" for
        // the next call from 0.
        assertEquals("", HarvestDataProcessing.processingOldBatchData(path, HarvestDataProcessing.MAX_LENGTH, true));
        assertEquals("s", HarvestDataProcessing.processingOldBatchData(path, 0, true));
    }

    @Test
    public void v1RecordsAreTaggedByTheirStore() {
        store(ConfigurationName.PLUGIN_DATA_STORE_PATH, "k", "{}");
        // Records from the plugin store are prefixed "task", and each record ends with a newline.
        assertEquals("task{}\n", HarvestDataProcessing.processingOldBatchData(ConfigurationName.PLUGIN_DATA_STORE_PATH, 0, true));
        store(ConfigurationName.PAGE_DATA_STORE_PATH, "a", "{\"type\":\"appStarts\"}", "b", "{\"type\":\"other\"}");
        // From the page store only the appStarts record appears, prefixed "appStart"; the other
        // type is not in the output.
        assertEquals("appStart{\"type\":\"appStarts\"}\n",
                HarvestDataProcessing.processingOldBatchData(ConfigurationName.PAGE_DATA_STORE_PATH, 0, true));
    }

    @Test
    public void batchPacksAndResetsTheCollectorsAndFallsBackToNetworkMetrics() {
        HarvestData harvestData = new HarvestData();
        // The span event and the custom event go into static collectors, which the next call
        // drains.
        HarvestData.getSpanDatas().addEvent(new Event("first", 3, null));
        HarvestData.customEvents.add("{\"c\":1}");
        String batch = HarvestDataProcessing.processingBatchData(harvestData);
        // Custom events are written with a "customEvent" prefix.
        assertTrue(batch.contains("\"first\"") && batch.contains("customEvent{\"c\":1}"));

        // With the collectors emptied by the first call, the batch is just the network metrics.
        assertEquals(harvestData.getNetworkPerfMetrics().formatInfoNoCheck(), HarvestDataProcessing.processingBatchData(harvestData));
    }
}
