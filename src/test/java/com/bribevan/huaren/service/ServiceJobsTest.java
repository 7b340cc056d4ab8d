/*
 * Starts each service screen directly with the extras it reads, then checks what it loads or opens
 * against the backend's data. The tests cover the points mall web page and its share hook, the AI
 * chat's conversation, the embassy directory filtered by continent, and the service hub's links.
 * intent() builds the explicit intents, and AccountTestBase supplies start, click, type, await,
 * awaitToast, logIn and server.
 */
package com.bribevan.huaren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.activity.AIChatActivity;
import com.bribevan.huaren.activity.AccountTestBase;
import com.bribevan.huaren.activity.EventActivity;
import com.bribevan.huaren.activity.ServiceActivity;
import com.bribevan.huaren.adapter.AiChatAdapter;
import com.bribevan.huaren.api.entity.ChatEntity;
import com.bribevan.qiaob.activity.AbroadInstitutionActivity;
import com.bribevan.qiaob.activity.WebActivity;
import com.bribevan.qiaob.adapter.AboardInstitutionAdapter;
import com.bribevan.qiaob.entity.EmbassyBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

/** The service, AI and points jobs, each from the screen the app opens, on the stand-in's data. */
public class ServiceJobsTest extends AccountTestBase {

    /**
     * Builds an explicit intent on the Robolectric application, so the target class is named
     * directly instead of being resolved from the manifest.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void pointsMallLoadsTheAutoLoginPageOfTheUser() throws Exception {
        // The mall page is built for a signed-in user, and u1 later appears in the loaded URL.
        logIn("li.hua@mail.example", "huaren123");
        EventActivity page = start(EventActivity.class, intent(EventActivity.class)
                .putExtra("url", "https://activity-6.m.duiba.com.cn/sign/component/page?signOperatingId=1").putExtra("title", "签到"));
        WebView web = page.findViewById(R.id.web_view);
        // The page loads its URL after an asynchronous step, so the test waits until the WebView
        // shadow records one.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The page is loaded through the backend's /h5/duiba endpoint with uid and credits, and
        // the target URL follows in encoded form, which is why the URL ends in %3D1 and not =1.
        assertTrue(loaded, loaded.startsWith(server.url() + "/h5/duiba?uid=u1&credits="));
        assertTrue(loaded, loaded.endsWith("signOperatingId%3D1"));

        View share = page.findViewById(R.id.share_icon);
        assertEquals(View.GONE, share.getVisibility());
        // Fetches the object the page registered as "local_obj" and calls getShareData by
        // reflection, as the page's JavaScript would; setAccessible allows for a non-public
        // method.
        Object localObj = shadowOf(web).getJavascriptInterface("local_obj");
        Method getShareData = localObj.getClass().getMethod("getShareData", String.class);
        getShareData.setAccessible(true);
        // An empty share URL leaves the share icon hidden; the looper idle runs any UI change the
        // call posted before the check.
        getShareData.invoke(localObj, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, share.getVisibility());
        // A backend share URL makes the icon visible.
        getShareData.invoke(localObj, server.url() + "/h5/share");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, share.getVisibility());
    }

    @Test
    public void aiChatAnswersFromTheQuestionAndKeepsTheConversation() {
        AIChatActivity chat = start(AIChatActivity.class, intent(AIChatActivity.class).putExtra("siteName", "纽约").putExtra("siteId", "us-ny"));
        AiChatAdapter rows = (AiChatAdapter) ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter();
        // The chat opens with two rows, the second of item type 3. Each question then adds a
        // question row and an answer row, so the first answer lands at index 3 and the second at
        // index 5.
        await(() -> rows.getData().size() == 2 && rows.getData().get(1).getItemType() == 3);

        // Sending with empty input must show a toast and add no rows.
        click(chat, R.id.iv_send);
        awaitToast("输入内容不能为空");

        type(chat, R.id.et_input, "签证");
        click(chat, R.id.iv_send);
        await(() -> !rows.getData().get(3).isLoading());
        String first = rows.getData().get(3).getAnswer();
        // The answer quotes the question inside 「」, which shows the reply is built from the sent
        // text.
        assertTrue(first, first.contains("「签证」"));

        type(chat, R.id.et_input, "学校");
        click(chat, R.id.iv_send);
        await(() -> rows.getData().size() == 6 && !rows.getData().get(5).isLoading());
        // The second answer gives the question's number and names the previous question, so the
        // chat must send the earlier question along with the new one.
        assertTrue(rows.getData().get(5).getAnswer(), rows.getData().get(5).getAnswer().contains("第2个问题，上一个是：签证"));
    }

    @Test
    public void embassiesByContinentOpenTheirPage() {
        AbroadInstitutionActivity screen = start(AbroadInstitutionActivity.class, intent(AbroadInstitutionActivity.class));
        AboardInstitutionAdapter rows = (AboardInstitutionAdapter) ((RecyclerView) screen.findViewById(R.id.rv_institution)).getAdapter();
        await(() -> !rows.getData().isEmpty());
        // The default continent lists the Philippines embassy first.
        assertEquals("中国驻菲律宾大使馆", rows.getData().get(0).getName());

        click(screen, R.id.rb_europe);
        // The backend has no European entries, so switching to Europe empties the list, and this
        // happens without a wait.
        assertTrue(rows.getData().isEmpty());
        click(screen, R.id.rb_north_america);
        List<EmbassyBean.Data.Embassy.Content> shown = rows.getData();
        assertEquals("中国驻美国大使馆", shown.get(0).getName());
        // Clicking the first North America row opens WebActivity with a URL built from the pinyin,
        // continent and id.
        rows.getOnItemClickListener().onItemClick(rows, screen.findViewById(R.id.rv_institution), 0);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "/h5/embassy?pinyin=embassy&continent=北美洲&id=em1", web.getStringExtra("url"));
    }

    @Test
    public void serviceHubOpensItsPages() {
        ServiceActivity hub = start(ServiceActivity.class, intent(ServiceActivity.class));
        click(hub, R.id.bannerImage);
        // The banner opens nothing.
        assertNull(shadowOf(hub).getNextStartedActivity());
        click(hub, R.id.overseasImage);
        assertEquals(AbroadInstitutionActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        click(hub, R.id.governmentDockImage);
        Intent web = shadowOf(hub).getNextStartedActivity();
        assertEquals("政企对接", web.getStringExtra("title"));
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Starting the WebActivity that the intent names checks that it loads exactly the url
        // extra into its web view.
        WebActivity page = start(WebActivity.class, web);
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.ws_wv)).getLastLoadedUrl());
    }
}
