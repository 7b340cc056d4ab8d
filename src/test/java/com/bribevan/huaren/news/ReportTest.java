/*
 * Reports an article starting from the home feed. The test logs in, opens the second row of the
 * first channel, and picks the report entry from the share sheet's extra list. It then checks that
 * submit stays disabled until a reason is tapped, and that submitting closes the screen with the
 * success toast.
 */
package com.bribevan.huaren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.ReportActivity;
import com.bribevan.huaren.activity.NewsDetailActivity;
import com.bribevan.huaren.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportTest extends NewsTests {

    @Test
    public void reportsAnArticleWithTheChosenReason() throws Exception {
        login();
        HomeFragment home = HomeFeedTest.openHome();
        HomeFeedTest.firstChannel(home.getView());
        tapRow(home.getView().findViewById(R.id.recycler_view), 1);
        NewsDetailActivity article = launchNext(home.requireActivity());
        // The article's share sheet: its third extra entry is 举报.
        article.findViewById(R.id.float_share_button).performClick();
        RecyclerView extras = ShadowDialog.getLatestDialog().findViewById(R.id.share_extra_list);
        // Scrolls so that the third entry is among the laid-out rows before tapRow looks for its
        // view holder.
        extras.scrollToPosition(2);
        tapRow(extras, 2);
        ReportActivity report = launchNext(article);
        RecyclerView reasons = report.findViewById(R.id.report_recycler_view);
        TextView submit = report.findViewById(R.id.report_submit);
        // The reasons load asynchronously, so the submit state is checked only once the list has
        // rows.
        assertTrue(pumpUntil(() -> reasons.getAdapter().getItemCount() > 0));
        assertFalse("submit works without a reason", submit.isEnabled());

        // Tapping the second reason selects it, and the assertion below requires that selection to
        // enable submit.
        tapRow(reasons, 1);
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The toast is read only after the screen starts finishing, which is what follows a
        // successful submit.
        assertTrue(pumpUntil(report::isFinishing));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
