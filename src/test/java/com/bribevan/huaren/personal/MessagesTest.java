/*
 * Hosts MessageFragment in a plain FragmentActivity. While logged out, the page shows
 * NotLoginState and tapping it requests the login screen. After logging in, a second fragment
 * added to the same container shows the latest follow, system and activity summaries. Tapping the
 * follow summary opens the new followers list with one row. The second test logs in while the
 * fragment is already shown and expects its messages to load without adding it again.
 */
package com.bribevan.huaren.personal;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.FollowMessageListActivity;
import com.bribevan.huaren.activity.LoginActivity;
import com.bribevan.huaren.api.entity.PersonalInfoEntity;
import com.bribevan.huaren.fragment.MessageFragment;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.state.NotLoginState;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The message tab (its summaries and red-dot notice) and the new followers list it opens. */
public class MessagesTest extends PersonalTestBase {

    /**
     * Each message item holds its own messageContent view, so that view is looked up inside the
     * item.
     */
    private static String content(View tab, int item) {
        return ((TextView) tab.findViewById(item).findViewById(R.id.messageContent)).getText().toString();
    }

    @Test
    public void loggedOutAsksForLoginAndLoggedInShowsTheLatestMessagesAndFollowers() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        View tab = host.findViewById(android.R.id.content);
        // The MultiStatePage wrapping the refresh layout reports which state is shown.
        MultiStatePage page = (MultiStatePage) tab.findViewById(R.id.message_refresh).getParent();
        assertEquals(NotLoginState.class, page.getCurrentState().getClass());
        ((View) tab.findViewById(R.id.state_message).getParent()).performClick();
        started(LoginActivity.class);

        logIn("li.hua@mail.example", "huaren123");
        // The first fragment stays in place, so the new one is at index 1 of the manager's list.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        View fresh = host.getSupportFragmentManager().getFragments().get(1).getView();
        await(() -> "王芳关注了你".equals(content(fresh, R.id.follow_message)));
        // The system summary is checked without waiting, once the follow summary is in.
        assertEquals("欢迎使用", content(fresh, R.id.system_message));
        // The activity summary gets its own wait.
        await(() -> "您有最新的活动消息".equals(content(fresh, R.id.activity_message)));

        fresh.findViewById(R.id.follow_message).performClick();
        FollowMessageListActivity followers = follow(FollowMessageListActivity.class);
        await(() -> followers.getAdapter().getData().size() == 1);
        List<PersonalInfoEntity> rows = followers.getAdapter().getData();
        assertEquals("王芳", rows.get(0).getNickName());
    }

    @Test
    public void aLoginWhileTheTabIsOpenLoadsTheMessages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        View tab = host.findViewById(android.R.id.content);
        // Logging in while the tab is shown must update the same view, which is read through tab,
        // not a new fragment.
        logIn("li.hua@mail.example", "huaren123");
        await(() -> "王芳关注了你".equals(content(tab, R.id.follow_message)));
    }
}
