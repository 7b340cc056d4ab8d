/*
 * Launches the app through Screens against a backend started once for the class, with each test
 * beginning signed out. It covers the consent dialog on a first start, agreeing, disagreeing, a
 * recreate while it is showing, the stored consent that skips it, the city choice that decides the
 * home news, and the six main tabs. Screens.dialogs and Screens.texts read what is on screen, and
 * pumpUntil runs the main loop up to a given number of milliseconds.
 */
package com.bribevan.huaren.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.LoginActivity;
import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.app.LoginState;
import com.bribevan.huaren.activity.MainActivityV2;
import com.bribevan.huaren.fragment.CommunityTabFragment;
import com.bribevan.huaren.fragment.HomeFragment;
import com.bribevan.huaren.fragment.MessageFragment;
import com.bribevan.huaren.fragment.MineFragment;
import com.bribevan.huaren.fragment.OverseasServiceFragment;
import com.bribevan.huaren.fragment.VideoTabFragment;
import com.bribevan.huaren.utils.PreferenceUtils;
import com.bribevan.qiaob.activity.SplashActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import server.standin.StandInServer;

/** The start: consent, the stored choice, the main screen and its six tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    /**
     * Shared by every test in the class: started in startBackend and stopped in stopBackend.
     */
    private static StandInServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void signedOut() {
        // An empty LoginDataEntity stands for signed out, so every test starts without a session.
        LoginState.getLoginData().setValue(new LoginDataEntity());
    }

    private static boolean newsListed(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Checks for the view and the adapter first, since either can be missing before the screen
        // has loaded.
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
    }

    @Test
    public void firstStartAsksConsentThenOpensHomeWithTheBackendsNews() throws Exception {
        Activity splash = Screens.launch(Screens.launcherIntent()).get();
        assertTrue(splash instanceof SplashActivity);
        // Exactly one dialog is open and it shows the agreement text; no activity starts until the
        // user answers.
        assertEquals(1, Screens.dialogs().size());
        assertTrue(Screens.texts(splash).contains(splash.getString(R.string.policy_agreement_content)));
        assertNull("nothing starts before the answer", shadowOf(splash).getNextStartedActivity());

        Screens.dialogs().get(0).findViewById(R.id.btn_agree).performClick();
        // Agreeing stores policy_agreement_ok as true, finishes the splash and starts
        // MainActivityV2.
        assertTrue(PreferenceUtils.getInstance().getBoolean("policy_agreement_ok", false));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivityV2.class.getName(), next.getComponent().getClassName());

        Activity main = Screens.launch(next).get();
        // Waits up to 15000 ms for the main screen's news list to fill.
        assertTrue(Screens.pumpUntil(() -> newsListed(main), 15000));
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.contains("春节回国出行指南"));
    }

    @Test
    public void homeShowsTheChosenCitysChannelsAndNews() throws Exception {
        // The first main screen stores the backend's city list; the choice of city then decides.
        Activity first = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivityV2.class)).get();
        Screens.pumpUntil(() -> newsListed(first), 15000);
        // The first launch stores the backend's cities; choosing us-ny before the second launch
        // makes that screen show its city and channels.
        PreferenceUtils.getInstance().putString("current_select_city", "us-ny");

        Activity main = Screens.launch(new Intent(first, MainActivityV2.class)).get();
        assertTrue(Screens.pumpUntil(() -> newsListed(main), 15000));
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.contains("纽约"));
        assertTrue(texts.toString(), texts.contains("社区"));
    }

    @Test
    public void laterStartSkipsTheDialog() throws Exception {
        // With the consent already stored, the splash opens no dialog and goes straight to the
        // main screen.
        PreferenceUtils.getInstance().putBoolean("policy_agreement_ok", true);
        Activity splash = Screens.launch(Screens.launcherIntent()).get();
        assertTrue(Screens.dialogs().isEmpty());
        assertTrue(splash.isFinishing());
        assertEquals(MainActivityV2.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeClosesTheApp() throws Exception {
        Activity splash = Screens.launch(Screens.launcherIntent()).get();
        // Disagreeing finishes the splash, starts nothing and leaves the consent unset.
        Screens.dialogs().get(0).findViewById(R.id.btn_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(PreferenceUtils.getInstance().getBoolean("policy_agreement_ok", false));
    }

    @Test
    public void aRotationWhileConsentIsAskedAsksItOnceMore() throws Exception {
        ActivityController<Activity> controller = Screens.launch(Screens.launcherIntent());
        // recreate() rebuilds the activity as a rotation would; afterwards exactly one consent
        // dialog must show, and agreeing there still leads to the main screen.
        controller.recreate();
        Screens.pumpUntil(() -> false, 200);
        Activity splash = controller.get();
        assertEquals(1, Screens.dialogs().size());
        Screens.dialogs().get(0).findViewById(R.id.btn_agree).performClick();
        assertEquals(MainActivityV2.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabOpensItsPageAndTurnToMainGoesHome() throws Exception {
        ActivityController<Activity> controller = Screens.launch(
                new Intent(RuntimeEnvironment.getApplication(), MainActivityV2.class));
        MainActivityV2 main = (MainActivityV2) controller.get();
        int[] tabs = {R.id.tab_home, R.id.tab_community, R.id.tab_video, R.id.tab_service, R.id.tab_message, R.id.tab_mine};
        Class<?>[] pages = {HomeFragment.class, CommunityTabFragment.class, VideoTabFragment.class,
                OverseasServiceFragment.class, MessageFragment.class, MineFragment.class};
        // For each tab: click, let the switch settle for 200 ms, then require exactly one visible
        // page of the expected class, the tab marked selected and the page's root view shown.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Screens.pumpUntil(() -> false, 200);
            Fragment shown = null;
            for (Fragment page : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (page.isVisible()) {
                    assertNull("one page at a time", shown);
                    shown = page;
                }
            }
            assertEquals(pages[i], shown.getClass());
            assertTrue(main.findViewById(tabs[i]).isSelected());
            View root = shown.getView();
            assertTrue(root != null && root.isShown());
        }

        // Signed out, the mine tab's avatar leads to the login screen (the account jobs start there).
        main.findViewById(R.id.iv_mine_avatar).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A new intent with turnToMain set returns the main screen to tab 0, the home tab.
        controller.newIntent(new Intent(main, MainActivityV2.class).putExtra("turnToMain", true));
        Screens.pumpUntil(() -> false, 200);
        assertEquals(0, main.getCurrentTab());
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
    }
}
