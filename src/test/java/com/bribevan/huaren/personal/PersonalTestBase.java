/*
 * Gives the personal-screen tests shared helpers on top of AccountTestBase. started and follow
 * take the next intent the application started and check its target class; follow then starts that
 * class with the same intent. collect adds favourites through NewsService and waits for its
 * callback. rows and shown read the BaseQuickAdapter data behind a list. await runs the main
 * looper for up to 30 s, and tapRow lays out a fixed-size list before clicking.
 */
package com.bribevan.huaren.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.AccountTestBase;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.api.service.NewsService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The personal screens' tests: follow the intents the app starts and read the lists it shows. */
abstract class PersonalTestBase extends AccountTestBase {

    /** The intent of the screen the app asked for last, checked to name this screen. */
    protected static Intent started(Class<? extends Activity> expected) {
        // Taking the intent removes it from the queue, so successive calls check successive screen
        // starts.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent is null when the app has started nothing since the last check.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return intent;
    }

    /** Starts the screen that the app asked for last, with the intent it built. */
    protected <T extends Activity> T follow(Class<T> expected) {
        return start(expected, started(expected));
    }

    /** Adds an article to the signed-in user's favourites through the app's news service. */
    protected static void collect(String id) {
        // A one-element array lets the anonymous callback record completion, since a captured
        // local must be effectively final.
        boolean[] done = {false};
        new NewsService(RuntimeEnvironment.getApplication()).toggleFavorite(id, true, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                done[0] = true;
            }

            @Override
            public void onFailure(Exception e) {
                throw new AssertionError(e);
            }
        });
        // Waits by idling the main looper until onSuccess has set the flag.
        await(() -> done[0]);
    }

    /** The rows of the list the recycler view shows. */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> rows(View recycler) {
        // The adapter must be a BaseQuickAdapter, or the cast throws. The element type is
        // unchecked and only fails where a row is used.
        return ((BaseQuickAdapter<T, ?>) ((RecyclerView) recycler).getAdapter()).getData();
    }

    /** The rows of the screen's list (recycler_view). */
    protected static List<NewsListEntityHuaren> shown(Activity screen) {
        return rows(screen.findViewById(R.id.recycler_view));
    }

    /** Runs the main looper until the condition holds; lists and pages load on other threads. */
    protected static void await(java.util.function.BooleanSupplier condition) {
        // Unlike NewsTests.pumpUntil, running past 30 s throws instead of returning false.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the work posted to the main thread so far, including results sent back
            // from other threads.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps a view inside the row at this position (the row itself for id 0). */
    protected static void tapRow(View recycler, int position, int id) {
        RecyclerView list = (RecyclerView) recycler;
        // The list is laid out once at 1080x1920 with no waiting, so its rows must already be
        // loaded. If they are not, the view holder is null and the next line throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        // Idling afterwards lets work posted by the click handler run before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
