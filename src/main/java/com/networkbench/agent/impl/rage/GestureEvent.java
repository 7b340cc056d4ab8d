/*
 * Records one touch gesture: its type, its pointer coordinates from the MotionEvent, the system
 * time at construction, and the page it happened on. RageClickDetector compares consecutive events
 * with isFarFrom and exceedsTimeGap and builds the three-point touch map of a rage click through
 * buildTouchMap. It also attaches the gestures it throttles to an accepted event's pendingGestures
 * queue.
 */
package com.networkbench.agent.impl.rage;

import android.view.MotionEvent;

import androidx.annotation.VisibleForTesting;

import com.networkbench.agent.impl.util.AgentManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GestureEvent implements TypedGesture {
    private GestureType type;
    public float positionX;
    public float positionY;
    private long timestamp;
    private String page;
    /**
     * Largest gap in milliseconds between two gestures that still counts as one sequence; read
     * through getTimeWindow.
     */
    private static final int TIME_WINDOW = 300;
    /**
     * Distance in MotionEvent coordinate units above which two gestures count as far apart.
     */
    private static final int DISTANCE_THRESHOLD = 100;
    public boolean handled= false;
    /**
     * Concurrent queue collecting the gestures that arrive within the throttle interval after this
     * one was accepted.
     */
    public Queue<TypedGesture> pendingGestures = new ConcurrentLinkedQueue<TypedGesture>();

    public GestureEvent(GestureType type, MotionEvent motionEvent, String page) {
        this.type = type;
        this.positionX = motionEvent.getX();
        this.positionY = motionEvent.getY();
        // The time comes from the system clock when the object is created, not from the
        // MotionEvent's own event time.
        this.timestamp = System.currentTimeMillis();
        this.page= page;
    }
    public void setType(GestureType type) {
        this.type = type;
    }

    public String getPage( ) {
        return page;
    }

    public GestureType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "NBSGesture{gestureType=" + type + ", gestureHappenedTime=" + timestamp + ", motion=[" + positionX + "," + positionY + "]}";
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Uses straight-line distance and a strict comparison: points (0,0) and (60,80) are exactly
     * 100 apart and so are not far.
     */
    protected boolean isFarFrom(GestureEvent gesture) {
        float x = gesture.positionX;
        float y = gesture.positionY;

        // Calculate differences in X and Y coordinates
        float diffX = Math.abs(this.positionX - x);
        float diffY = Math.abs(this.positionY - y);

        // Calculate Euclidean distance
        double distance = Math.sqrt(diffX * diffX + diffY * diffY);

        // Check if the calculated distance is greater than the threshold
       return distance > DISTANCE_THRESHOLD;
    }

    /**
     * Subtracts the argument's timestamp from this one, so the argument is expected to be the
     * earlier gesture, and a negative gap never exceeds. With times 200 and 450 the gap is 250,
     * within the 300 ms window.
     */
    protected boolean exceedsTimeGap(GestureEvent gesture){

        // Calculate the time gap between current and last timestamps
        long timeGap = timestamp - gesture.timestamp;

        // Return true if the time gap is greater than the defined time window
        boolean isExceed = timeGap > getTimeWindow();
        return  isExceed;

    }

    /**
     * Pops the two most recent gestures, so the stack must hold at least two or Stack.pop throws
     * EmptyStackException. Returns three points ordered oldest, middle, then this gesture. Every
     * timestamp is the agent's current time at build, not the gesture's own time, and "or" carries
     * the orientation passed in.
     */
    public ArrayList buildTouchMap(Stack<GestureEvent> gestureStack, int orientation) {

        ArrayList array = new ArrayList();

        GestureEvent gestureEvent4 =  gestureStack.pop();
        GestureEvent earlierGesture = gestureStack.pop();

        JsonObject jsonObject3 = new JsonObject();
        jsonObject3.add("timestamp", new JsonPrimitive(AgentManager.getInstance().getCurrentTimestamp()));
        jsonObject3.add("x", new JsonPrimitive(earlierGesture.positionX));
        jsonObject3.add("y", new JsonPrimitive(earlierGesture.positionY));
        jsonObject3.add("or", new JsonPrimitive(orientation));
        jsonObject3.add("page",new JsonPrimitive(earlierGesture.getPage()));
        array.add(jsonObject3);

        JsonObject jsonObject4 = new JsonObject();
        jsonObject4.add("timestamp", new JsonPrimitive( AgentManager.getInstance().getCurrentTimestamp()));
        jsonObject4.add("x", new JsonPrimitive( gestureEvent4.positionX));
        jsonObject4.add("y", new JsonPrimitive(gestureEvent4.positionY));
        jsonObject4.add("or", new JsonPrimitive(orientation));
        jsonObject4.add("page",new JsonPrimitive(gestureEvent4.getPage()));
        array.add(jsonObject4);

        JsonObject jsonObject5 = new JsonObject();
        jsonObject5.add("timestamp", new JsonPrimitive( AgentManager.getInstance().getCurrentTimestamp()));
        jsonObject5.add("x", new JsonPrimitive( this.positionX));
        jsonObject5.add("y", new JsonPrimitive(this.positionY));
        jsonObject5.add("or", new JsonPrimitive(orientation));
        jsonObject5.add("page",new JsonPrimitive(this.getPage()));
        array.add(jsonObject5);

        return array;
    }

    /**
     * Subclasses can override this to use a different window.
     */
    @VisibleForTesting
    protected int getTimeWindow() {
        return TIME_WINDOW;
    }

}
