/*
 * Makes one recorded first start instead of a suite of checks. It launches from the launcher
 * intent, shows the consent dialog, agrees, then launches the main screen that was started and
 * pumps until its list has rows. For each screen it prints the visible texts and draws it, using
 * native graphics at a fixed 360×720 dp xhdpi size so the PNGs have real pixels of a known size.
 * The backend starts first and is stopped in finally, even when a step fails.
 */
package com.bribevan.huaren.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.standin.StandInServer;

/**
 * The app's first start, under Robolectric, against the stand-in backend: the launcher screen
 * with its consent dialog, "agree", then the main screen on its home tab once the news have
 * arrived. Prints what each screen shows and draws it to target/screens/. Run it with
 * {@code mvn -B -q test -Dtest=StartApp} (not part of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void firstStart() throws Exception {
        StandInServer backend = Screens.startBackend();
        try {
            ActivityController<Activity> launcher = Screens.launch(Screens.launcherIntent());
            Activity splash = launcher.get();
            show("1-consent", splash);

            // The consent dialog is the only dialog shown, hence index 0.
            View agree = Screens.dialogs().get(0).findViewById(R.id.btn_agree);
            agree.performClick();
            Intent next = shadowOf(splash).getNextStartedActivity();
            // A splash that finished on agree is taken through pause, stop and destroy, so its
            // dialog no longer counts among the shown dialogs in later output.
            if (splash.isFinishing()) {
                launcher.pause().stop().destroy(); // as the system does with a finished screen, and its dialog
            }
            Activity main = Screens.launch(next).get();
            boolean loaded = Screens.pumpUntil(() -> {
                RecyclerView list = main.findViewById(R.id.recycler_view);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }, 15000);
            // A condition that is never true runs 1.5 more seconds of looper work, letting late
            // answers settle before the drawing.
            Screens.pumpUntil(() -> false, 1500);
            show("2-home", main);
            // The assert comes after show, so the home screen is printed and drawn even when its
            // list stayed empty.
            assertTrue("the home tab's news list stayed empty", loaded);
        } finally {
            backend.stop();
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        // The header line names the activity and adds "+ dialog" when one is showing; each text is
        // printed on one line, followed by the PNG's path.
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName()
                + (Screens.dialogs().isEmpty() ? "" : " + dialog") + ")");
        for (String text : Screens.texts(activity)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        File png = Screens.draw(activity, name);
        System.out.println("   -> " + png.getPath());
    }
}
