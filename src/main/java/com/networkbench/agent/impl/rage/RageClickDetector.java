/*
 * Watches incoming gestures for two purposes. First, processGesture throttles screenshots: a
 * gesture less than 300 ms after the last accepted one is attached to that gesture's
 * pendingGestures instead of triggering a shot. Then it checks DOWN gestures for rage clicks:
 * three consecutive DOWNs, each within 300 ms and 100 units of the one before, add one "rage
 * click" event with a touch map to the span data. rageClickReported suppresses repeats until a
 * non-matching gesture breaks the streak, and a FLING clears the two-gesture history.
 */
package com.networkbench.agent.impl.rage;

import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.VisibleForTesting;

import com.networkbench.agent.impl.harvest.HarvestData;
import com.networkbench.agent.impl.session.Event;
import com.networkbench.agent.impl.session.screen.NBSScreenShotController;
import com.networkbench.agent.impl.util.Logger;
import com.networkbench.agent.impl.util.AgentManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Stack;

public class RageClickDetector {
    private static final String TAG= "NBSAgent.NBSGestureCollection";
    private static final int MAX_GAP = 10000;
    private static final int MIN_INTERVAL = 300;
    /**
     * Set after a report and cleared when a gesture breaks the sequence, so a long burst of taps
     * yields one event.
     */
    boolean rageClickReported = false;

    /**
     * Together with latestGesture, these are the two DOWN gestures before the current one;
     * previousGesture is the older.
     */
    @VisibleForTesting
    protected GestureEvent previousGesture;

    @VisibleForTesting
    protected GestureEvent latestGesture;

    /**
     * Holds at most the last two recorded gestures, which buildTouchMap pops when a rage click is
     * reported.
     */
    @VisibleForTesting
    protected Stack<GestureEvent> gestureStack = new Stack<GestureEvent>();

     /**
      * Latest gesture that passed the throttle, and dropped gestures are appended to its
      * pendingGestures. lastAcceptedTime starts at 0 against system-clock timestamps, so the first
      * gesture is always accepted and sets this field.
      */
     protected GestureEvent lastQueuedGesture;

    /**
     * Timestamp of the last gesture that passed the throttle; dropped gestures do not update it.
     */
    private long lastAcceptedTime = 0;

    /**
     * Builds the touch map before clearing the stack, because buildTouchMap pops the two stored
     * gestures. If converting the map to JSON fails, the event is still added, only without
     * touchMap.
     */
    private void reportRageClick(GestureEvent gesture)  {
        Event event = new Event("rage click", 3, null);
        ArrayList array =gesture.buildTouchMap(gestureStack,getOrientation());
        try {
            event.getAttributes().add("touchMap", new Gson().toJsonTree(array, (new TypeToken<ArrayList>() {
            }).getType()));
        } catch (Throwable ex) {
        }
        HarvestData.getSpanDatas().addEvent(event);
        gestureStack.clear();
    }

    protected int getMinInterval() {
        return MIN_INTERVAL;
    }

    @VisibleForTesting
    protected int getMaxGap() {
        return MAX_GAP;
    }

    @VisibleForTesting
    protected void recordGesture(GestureEvent b1) {
        // Rage detection runs only when AgentManager.processType is 0.
        if (AgentManager.processType != 0) {
            Logger.debug(TAG, "angry happened  isMainProcess :  not  .. ");
            return;
        }
        // A sequence needs two earlier DOWN gestures, so the first two after start or after a
        // fling only build history.
        if (latestGesture != null && previousGesture != null) {
            if (isRageSequence(b1)) {

                if(!rageClickReported) {
                    reportRageClick(b1);
                    rageClickReported=true;
                }

            } else {
                rageClickReported = false;
             }
        }
        // Trims the stack to one entry before pushing, which leaves it with the last two gestures;
        // right after a report, the cleared stack holds only this gesture.
        while (gestureStack.size() > 1) {
            gestureStack.remove(0);
        }
        gestureStack.add(b1);
        // Shifts the history so the next gesture is compared against this one and its predecessor.
        previousGesture = latestGesture;
        latestGesture = b1;
    }

