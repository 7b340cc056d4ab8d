/*
 * Logs in as wang.fang, opens the user's own home page, waits for the following counter to read "2
 * 关注", and taps the fans counter to open the follow lists. The first page must list two accounts
 * with 菲华时报 first, and tapping a row must start a personal centre for m2. The second page must
 * settle in the empty state with its message.
 */
package com.bribevan.huaren.personal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.FollowListActivity;
import com.bribevan.huaren.activity.MyHomePageActivity;
import com.bribevan.huaren.activity.PersonalCenterActivity;
import com.bribevan.huaren.fragment.FollowListFragment;
import com.bribevan.huaren.view.muliteStatePage.state.EmptyState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The following and fans lists, opened from the counters of the user's home page. */
public class FollowListTest extends PersonalTestBase {

    @Test
    public void listsWhomTheUserFollowsAndSaysSoWhenNobodyFollowsThem() {
        logIn("wang.fang@mail.example", "fang2024");
        MyHomePageActivity home = start(MyHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHomePageActivity.class));
        // The counter text is the sign that the profile has loaded, so the screen is not tapped
        // before then.
        await(() -> "2 关注".contentEquals(((TextView) home.findViewById(R.id.followingView)).getText()));
        click(home, R.id.fansView);
        FollowListActivity lists = follow(FollowListActivity.class);

        FollowListFragment following = (FollowListFragment) lists.getFragments().get(0);
        // The adapter is null until the fragment has set up its list, so it is checked before its
        // data.
        await(() -> following.getAdapter() != null && following.getAdapter().getData().size() == 2);
        assertEquals("菲华时报", following.getAdapter().getData().get(0).getNickName());
        // A view id of 0 taps the row itself rather than a view inside it.
        tapRow(following.getRecyclerView(), 0, 0);
        assertEquals("m2", started(PersonalCenterActivity.class).getStringExtra("authorId"));

        ((ViewPager2) lists.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        FollowListFragment fans = (FollowListFragment) lists.getFragments().get(1);
        // The state page may not exist yet, so it is checked for null before its current state is
        // read.
        await(() -> fans.getStatePage() != null && fans.getStatePage().getCurrentState() instanceof EmptyState);
        assertEquals("暂无粉丝", ((EmptyState) fans.getStatePage().getCurrentState()).getMessage());
    }
}
