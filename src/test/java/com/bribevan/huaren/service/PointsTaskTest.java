/*
 * Logs in, reports one read-article event through Analytics, and waits until the backend records
 * it in u1's points history. It then opens the task list and checks that the completion count, the
 * points total and the tip agree with the backend's tasks. Finally it clicks the task buttons: one
 * shows a dialog and starts nothing, and the other leads to the main screen.
 */
package com.bribevan.huaren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.AccountTestBase;
import com.bribevan.huaren.activity.MainActivityV2;
import com.bribevan.huaren.activity.PointsTaskListActivity;
import com.bribevan.huaren.adapter.PointsTaskListAdapter;
import com.bribevan.huaren.api.entity.TaskListEntity;
import com.bribevan.huaren.utils.Analytics;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Points and tasks: a task done in the app shows in the day's list and the points. */
public class PointsTaskTest extends AccountTestBase {

    @Test
    public void aDoneTaskCountsAndTheTaskButtonsLeadOn() {
        logIn("li.hua@mail.example", "huaren123");
        Analytics.track("n1", Analytics.EventType.READ_ARTICLE);
        // The wait on the backend's history comes first so that the task list loaded afterwards
        // already counts the read; without it the list could show no completion.
        await(() -> server.backend().pointsHistory("u1").size() == 1);

        PointsTaskListActivity screen = start(PointsTaskListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PointsTaskListActivity.class));
        PointsTaskListAdapter rows = (PointsTaskListAdapter) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
        // The rows and the points total both load asynchronously, so the wait covers both; "2" is
        // the total expected after the single read.
        await(() -> !rows.getData().isEmpty() && "2".contentEquals(((TextView) screen.findViewById(R.id.tv_points)).getText()));
        List<TaskListEntity> tasks = rows.getData();
        // -1 marks a task code that was not found, so a missing code makes the later get or click
        // fail with an index error.
        int left = 0, read = -1, like = -1, recommend = -1;
        for (int i = 0; i < tasks.size(); i++) {
            TaskListEntity t = tasks.get(i);
            // The points still to earn are the sum of (total - completed) × points over all tasks;
            // for example, a task of 3 × 2 points with 1 done adds 4. The tip must show the same
            // sum.
            left += (t.getTotalNum() - t.getCompletedNum()) * t.getPoints();
            if (t.getTaskCode().equals("readArticle")) read = i;
            if (t.getTaskCode().equals("like")) like = i;
            if (t.getTaskCode().equals("recommend")) recommend = i;
        }
        assertEquals(1, tasks.get(read).getCompletedNum());
        assertEquals("今日还可以赚" + left + "积分", ((TextView) screen.findViewById(R.id.tv_points_tip)).getText().toString());

        View button = new View(screen);
        // The child-click listener tells buttons apart by their view id, so the bare view is given
        // the task button's id.
        button.setId(R.id.item_tasklist_click_btn);
        // The recommend task starts no screen and shows a dialog instead, while the like task
        // leads to MainActivityV2.
        rows.getOnItemChildClickListener().onItemChildClick(rows, button, recommend);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog());
        rows.getOnItemChildClickListener().onItemChildClick(rows, button, like);
        assertEquals(MainActivityV2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
