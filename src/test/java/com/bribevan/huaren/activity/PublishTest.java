/*
 * Drives four publishing flows against the backend after logging in: a picture story from the home
 * publish dialog, a text story with a chosen theme, an article whose page calls are made directly
 * on its JavaScript bridge, and a text story saved as a draft, reopened from the draft box and
 * published. Each editor's validation toast is checked first, then the helpers finish the job.
 * waitForPicker and pick answer the image picker, publish selects the first topic and city on
 * SelectSubjectActivity, inDialog finds views inside shown dialog fragments, and newestStory reads
 * back what the server lists.
 */
package com.bribevan.huaren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.adapter.DraftListAdapter;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.api.entity.StoryListEntity;
import com.bribevan.huaren.dao.DaoManager;
import com.bribevan.huaren.view.EditorWebView;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Publishing stories and articles, and the draft box, against the stand-in backend. */
public class PublishTest extends AccountTestBase {

    @Test
    public void picStoryIsPublishedAndListed() throws Exception {
        logIn("li.hua@mail.example", "huaren123");
        MyHomePageActivity home = start(MyHomePageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyHomePageActivity.class));
        click(home, R.id.publishView);
        inDialog(home, R.id.btn_story).performClick();
        // Runs pending main-thread work so the story-type choice opened by the first button is
        // shown before its picture-story button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        inDialog(home, R.id.btn_pic_story).performClick();
        PublishPicStoryActivity editor = start(PublishPicStoryActivity.class, shadowOf(home).getNextStartedActivity());
        type(editor, R.id.et_title, "周末集市");
        click(editor, R.id.tv_publish);
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

        // Without this wait the picker could drop the tap on the image slot as a double tap, since
        // its last-tap time carries over from earlier tests.
        waitForPicker();
        RecyclerView pics = editor.findViewById(R.id.rv_pics);
        // Tapping the image in the grid's first row opens the picker that pick answers on the next
        // line.
        pics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        pick(editor, "market.png");
        click(editor, R.id.tv_publish);
        publish(shadowOf(editor).getNextStartedActivity());

        // The new story is read back through the app's own API client as the first recommended
        // row, so it must be the newest one there.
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
        // The theme at adapter position 3 is chosen, and the published story reports its theme as
        // the string "3".
        themes.findViewHolderForAdapterPosition(3).itemView.performClick();
        click(editor, R.id.tv_next);

        SelectSubjectActivity screen = start(SelectSubjectActivity.class, shadowOf(editor).getNextStartedActivity());
        // Publishing before a location is chosen is refused with the add-location toast;
        // publish(screen) then picks topic and city on this same screen.
        click(screen, R.id.publishButton);
        assertEquals("请添加地点", ShadowToast.getTextOfLatestToast());
        publish(screen);

