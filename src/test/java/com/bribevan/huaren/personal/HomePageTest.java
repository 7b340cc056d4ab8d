/*
 * Checks another user's home page and the publish menu of the user's own page. While logged out,
 * the page for m1 shows the nickname, fan count and posts, and tapping follow requests the login
 * screen. After logging in, the follow button changes from "+ 关注" to "已关注" and the fan count goes
 * from 1 to 2. Finally, choosing story and then text story from the user's own publish menu must
 * start PublishTextStoryActivity.
 */
package com.bribevan.huaren.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.LoginActivity;
import com.bribevan.huaren.activity.MyHomePageActivity;
import com.bribevan.huaren.activity.PersonalCenterActivity;
import com.bribevan.huaren.activity.PublishTextStoryActivity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Another user's home page (profile, counts, their posts, following them) and the publish menu of one's own. */
public class HomePageTest extends PersonalTestBase {

    /**
     * The authorId extra selects whose page is shown.
     */
    private PersonalCenterActivity open(String uid) {
        return start(PersonalCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PersonalCenterActivity.class).putExtra("authorId", uid));
    }

    private static String text(PersonalCenterActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBloggerAndTheirPostsAndFollowsThemOnceLoggedIn() {
        PersonalCenterActivity page = open("m1");
        // The profile loads asynchronously; the fan count is read only once the nickname has
        // arrived.
        await(() -> "美东侨报".equals(text(page, R.id.nickNameView)));
        assertEquals("1 粉丝", text(page, R.id.fansView));
        // Waits until the post list has rows, then reads them from the adapter.
        await(() -> !rows(page.findViewById(R.id.recycler_view)).isEmpty());
        List<NewsListEntityHuaren> posts = rows(page.findViewById(R.id.recycler_view));
        assertTrue(posts.stream().anyMatch(p -> "春节回国出行指南".equals(p.getTitle())));
        click(page, R.id.followButton);
        // started fails unless login was the screen requested, and it consumes that intent.
        started(LoginActivity.class);

        logIn("wang.fang@mail.example", "fang2024");
        // A new page is opened after logging in so that it loads with the account.
        PersonalCenterActivity again = open("m1");
        await(() -> "美东侨报".equals(text(again, R.id.nickNameView)));
        assertEquals("+ 关注", text(again, R.id.followButton));
        click(again, R.id.followButton);
        await(() -> "已关注".equals(text(again, R.id.followButton)));
        // The fan count goes from 1 to 2 once the follow has gone through.
        assertEquals("2 粉丝", text(again, R.id.fansView));

        MyHomePageActivity mine = start(MyHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHomePageActivity.class));
        click(mine, R.id.publishView);
        // The menu is looked up again for each step, because the story submenu replaces it under
        // the same tag.
        menu(mine).findViewById(R.id.btn_story).performClick();
        // Idling lets the submenu be shown before the next lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        menu(mine).findViewById(R.id.btn_text_story).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        started(PublishTextStoryActivity.class);
    }

    /** The publish menu shown last (the menu and its story submenu share one tag). */
    private static android.app.Dialog menu(MyHomePageActivity page) {
        // If no fragment has the tag "DialogTest", the lookup returns null and the cast's call
        // throws.
        return ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("DialogTest")).getDialog();
    }
}
