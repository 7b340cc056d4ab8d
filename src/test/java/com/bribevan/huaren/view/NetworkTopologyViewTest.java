/*
 * Lays out a NetworkTopologyView for three-level trees (a root, its platforms and their
 * sub-platforms) on a 1080x1920 view, then checks placement and tapping. Node positions are read
 * by reflection from the view's private layoutByNode map and are in content coordinates centred on
 * (0,0). To tap a node, the test adds half the view size to turn its position into view
 * coordinates.
 */
package com.bribevan.huaren.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NetworkTopologyViewTest {
    private static final int W = 1080;
    private static final int H = 1920;

    /** Root -> platforms -> sub-platforms, linked both ways as NetworkTopologyActivity does. */
    private static List<NetworkTopologyView.TopologyNode> tree(int platforms, int subsEach) {
        // Levels 1, 2 and 3 are the numbers the click listener reports back.
        NetworkTopologyView.TopologyNode root = new NetworkTopologyView.TopologyNode("AI知识", 1);
        for (int p = 0; p < platforms; p++) {
            NetworkTopologyView.TopologyNode platform = new NetworkTopologyView.TopologyNode("平台" + p, 2);
            platform.parent = root;
            root.children.add(platform);
            for (int s = 0; s < subsEach; s++) {
                NetworkTopologyView.TopologyNode sub = new NetworkTopologyView.TopologyNode("子" + p + "-" + s, 3);
                sub.parent = platform;
                platform.children.add(sub);
            }
        }
        // Only the root is handed to the view; it reaches the other nodes through children.
        return new ArrayList<>(Arrays.asList(root));
    }

    /**
     * Reads the private layout entry for a node and returns its x and y; this breaks if the field
     * names layoutByNode, x or y change.
     */
    private static float[] position(NetworkTopologyView view, NetworkTopologyView.TopologyNode node) throws Exception {
        Field f = NetworkTopologyView.class.getDeclaredField("layoutByNode");
        f.setAccessible(true);
        Object layout = ((Map<?, ?>) f.get(view)).get(node);
        assertNotNull("node not placed: " + node.label, layout);
        Field x = layout.getClass().getDeclaredField("x");
        Field y = layout.getClass().getDeclaredField("y");
        x.setAccessible(true);
        y.setAccessible(true);
        return new float[]{x.getFloat(layout), y.getFloat(layout)};
    }

    /**
     * Sizes and lays out the view before giving it the nodes, then draws once onto a bitmap the
     * size of the view; positions are read only after that draw.
     */
    private static NetworkTopologyView laidOut(List<NetworkTopologyView.TopologyNode> nodes) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkTopologyView view = new NetworkTopologyView(activity);
        view.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, W, H);
        view.setMenuItems(nodes);
        view.draw(new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)));
        return view;
    }

    /**
     * Sends down and up at the same point 50ms apart straight to onTouchEvent, bypassing touch
     * dispatch, which the view treats as a tap.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void placesEveryNodeInsideTheViewAndApartFromTheOthers() throws Exception {
        // Even and odd platform counts, up to seven, each with three sub-platforms.
        for (int platforms : new int[]{2, 4, 5, 7}) {
            List<NetworkTopologyView.TopologyNode> nodes = tree(platforms, 3);
            NetworkTopologyView view = laidOut(nodes);
            NetworkTopologyView.TopologyNode root = nodes.get(0);
            float[] rootPos = position(view, root);
            // The root sits on the vertical centre line.
            assertEquals(0f, rootPos[0], 0.01f);
            List<float[]> placed = new ArrayList<>();
            for (NetworkTopologyView.TopologyNode platform : root.children) {
                placed.add(position(view, platform));
                for (NetworkTopologyView.TopologyNode sub : platform.children) {
                    placed.add(position(view, sub));
                }
            }
            for (float[] p : placed) {
                // Content is centred on (0,0) and drawn shifted by half the view size.
                assertTrue(platforms + " platforms: x " + p[0], Math.abs(p[0]) <= W / 2f);
                assertTrue(platforms + " platforms: y " + p[1], Math.abs(p[1]) <= H / 2f);
            }
            for (int i = 0; i < placed.size(); i++) {
                for (int j = i + 1; j < placed.size(); j++) {
                    float dx = placed.get(i)[0] - placed.get(j)[0];
                    float dy = placed.get(i)[1] - placed.get(j)[1];
                    // A squared distance above 1 means every pair of nodes lies more than one
                    // pixel apart.
                    assertTrue(platforms + " platforms: nodes " + i + " and " + j + " share a spot", dx * dx + dy * dy > 1f);
                }
            }
        }
    }

    @Test
    public void tapOnANodeReportsItsNameLevelAndPlatform() throws Exception {
        List<NetworkTopologyView.TopologyNode> nodes = tree(3, 2);
        NetworkTopologyView view = laidOut(nodes);
        List<String> clicks = new ArrayList<>();
        view.setOnNodeClickListener((name, level, parent) -> clicks.add(name + "|" + level + "|" + parent));

        // The first sub-platform of platform 1 should report "子1-0|3|平台1": its label, level 3 and
        // its parent's label.
        NetworkTopologyView.TopologyNode sub = nodes.get(0).children.get(1).children.get(0);
        float[] p = position(view, sub);
        tap(view, p[0] + W / 2f, p[1] + H / 2f);
        NetworkTopologyView.TopologyNode platform = nodes.get(0).children.get(2);
        float[] q = position(view, platform);
        tap(view, q[0] + W / 2f, q[1] + H / 2f);
        // The root reports nothing.
        tap(view, W / 2f, H / 2f);

        // The root's tap adds nothing, and a platform reports the root's label as its parent.
        assertEquals(Arrays.asList("子1-0|3|平台1", "平台2|2|AI知识"), clicks);
    }
}
