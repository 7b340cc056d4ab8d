/*
 * Gives WebToAppActivity a VIEW intent with a huaren link and reads back which screens it starts.
 * A link naming a type and an id must lead to that screen, routed through SplashActivity. A link
 * with neither must open MainActivityV2. In both cases the routing activity must finish itself.
 */
package com.bribevan.huaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebToAppTest {

    private static WebToAppActivity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // setup runs create, start and resume, so the screens the link leads to are already
        // recorded when this returns.
        return Robolectric.buildActivity(WebToAppActivity.class, view).setup().get();
    }

    @Test
    public void linkOpensItsPageThroughSplashOnColdStartElseHome() {
        WebToAppActivity video = open("huaren://open?type=mini_video&id=3");
        // Robolectric hands the started screens back newest first: the target lies on the splash screen.
        assertEquals("com.bribevan.huaren.activity.MiniVideoActivity",
                shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        assertEquals("com.bribevan.qiaob.activity.SplashActivity",
                shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        // The router must finish after handing off, rather than staying open behind the target.
        assertTrue(video.isFinishing());

        // A link that names no page opens the app's home screen.
        WebToAppActivity other = open("huaren://open");
        assertEquals(MainActivityV2.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        // The no-page branch also finishes, so both paths leave the router closed.
        assertTrue(other.isFinishing());
    }
}