    /**
     * Checks both time gaps and both distances. With DOWNs at 0, 200 and 450 ms the gaps of 200
     * and 250 are within 300, and the sequence matches when each tap is at most 100 units from the
     * one before it.
     */
    @VisibleForTesting
    protected boolean isRageSequence(GestureEvent gesture) {
        return !gesture.exceedsTimeGap(this.latestGesture) &&
                !this.latestGesture.exceedsTimeGap(this.previousGesture) &&
                !this.previousGesture.isFarFrom(this.latestGesture) &&
                !this.latestGesture.isFarFrom(gesture);
    }

    /**
     * Every gesture is queued for screenshot throttling and then dispatched, so gestures dropped
     * by the throttle still count toward rage detection. The argument must be a GestureEvent, or
     * the cast throws ClassCastException.
     */
    public void processGesture(TypedGesture typedGesture) {
        Logger.debug(TAG, "processGesture:" + typedGesture.toString());
        queueGesture(typedGesture);
        dispatchGesture((GestureEvent) typedGesture);
    }

    /**
     * With a gesture accepted at 1000 ms, one at 1200 ms is dropped onto its pendingGestures and
     * one at 1350 ms is accepted, because the interval is measured from the last accepted gesture.
     */
    @VisibleForTesting
    protected void queueGesture(TypedGesture nbsGesture) {
        if (shouldDropGesture((GestureEvent) nbsGesture)) {
            Logger.debug(TAG, "drop gesture type is:" + nbsGesture.getType().name());
            lastQueuedGesture.pendingGestures.add(nbsGesture);
        } else {
            Logger.debug(TAG, "add gesture to queue gesture type is:" + nbsGesture.getType());
            this.lastQueuedGesture = (GestureEvent) nbsGesture;
            takeScreenshot(System.currentTimeMillis(), nbsGesture);
        }
    }

    private void resetHistory() {
        this.previousGesture = null;
        this.latestGesture = null;
    }


    /**
     * Only DOWN gestures are checked for rage clicks; a fling clears the recorded history.
     *
     * @param gestureEvent
     */
    protected void dispatchGesture(GestureEvent gestureEvent) {
        if (!AgentManager.getInstance().isGestureCollectionEnabled()) {
            return;
        }
        // A fling clears previousGesture and latestGesture but leaves the stack and
        // rageClickReported unchanged.
        if (gestureEvent.getType() == GestureType.FLING) {
            Logger.debug(TAG, "dropFlingWithDown invoke");
            resetHistory();
            return;
        }
        if (!this.isDownGesture(gestureEvent.getType())) {
            Logger.debug(TAG, "gestureType is not suit for angry hit:" + gestureEvent.getType());
            return;
        }
        this.recordGesture(gestureEvent);
    }

    @VisibleForTesting
    protected boolean shouldDropGesture(GestureEvent gesture) {
        Logger.debug(TAG, "shouldDropGesture  gesture :"+ gesture.getTimestamp());

        // A gesture less than getMinInterval() ms after the last accepted one is dropped; a gap of
        // exactly 300 ms is accepted.
        if (gesture.getTimestamp() - this.lastAcceptedTime < getMinInterval()) {
            Logger.debug(TAG, "shouldDropGesture  lastMotionEventTime :"+ this.lastAcceptedTime);
            return true;
        } else {
             this.lastAcceptedTime = gesture.getTimestamp();
            Logger.debug(TAG, "shouldDropGesture  new :"+  this.lastAcceptedTime);
            return false;
        }
    }

    @VisibleForTesting
    protected void takeScreenshot(long currentTime, TypedGesture nbsGesture) {
        // Screenshots are taken only on API level 26 (Android 8.0) and above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.debug(TAG, "os version is small 8.0, skip screen shot");
            return;
        }
        NBSScreenShotController.getShotController(NBSScreenShotController.ShotControllerType.SCREEN_SHOT_TYPE).doShot(currentTime, nbsGesture, null);
    }

    @VisibleForTesting
    protected int getOrientation() {
        // Maps portrait to 0 and every other configuration orientation to 1.
        return AgentManager.getInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
    }

    private boolean isDownGesture(GestureType gestureType) {
        return gestureType == GestureType.DOWN;
    }
}
