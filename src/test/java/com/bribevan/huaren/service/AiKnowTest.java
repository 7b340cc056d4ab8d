/*
 * Covers the AI knowledge map. The map screen builds three topic tabs from the backend with the
 * first one selected. Its topology view is laid out and drawn at a fixed size, then tapped on a
 * grid until a dialog appears, whose title must be a known topic and whose list must fill. The
 * second test starts the node list screen directly with nodeName, nodeLevel and title extras, and
 * expects the two articles filed under 春节 at level 2.
 */
package com.bribevan.huaren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.AccountTestBase;
import com.bribevan.huaren.activity.AiKnowListActivity;
import com.bribevan.huaren.activity.NetworkTopologyActivity;
import com.bribevan.huaren.adapter.CommonListAdapterHuaren;
import com.bribevan.huaren.view.NetworkTopologyView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The AI knowledge map: topics from the backend, a tapped node lists its articles. */
public class AiKnowTest extends AccountTestBase {

    @Test
    public void theMapShowsTheTopicsAndATappedNodeListsItsArticles() {
        NetworkTopologyActivity map = start(NetworkTopologyActivity.class, new Intent(RuntimeEnvironment.getApplication(), NetworkTopologyActivity.class));
        LinearLayout tabs = map.findViewById(R.id.tab_container);
        // The tabs are added only after the topics load, so their count is awaited.
        await(() -> tabs.getChildCount() == 3);
        assertEquals("文化", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());

        NetworkTopologyView view = map.findViewById(R.id.topology_view);
        // The view is measured, laid out and drawn at 1080x1600 so it has a size and has painted
        // its nodes before any touch is sent.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1600);
        view.draw(new Canvas(Bitmap.createBitmap(1080, 1600, Bitmap.Config.ARGB_8888)));
        // Taps over the map until one lands on a topic node (the root only reports nothing).
        for (int y = 0; y < 1600 && ShadowDialog.getLatestDialog() == null; y += 30) {
            for (int x = 0; x < 1080 && ShadowDialog.getLatestDialog() == null; x += 30) {
                // The down and up events share one time and point, making a tap with no movement.
                long t = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
                // Idling lets a dialog opened by the tap show before the loop condition checks for
                // it.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        Dialog sheet = ShadowDialog.getLatestDialog();
        String node = ((TextView) sheet.findViewById(R.id.tv_topic_title)).getText().toString();
        RecyclerView list = sheet.findViewById(R.id.rv_topic);
        // The check is a substring match on the joined names, so any single topic such as "春节"
        // passes. The node name is also the failure message.
        assertTrue(node, "春节 美食 纪录片 庙会 舞狮 纽约 华人".contains(node));
        // The dialog's articles load asynchronously, so the test waits for a non-empty list.
        await(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aNodesListShowsTheArticlesFiledUnderIt() {
        // nodeName and nodeLevel choose which filed articles are listed, while title is the
        // screen's heading.
        AiKnowListActivity list = start(AiKnowListActivity.class, new Intent(RuntimeEnvironment.getApplication(), AiKnowListActivity.class)
                .putExtra("nodeName", "春节").putExtra("nodeLevel", 2).putExtra("title", "春节"));
        CommonListAdapterHuaren rows = (CommonListAdapterHuaren) ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter();
        await(() -> !rows.getData().isEmpty());
        // Filed under "春节" at level 2 (the fair and the lion dance), not the travel guide at level 3.
        assertEquals(2, rows.getData().size());
        assertEquals("马尼拉春节庙会筹备中", rows.getData().get(1).getTitle());
    }
}
