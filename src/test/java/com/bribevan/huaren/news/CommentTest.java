package com.bribevan.huaren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calbedor.bj.zxs.activity.tiktok.bottomsheet.CommentBottomSheet;
import com.calbedor.bj.zxs.activity.tiktok.bottomsheet.CommentSheetDialogDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentTest extends NewsTests {

    @Test
    public void listsThePostsCommentsAndPostsOne() {
        login();
        AppCompatActivity feed = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // As the video feed opens it: the content's id, its kind and the count it shows.
        CommentBottomSheet sheet = new CommentBottomSheet(new CommentSheetDialogDto("n1", "sp", "1"));
        sheet.show(feed.getSupportFragmentManager(), "comments");
        ShadowLooper.idleMainLooper();
        RecyclerView list = sheet.getView().findViewById(R.id.rv_comment);
        assertTrue(pumpUntil(() -> rows(list) == 1));
        assertEquals("评论(1)", ((TextView) sheet.getView().findViewById(R.id.tv_comment_count)).getText().toString());
        tapRowLaidOut(list, 0);
        assertEquals("很实用，谢谢分享", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_comment_content)).getText().toString());

        sheet.getView().findViewById(R.id.mCommentView).performClick();
        ShadowLooper.idleMainLooper();
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.submitButton).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        ((EditText) input.findViewById(R.id.commentInput)).setText("回国前要查好航班");
        input.findViewById(R.id.submitButton).performClick();
        assertTrue(pumpUntil(() -> "评论已经提交，正在审核中".equals(ShadowToast.getTextOfLatestToast())));
        // The stand-in keeps the comment: the sheet shows it first when opened again.
        CommentBottomSheet again = new CommentBottomSheet(new CommentSheetDialogDto("n1", "sp", "2"));
        again.show(feed.getSupportFragmentManager(), "again");
        ShadowLooper.idleMainLooper();
        RecyclerView rows = again.getView().findViewById(R.id.rv_comment);
        assertTrue(pumpUntil(() -> rows(rows) == 2));
        tapRowLaidOut(rows, 0);
        assertEquals("回国前要查好航班", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_comment_content)).getText().toString());
    }

    /** The comments listed (the adapter also counts its load-more footer). */
    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }
}