        StoryListEntity story = newestStory();
        assertEquals("今天下雪了", story.getContent());
        assertEquals("3", story.getTheme());
    }

    @Test
    public void articleNeedsACoverThenPublishes() throws Exception {
        logIn("li.hua@mail.example", "huaren123");
        PublishArticleActivity editor = start(PublishArticleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishArticleActivity.class));
        WebView web = editor.findViewById(R.id.editor);
        // Robolectric runs no script: the test makes the page's calls, as editor.html would.
        EditorWebView.Bridge page = (EditorWebView.Bridge) shadowOf(web).getJavascriptInterface("EditorBridge");
        page.loaded();
        page.publish("<p>带好证件和保暖衣物。</p>", "冬季出行指南");
        // Main-thread work left by the bridge call is run before the missing-cover toast is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请添加封面图", ShadowToast.getTextOfLatestToast());

        waitForPicker();
        page.cover();
        shadowOf(Looper.getMainLooper()).idle();
        pick(editor, "cover.jpg");
        // A finished cover upload shows up as the screen calling editor.setCover with an http URL
        // in the page; the test waits for that before publishing again.
        await(() -> shadowOf(web).getLastEvaluatedJavascript().startsWith("editor.setCover(\"http"));
        page.publish("<p>带好证件和保暖衣物。</p>", "冬季出行指南");
        awaitToast("发布成功！");

        // The article is read back as the first entry of page 1 of the current user's normal news
        // list.
        NewsListEntityHuaren article = RetrofitClient.getInstance().getApiService().getCurrentUserNewsList(1, "normal")
                .blockingFirst().getData().getList().get(0);
        assertEquals("冬季出行指南", article.getTitle());
    }

    @Test
    public void draftIsReopenedAndPublished() {
        logIn("li.hua@mail.example", "huaren123");
        Intent newStory = new Intent(RuntimeEnvironment.getApplication(), PublishTextStoryActivity.class);
        PublishTextStoryActivity editor = start(PublishTextStoryActivity.class, newStory);
        // Saving an empty draft is refused. The count is taken after the real save so that the
        // dialog label and the final drop can both be checked against it.
        click(editor, R.id.tv_save_draft);
        assertEquals("请输入内容后保存哦~", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.et_content, "草稿里的话");
        click(editor, R.id.tv_save_draft);
        long drafts = DaoManager.getInstance().createSession().getDraftEntityDao().count();

        MyHomePageActivity home = start(MyHomePageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyHomePageActivity.class));
        click(home, R.id.publishView);
        // The draft-box label in the publish dialog shows that count inside full-width brackets.
        assertEquals("草稿箱 （" + drafts + "）", ((TextView) inDialog(home, R.id.draft_box_count)).getText().toString());
        inDialog(home, R.id.btn_draft_box).performClick();
        DraftBoxActivity box = start(DraftBoxActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView rows = box.findViewById(R.id.recycler_view);
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("草稿里的话", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Asking for more after the one short page ends the list ("no more").
        BaseLoadMoreModule more = ((DraftListAdapter) rows.getAdapter()).getLoadMoreModule();
        more.loadMoreToLoading();
        // Waiting for the status to leave Loading first keeps the End check from racing the load.
        await(() -> more.getLoadMoreStatus() != LoadMoreStatus.Loading);
        assertEquals(LoadMoreStatus.End, more.getLoadMoreStatus());
        row.performClick();
        PublishTextStoryActivity reopened = start(PublishTextStoryActivity.class, shadowOf(box).getNextStartedActivity());
        assertEquals("草稿里的话", ((TextView) reopened.findViewById(R.id.et_content)).getText().toString());
        click(reopened, R.id.tv_next);
        publish(shadowOf(reopened).getNextStartedActivity());
        // Publishing a reopened draft removes it, leaving exactly one row fewer in the draft
        // table.
        assertEquals(drafts - 1, DaoManager.getInstance().createSession().getDraftEntityDao().count());
    }

    /** The picker ignores a tap within 600 ms of its last one, a time it keeps across tests. */
    private static void waitForPicker() {
        // Advances the main looper one second at a time until the picker would accept a tap.
        while (DoubleUtils.isFastDoubleClick()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // One further second is passed after that, as margin before the caller's tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Answers the picker the screen opened, as if the user picked one new image file. */
    private static void pick(Activity screen, String name) throws Exception {
        // Writes three fixed bytes to a file of that name in the screen's cache directory and
        // reports it as the only picked item.
        File file = new File(screen.getCacheDir(), name);
        Files.write(file.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        LocalMedia picked = new LocalMedia();
        picked.setPath(file.getPath());
        // The result listener is read from the picker's shared config, so pick only works after
        // the screen has opened the picker.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(picked)));
    }

    /** Opens the topic screen the editor asked for, picks the first topic and city, and publishes. */
    private void publish(Intent toSubjects) {
        publish(start(SelectSubjectActivity.class, toSubjects));
    }

    private void publish(SelectSubjectActivity screen) {
        RecyclerView subjects = screen.findViewById(R.id.subjectList);
        // Subjects and cities load asynchronously, so each list's first row is awaited before it
        // is tapped.
        await(() -> subjects.findViewHolderForAdapterPosition(0) != null);
        subjects.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the city field opens a dialog whose list firstRow reads.
        click(screen, R.id.cityContainer);
        await(() -> firstRow(screen) != null);
        firstRow(screen).itemView.performClick();
        click(screen, R.id.publishButton);
        awaitToast("发布成功！");
    }

    private static RecyclerView.ViewHolder firstRow(SelectSubjectActivity screen) {
        RecyclerView cities = inDialog(screen, R.id.recycler_view);
        // Returning null while the dialog is not yet shown lets the await condition stay false
        // instead of throwing.
        return cities == null ? null : cities.findViewHolderForAdapterPosition(0);
    }

    /** The view of the given id in the dialog the screen shows, or null. */
    private static <T extends View> T inDialog(FragmentActivity screen, int id) {
        // Idles the main looper first so dialogs shown by the last click are attached; the first
        // dialog fragment holding a view with that id wins.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().findViewById(id) != null) {
                return ((DialogFragment) f).getDialog().findViewById(id);
            }
        }
        return null;
    }

    /** The first row of the community tab's recommended list, as the app fetches it. */
    private static StoryListEntity newestStory() {
        // Takes the first emission of the call and its first row, so it throws if the list comes
        // back empty.
        return RetrofitClient.getInstance().getApiService().getChannelStoryList("recommend", 1)
                .blockingFirst().getData().getList().get(0);
    }
}
