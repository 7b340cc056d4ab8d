/*
 * Checks what the share dialog passes to the share library. Opening an article from the home feed,
 * without logging in, and tapping the first platform must record a WEIXIN share. That share must
 * carry a UMWeb with the article's link, title, fixed description and thumbnail URL from the test
 * server, followed by a failure toast. The helper builds a ShareDialog directly to show that an
 * empty image URL falls back to a drawable resource.
 */
package com.bribevan.huaren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.NewsDetailActivity;
import com.bribevan.huaren.fragment.HomeFragment;
import com.bribevan.huaren.view.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends NewsTests {

    @Test
    public void theChosenPlatformGetsLinkTitleAndImage() throws Exception {
        HomeFragment home = HomeFeedTest.openHome();
        HomeFeedTest.firstChannel(home.getView());
        tapRow(home.getView().findViewById(R.id.recycler_view), 1);
        NewsDetailActivity article = launchNext(home.requireActivity());
        article.findViewById(R.id.float_share_button).performClick();
        // Row 0 of the platform list is the entry that the next assertions expect to share to
        // WEIXIN.
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.share_list), 0);
        UMWeb web = (UMWeb) ShareAction.getLastShare().getMedia();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShare().getPlatform());
        // The expected link and thumbnail are built from the test server's address, so the article
        // data must have come from that server.
        assertEquals(server.url() + "/h5/doc/n1?from=app", web.getUrl());
        assertEquals("春节回国出行指南", web.getTitle());
        assertEquals("来自华人+客户端", web.getDescription());
        assertEquals(server.url() + "/files/n1.png", web.getThumbImage().getUrl());
        // The device has no WeChat: the user is told the share failed.
        assertTrue(pumpUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));

        // An article without a picture is shared with the app's own image.
        assertEquals(R.drawable.share_default_image, shareToWechat(article, "").getThumbImage().getResId());
    }

    /**
     * Builds a share dialog with the article's fixed link, title and description but the given
     * image, taps its first platform, and returns the media that was shared. For example, passing
     * "" yields a thumbnail holding the share_default_image resource instead of a URL.
     */
    private static UMWeb shareToWechat(Activity article, String image) {
        new ShareDialog.Builder(article)
                .setWebUrl("http://127.0.0.1/h5/doc/n1?from=app")
                .setDescription("来自华人+客户端")
                .setTitle("春节回国出行指南")
                .setImageUrl(image)
                .setType(ShareDialog.ShareType.NORMAL)
                .build()
                .show();
        // The dialog shown just above is the latest one, and its platform list is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapRow(dialog.findViewById(R.id.share_list), 0);
        return (UMWeb) ShareAction.getLastShare().getMedia();
    }
}
