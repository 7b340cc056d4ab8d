/*
 * Gives the news tests their shared helpers on top of AccountTestBase: logging in the fixed
 * account, running the Robolectric main looper until a condition holds, starting the screen the
 * app last asked for, and tapping a list row. tapRow relies on tapRowLaidOut, and tapRowLaidOut
 * relies on pumpUntil, so a row is clicked only once its view holder exists. Tests call login
 * before opening any screen that needs an account.
 */
package com.bribevan.huaren.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.activity.AccountTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The news tests' common part (the stand-in backend comes from AccountTestBase): login, the main looper, rows. */
public abstract class NewsTests extends AccountTestBase {

    /** Logs li.hua in through the app's own account service, as the email login screen does. */
    protected void login() {
        logIn("li.hua@mail.example", "huaren123");
    }

    /** Runs the main looper, where the backend's answers arrive, until done or 10 s have passed. */
    protected static boolean pumpUntil(BooleanSupplier done) {
        return pumpUntil(done, 10000);
    }

    /** Runs the main looper until done or the time is up. */
    protected static boolean pumpUntil(BooleanSupplier done, long millis) {
        // The deadline comes from the wall clock. The condition is checked before any idling, so a
        // condition that already holds returns true at once. With the default of 10000 ms, the
        // helper gives up after about ten seconds and returns false instead of throwing.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Idling runs the callbacks posted so far. The short sleep gives other threads time to
            // post their results before the next check.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        return true;
    }

    /** The screen the app asked to start last, created and resumed as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launchNext(Activity from) throws Exception {
        // With a null activity, the application's queue of started intents is read. Otherwise the
        // given activity's queue is read. Each call takes one intent off the queue. If nothing was
        // started, the intent is null and the next line throws.
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        // The class named by the intent is cast to whatever T the caller expects, so a mismatch
        // only fails where the result is assigned.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, as the system would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps row {@code position} of a list once it has been laid out. */
    protected static void tapRow(RecyclerView list, int position) {
        tapRowLaidOut(list, position);
        // The view holder cannot be null here, because tapRowLaidOut fails the test otherwise.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Lays the list out until row {@code position} is shown. */
    protected static void tapRowLaidOut(RecyclerView list, int position) {
        assertTrue("row " + position + " not shown", pumpUntil(() -> {
            // There is no window to size the list, so it is measured at a fixed 1080x1920. This is
            // repeated on every pump because the adapter's rows may arrive between checks.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        }));
    }
}
