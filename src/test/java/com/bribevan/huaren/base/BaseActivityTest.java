/*
 * Checks that BaseActivity.onCreate calls its hooks in a fixed order and registers the screen,
 * using a screen that records each call.
 */
package com.bribevan.huaren.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Every hook appends its name to calls. getLayoutId returns 0 so no layout is set,
     * initListener is overridden so bindViews does not run, and isImmersionDisabled returns true
     * so initImmersionBar reports it handled and ImmersionBar is skipped.
     */
    public static class RecordingActivity extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            calls.add("getLayoutId");
            return 0;
        }

        @Override
        protected void handleIntentExtras(Bundle bundle) {
            calls.add("handleIntentExtras:" + bundle.getString("siteId"));
        }

        @Override
        protected void initListener() {
            calls.add("initListener");
        }

        @Override
        protected void initView() {
            calls.add("initView");
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }

        @Override
        public View getTitleBarView() {
            return null;
        }

        @Override
        public boolean isImmersionDisabled() {
            calls.add("isImmersionDisabled");
            return true;
        }
    }

    @Test
    public void onCreateRunsTheHooksInTheOrderTheScreensRelyOn() {
        // The siteId extra of "42" shows that the intent's extras reach handleIntentExtras.
        Intent intent = new Intent().putExtra("siteId", "42");
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class, intent).create().get();

        assertEquals(List.of("getLayoutId", "handleIntentExtras:42", "initListener",
                "isImmersionDisabled", "initView", "initData"), activity.calls);
        // onCreate pushes the screen onto the ActivityStackManager stack and sets activity to the
        // screen itself.
        assertTrue(ActivityStackManager.getInstance().getActivityStack().contains(activity));
        assertEquals(activity, activity.activity);
    }
}
