package com.bribevan.huaren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.ReportActivity;
import com.bribevan.huaren.api.entity.ReportType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportTest extends NewsTests {

    @Test
    public void reportsAnArticleWithTheChosenReason() throws Exception {
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReportActivity.start(host, "n1", ReportType.DOC);
        ReportActivity report = launchNext(host);
        RecyclerView reasons = report.findViewById(R.id.report_recycler_view);
        TextView submit = report.findViewById(R.id.report_submit);
        assertTrue(pumpUntil(() -> reasons.getAdapter().getItemCount() > 0));
        assertFalse("submit works without a reason", submit.isEnabled());

        tapRow(reasons, 1);
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertTrue(pumpUntil(report::isFinishing));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
