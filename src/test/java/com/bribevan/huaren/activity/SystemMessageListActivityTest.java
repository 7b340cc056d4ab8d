/*
 * Opens the system messages screen twice. Logged out, it ends on the ErrorState2 page. After
 * logging in, a fresh screen loads the user's messages, has no state page shown, and lists the
 * welcome message first.
 */
package com.bribevan.huaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bribevan.huaren.view.muliteStatePage.state.ErrorState2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The system messages screen, opened as the message tab opens it. */
public class SystemMessageListActivityTest extends AccountTestBase {

    private SystemMessageListActivity open() {
        return start(SystemMessageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemMessageListActivity.class));
    }

    @Test
    public void loggedOutShowsTheErrorPageAndLoggedInListsTheUsersMessages() {
        SystemMessageListActivity loggedOut = open();
        await(() -> loggedOut.getStatePage().getCurrentState() instanceof ErrorState2);

        logIn("li.hua@mail.example", "huaren123");
        SystemMessageListActivity screen = open();
        await(() -> screen.getAdapter().getData().size() > 0);
        // A null current state means the state page shows nothing over the loaded list.
        assertTrue(screen.getStatePage().getCurrentState() == null);
        assertEquals("欢迎加入华人社区，完善资料可获得积分。", screen.getAdapter().getData().get(0).getSysContent());
    }
}
