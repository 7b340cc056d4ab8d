package com.bribevan.huaren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.StoryListEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Publishing picture and text stories through the topic screen, against the stand-in backend. */
public class PublishTest extends AccountTestBase {

    @Test
    public void picStoryIsPublishedAndListed() throws Exception {
        logIn("li.hua@mail.example", "huaren123");
        PublishPicStoryActivity editor = start(PublishPicStoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishPicStoryActivity.class));
        type(editor, R.id.et_title, "周末集市");
        click(editor, R.id.tv_publish);
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

        File pic = new File(editor.getCacheDir(), "market.png");
        Files.write(pic.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        editor.addPics(List.of(pic.getPath()));
        click(editor, R.id.tv_publish);
        publish(shadowOf(editor).getNextStartedActivity());

        StoryListEntity story = newestStory();
        assertEquals("周末集市", story.getTitle());
        assertEquals(1, story.getImgList().size());
    }

    @Test
    public void textStoryKeepsItsTheme() {
        logIn("li.hua@mail.example", "huaren123");
        PublishTextStoryActivity editor = start(PublishTextStoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishTextStoryActivity.class));
        type(editor, R.id.et_content, "今天下雪了");
        RecyclerView themes = editor.findViewById(R.id.recycler_view);
        themes.findViewHolderForAdapterPosition(3).itemView.performClick();
        click(editor, R.id.tv_next);

        SelectSubjectActivity screen = start(SelectSubjectActivity.class, shadowOf(editor).getNextStartedActivity());
        click(screen, R.id.publishButton);
        assertEquals("请添加地点", ShadowToast.getTextOfLatestToast());
        publish(screen);

        StoryListEntity story = newestStory();
        assertEquals("今天下雪了", story.getContent());
        assertEquals("3", story.getTheme());
    }

    /** Opens the topic screen the editor asked for, picks the first topic and city, and publishes. */
    private void publish(Intent toSubjects) {
        publish(start(SelectSubjectActivity.class, toSubjects));
    }

    private void publish(SelectSubjectActivity screen) {
        RecyclerView subjects = screen.findViewById(R.id.subjectList);
        await(() -> subjects.findViewHolderForAdapterPosition(0) != null);
        subjects.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(screen, R.id.cityContainer);
        await(() -> firstRow(screen) != null);
        firstRow(screen).performClick();
        click(screen, R.id.publishButton);
        awaitToast("发布成功！");
    }

    private static android.view.View firstRow(SelectSubjectActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                RecyclerView list = ((DialogFragment) f).getDialog().findViewById(R.id.recycler_view);
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
                return row == null ? null : row.itemView;
            }
        }
        return null;
    }

    /** The first row of the community tab's recommended list, as the app fetches it. */
    private static StoryListEntity newestStory() {
        return RetrofitClient.getInstance().getApiService().getChannelStoryList("recommend", 1)
                .blockingFirst().getData().getList().get(0);
    }
}
