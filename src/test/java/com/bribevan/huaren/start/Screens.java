/*
 * Test helpers that start the app under Robolectric and read what it shows. startBackend starts
 * StandInServer and puts its URL in the system property named by ApiInterceptors.BACKEND_OVERRIDE,
 * so it must run before the app sends requests. launcherIntent and launch then start screens as
 * the system would, and pumpUntil runs the main looper while answers arrive. dialogs, texts and
 * draw read the screen from Robolectric's shadows; the class keeps no state of its own.
 */
package com.bribevan.huaren.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bribevan.huaren.api.ApiInterceptors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.standin.StandInServer;

/**
 * Starts the app as Android would (the launcher entry of the manifest, against the stand-in
 * backend on 127.0.0.1), runs the main looper until a screen is ready, and reads or draws what the
 * screen and its dialogs show.
 */
final class Screens {

    private Screens() {
    }

    /** Starts the stand-in backend and points the app's requests at it. */
    static StandInServer startBackend() throws IOException {
        // Port 0 lets the system pick a free port, which url() then reports.
        StandInServer server = new StandInServer().start(0);
        System.setProperty(ApiInterceptors.BACKEND_OVERRIDE, server.url());
        return server;
    }

    /** The intent a home screen sends: MAIN/LAUNCHER, resolved against the manifest. */
    static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first activity that answers MAIN/LAUNCHER in this package; if the manifest
        // declares none, get(0) throws.
        ActivityInfo info = context.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
        // The class is set explicitly so that launch can load it, and NEW_TASK matches what a home
        // screen sends.
        return intent.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Creates, starts and resumes the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> launch(Intent intent) throws ClassNotFoundException {
        // The class is loaded by name from the intent's component, so only an explicit intent
        // works here; an intent without a component throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(type, intent);
        // setup takes the activity through create, start, postCreate, resume and visible; the idle
        // that follows runs the work those steps posted.
        controller.setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Runs the main looper (answers from the backend arrive there) until done or the time is up. */
    static boolean pumpUntil(BooleanSupplier done, long millis) {
        // The deadline uses wall time, because the backend answers on real threads and not on the
        // paused looper.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Each round runs pending main-looper work before it checks, so a condition that is
            // already met returns true after one idle, even with millis 0.
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The short sleep gives the backend's threads time to deliver; on interrupt the
                // flag is restored and the wait reports failure.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The dialogs that are on screen now, oldest first. */
    static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        // getShownDialogs also returns dialogs that have since been dismissed, so only those still
        // showing are kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** The texts that are visible in the activity's window, then in each dialog's. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (Dialog dialog : dialogs()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /**
     * Walks the tree depth-first in child order and skips any view that is not shown, together
     * with its subtree; empty texts are left out.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window with its dialogs on top to target/screens/NAME.png. */
    static File draw(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : dialogs()) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // A dialog that dims behind gets a black layer with alpha dimAmount × 255; for
                // example, 0.5 gives 127.
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            View window = dialog.getWindow().getDecorView();
            // Only vertical gravity is honoured (bottom, top, or else centred), and every dialog
            // is centred horizontally. For example, a 1440-pixel bitmap with a 400-pixel centred
            // dialog gives top = 520.
            int vertical = params.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            float top = vertical == Gravity.BOTTOM ? bitmap.getHeight() - window.getHeight()
                    : vertical == Gravity.TOP ? 0 : (bitmap.getHeight() - window.getHeight()) / 2f;
            // save and restore keep one dialog's translation from shifting the next dialog.
            canvas.save();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, top);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens when it is missing; the path is relative to the working
        // directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
