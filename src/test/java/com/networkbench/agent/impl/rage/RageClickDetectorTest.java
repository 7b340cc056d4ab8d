/*
 * Checks rage-click detection end to end: taps go through NBSGestureInstrument.dispatchTouchEvent,
 * and the count is how many times the text "rage click" appears in the batch that
 * HarvestDataProcessing builds. Before every test, setUp hands a freshly set-up Robolectric
 * Activity to activityResumeBeginIns and resets HarvestData's span data, so nothing left over from
 * an earlier test is counted. The second test skips touch dispatch and feeds GestureEvents
 * straight into its own RageClickDetector.
 */
package com.networkbench.agent.impl.rage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.networkbench.agent.impl.harvest.HarvestData;
import com.networkbench.agent.impl.harvest.HarvestDataProcessing;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RageClickDetectorTest {

    @Before
    public void setUp() {
        NBSAppInstrumentation.activityResumeBeginIns(Robolectric.buildActivity(Activity.class).setup().get());
        HarvestData.getSpanDatas().reset();
    }

    private static MotionEvent motion(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both the current uptime, so every event looks as if it
        // happens now; the final 0 is the meta state.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * A tap is a down and then an up at the same point, each dispatched at once, so taps in one
     * test follow each other within milliseconds.
     */
    private static void tap(float x, float y) {
        NBSGestureInstrument.dispatchTouchEvent(motion(MotionEvent.ACTION_DOWN, x, y));
        NBSGestureInstrument.dispatchTouchEvent(motion(MotionEvent.ACTION_UP, x, y));
    }

    private static int rageClicks() {
        // The limit of -1 keeps trailing empty pieces, so n occurrences always give n+1 pieces: a
        // batch ending in "rage click" splits into two pieces and counts 1. Each call processes a
        // new HarvestData, and the test expects a second call right after a report to find none.
        return HarvestDataProcessing.processingBatchData(new HarvestData()).split("rage click", -1).length - 1;
    }

    @Test
    public void threeQuickCloseTapsReportOneRageClickPerRun() {
        tap(100, 100);
        tap(100, 100);
        tap(400, 400); // too far from the others: no rage click, and the next run may report
        // Two close taps followed by a distant one are not yet a rage click.
        assertEquals(0, rageClicks());

        // Together with the tap at 400,400, these taps 10 pixels off make three close taps in a
        // row.
        tap(410, 400);
        tap(400, 410);
        tap(400, 400); // the run goes on: still reported once
        // One batch is kept so that the same text is checked for both the count and the touchMap
        // entry.
        String batch = HarvestDataProcessing.processingBatchData(new HarvestData());
        assertEquals(1, batch.split("rage click", -1).length - 1);
        assertTrue(batch.contains("touchMap"));
        // Processing again finds nothing, so the run is not reported a second time.
        assertEquals(0, rageClicks());
    }

    @Test
    public void aFlingResetsTheTapHistory() {
        RageClickDetector detector = new RageClickDetector();
        detector.processGesture(new GestureEvent(GestureType.DOWN, motion(MotionEvent.ACTION_DOWN, 50, 50), "p"));
        detector.processGesture(new GestureEvent(GestureType.DOWN, motion(MotionEvent.ACTION_DOWN, 50, 50), "p"));
        // The fling, 250 pixels below the taps, clears the two DOWNs before it, so the DOWN after
        // it starts a new count of one.
        detector.processGesture(new GestureEvent(GestureType.FLING, motion(MotionEvent.ACTION_UP, 50, 300), "p"));
        detector.processGesture(new GestureEvent(GestureType.DOWN, motion(MotionEvent.ACTION_DOWN, 50, 50), "p"));
        assertEquals(0, rageClicks());

        // These two DOWNs make three since the fling, which is enough for one report.
        detector.processGesture(new GestureEvent(GestureType.DOWN, motion(MotionEvent.ACTION_DOWN, 50, 50), "p"));
        detector.processGesture(new GestureEvent(GestureType.DOWN, motion(MotionEvent.ACTION_DOWN, 50, 50), "p"));
        assertEquals(1, rageClicks());
    }
}
