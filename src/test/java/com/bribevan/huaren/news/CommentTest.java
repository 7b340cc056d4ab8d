/*
 * Tests the video feed's comment sheet in four steps: opening it on a video with no comments,
 * rejecting an empty submission, posting one, and finding the posted comment when the sheet is
 * reopened. The feed is started through its Launcher and picked up with launchNext. The sheet is
 * the DialogFragment registered under TAG, and the comment input is the latest Dialog shown.
 */
package com.bribevan.huaren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.TiktokVideoListActivity;
import com.bribevan.huaren.api.entity.ArticleCommentEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentTest extends NewsTests {

    @Test
    public void listsTheVideosCommentsAndPostsOne() throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        TiktokVideoListActivity.Launcher.launch(app, "v1", "home");
        TiktokVideoListActivity feed = launchNext(null);
        // ViewPager2's first child is its internal RecyclerView, whose children are the pages, so
        // a child there means the first video page is laid out.
        RecyclerView pages = (RecyclerView) ((ViewPager2) feed.findViewById(R.id.mVp)).getChildAt(0);
        assertTrue(pumpUntil(() -> pages.getChildCount() > 0));
        View sheet = openComments(feed, pages);
        // The empty placeholder shows because the video has no comments yet, and the count label
        // holds only its word, with no number.
        assertTrue(pumpUntil(() -> sheet.findViewById(R.id.placeholdEmpty).getVisibility() == View.VISIBLE));
        assertEquals("评论", ((TextView) sheet.findViewById(R.id.tv_comment_count)).getText().toString());

        sheet.findViewById(R.id.mCommentView).performClick();
        ShadowLooper.idleMainLooper();
        Dialog input = ShadowDialog.getLatestDialog();
        // Submitting with the field empty must only show the prompt toast.
        input.findViewById(R.id.submitButton).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        ((EditText) input.findViewById(R.id.commentInput)).setText("回国前要查好航班");
        input.findViewById(R.id.submitButton).performClick();
        assertTrue(pumpUntil(() -> "评论已经提交，正在审核中".equals(ShadowToast.getTextOfLatestToast())));
        // The stand-in keeps the comment: the sheet lists it when opened again.
        ((DialogFragment) feed.getSupportFragmentManager().findFragmentByTag(TAG)).dismiss();
        // Lets the dismissal finish. Otherwise openComments could find the old sheet under TAG and
        // return its stale view.
        ShadowLooper.idleMainLooper();
        RecyclerView rows = openComments(feed, pages).findViewById(R.id.rv_comment);
        assertTrue(pumpUntil(() -> rows(rows) == 1));
        tapRowLaidOut(rows, 0);
        assertEquals("回国前要查好航班", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_comment_content)).getText().toString());
        // The row's time is a part of the comment's own time (its HH:mm, MM-dd or date), not 00:00.
        String time = ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time)).getText().toString();
        // The shown time is passed as the assertion message, so a mismatch reports it.
        assertTrue(time, ((ArticleCommentEntity) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0)).getCreateTime().contains(time));
    }

    /**
     * The fragment tag the comment sheet is added under; both opening and dismissing find the
     * sheet by it.
     */
    private static final String TAG = "bottom_sheet_dialog_comment";

    /** Taps the shown video's comment count, which opens the comment sheet. */
    private static View openComments(TiktokVideoListActivity feed, RecyclerView pages) {
        // The first child of the page list is the video on screen.
        pages.getChildAt(0).findViewById(R.id.tvCommonCount).performClick();
        // Waits for both the fragment and its view, since the fragment can be registered before
        // its view is created.
        assertTrue(pumpUntil(() -> feed.getSupportFragmentManager().findFragmentByTag(TAG) != null
                && feed.getSupportFragmentManager().findFragmentByTag(TAG).getView() != null));
        return feed.getSupportFragmentManager().findFragmentByTag(TAG).getView();
    }

    /** The comments listed (the adapter also counts its load-more footer). */
    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }
}
