/*
 * Tests the photo submission flow after login: verifying a person or an organisation from the
 * publish screen, publishing a picture once verified, and listing one's own submissions with their
 * status. Each screen is started by hand from the intent the previous one fired. Pickers are
 * answered by calling their result listeners directly, and lists are measured and laid out
 * explicitly so rows can be tapped by index. verifiedWithOneSubmission prepares a verified account
 * with one post through the upload service, skipping the screens.
 */
package com.bribevan.huaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.service.MediaUploadService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.bribevan.huaren.fragment.OrganizationAuthFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Global Shoot, entered from the mine tab by a user with a bound phone (wang.fang). */
public class GlobalShootTest extends AccountTestBase {

    /**
     * Waits until the status text is non-empty or the description shows the verified text,
     * whichever applies to the account, so callers can read those views right away.
     */
    private PublishGlobalShootActivity openPublish() {
        PublishGlobalShootActivity publish = start(PublishGlobalShootActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishGlobalShootActivity.class));
        TextView status = publish.findViewById(R.id.tv_auth_status);
        TextView desc = publish.findViewById(R.id.tv_auth_desc);
        await(() -> status.length() > 0 || "已完成用户身份认证".contentEquals(desc.getText()));
        return publish;
    }

    /**
     * Logs in the account with a bound phone, checks from the status text that it is still
     * unverified, and opens the verification screen from the publish screen's entry row. The id
     * card field's presence shows the form is ready.
     */
    private GlobalShootAuthActivity openAuth() {
        logIn("wang.fang@mail.example", "fang2024");
        PublishGlobalShootActivity publish = openPublish();
        assertEquals("去认证", ((TextView) publish.findViewById(R.id.tv_auth_status)).getText().toString());
        click(publish, R.id.ll_auth_entry);
        GlobalShootAuthActivity auth = start(GlobalShootAuthActivity.class, shadowOf(publish).getNextStartedActivity());
        await(() -> auth.findViewById(R.id.et_id_card) != null);
        return auth;
    }

    /** The area picker's first province and its first city. */
    private static void pickArea(View form) {
        form.findViewById(R.id.ll_area).performClick();
        // The picker is a dialog, so its confirm button is searched for in the latest dialog's
        // window rather than in the form.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("广东省广州市", ((TextView) form.findViewById(R.id.tv_area)).getText().toString());
    }

    /**
     * Depth-first search for the first TextView, or a subclass such as Button, whose text equals
     * the given one; returns null when nothing matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        View found = null;
        // The found == null condition stops the loop at the first match among the children.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = withText(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // An exact width and an unspecified height make the list lay out its rows, so they exist
        // as children that can be tapped by index.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The picker ignores a tap within 600 ms of the last one it saw, in any test (the clock restarts in each). */
    @After
    public void forgetPickerTap() throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** Taps the grid's add cell and hands the picker's result back: one small picture. */
    private void pickPicture(Activity screen, int grid) throws Exception {
        // The reset plus a second of idle looper time puts more than 600 ms between the picker's
        // last tap and this one. With the reset time at 0 and the clock at, say, 200 ms, the tap
        // would be ignored.
        forgetPickerTap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = laidOut(screen.findViewById(grid));
        // The grid's last cell is the add cell, and its image takes the tap.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.iv_image).performClick();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(picture().getAbsolutePath(), "image/png"));
        // Calling the selector's stored result listener delivers the chosen media as if the picker
        // had returned it.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
    }

    private static File picture() throws Exception {
        // A four-byte temp file in the app's cache directory, named .png to match the image/png
        // type the media are created with; createTempFile gives each call a unique name.
        File image = File.createTempFile("shot", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return image;
    }

    /** A person's verification and one submission, through the app's own upload service. */
    private static void verifiedWithOneSubmission() throws Exception {
        JsonObject form = new JsonObject();
        // Type 0 with the contact fields and one-entry area and device arrays, sent as JSON
        // through submitJson.
        form.addProperty("type", 0);
        form.addProperty("name", "王芳");
        form.addProperty("idCard", "44010119900101123X");
        form.addProperty("phone", "13800000002");
        for (String list : new String[]{"area", "device"}) {
            form.add(list, new JsonArray());
            form.getAsJsonArray(list).add(list.equals("area") ? "440000" : "phone");
        }
        // One list counts both callbacks: size 1 after the verification and 2 after the post, so
        // the two waits also run the calls in order.
        List<Object> done = new ArrayList<>();
        new MediaUploadService().submitJson(form, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                done.add(result);
            }

            @Override
            public void onFailure(Exception e) {
                throw new AssertionError(e);
            }
        });
        await(() -> done.size() == 1);
        List<LocalMedia> media = new ArrayList<>();
        media.add(LocalMedia.generateLocalMedia(picture().getAbsolutePath(), "image/png"));
        // This title is what listsMySubmissionsWithTheirReviewState later expects on the first
        // row.
        new MediaUploadService().publishPost(media, "唐人街的早晨", "街口的早茶铺。", "", "people", "纽约",
                new MediaUploadService.UploadCallback() {
                    @Override
                    public void onProgress(int position, int progress, long uploadedSize, long size) {
                    }

                    @Override
                    public void onError(Exception e) {
                        throw new AssertionError(e);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        done.add(result);
                    }
                });
        await(() -> done.size() == 2);
    }

    @Test
    public void verifiesAPerson() {
        GlobalShootAuthActivity auth = openAuth();
        type(auth, R.id.et_name, "王芳");
        type(auth, R.id.et_phone, "13800000002");
        // An id number one character short must be rejected with the id card toast before anything
        // else is checked.
        type(auth, R.id.et_id_card, "44010119900101123");
        click(auth, R.id.tv_submit);
        awaitToast("请正确填写身份证号");

        type(auth, R.id.et_id_card, "44010119900101123X");
        // The full id number, an area, the second device chip and the first ability chip complete
        // the form before rb_accept is clicked and the form is sent.
        pickArea(auth.getWindow().getDecorView());
        ((ViewGroup) auth.findViewById(R.id.flex_devices)).getChildAt(1).performClick();
        ((ViewGroup) auth.findViewById(R.id.flex_abilities)).getChildAt(0).performClick();
        click(auth, R.id.rb_accept);
        click(auth, R.id.tv_submit);
        awaitToast("已提交审核");
        assertTrue(auth.isFinishing());
        // Reopening the publish screen shows that the account is now reported as verified.
        assertEquals("已完成用户身份认证", ((TextView) openPublish().findViewById(R.id.tv_auth_desc)).getText().toString());
    }

    @Test
    public void verifiesAnOrganisationWithItsLetter() throws Exception {
        GlobalShootAuthActivity auth = openAuth();
        // After the click on R.id.Td, the form is taken as the view of the first
        // OrganizationAuthFragment in the activity's fragment manager.
        click(auth, R.id.Td);
        // Its fields are reached inside the form's own view rather than through the activity-wide
        // type and click helpers, because the person form uses the same ids, such as R.id.et_phone
        // and R.id.tv_submit.
        View org = auth.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OrganizationAuthFragment).findFirst().get().getView();
        ((TextView) org.findViewById(R.id.et_org_name)).setText("纽约华人摄影协会");
        ((TextView) org.findViewById(R.id.et_contacts)).setText("王芳");
        ((TextView) org.findViewById(R.id.et_phone)).setText("13800000002");
        pickArea(org);
        // Submitting without the letter image fails with its own toast.
        org.findViewById(R.id.tv_submit).performClick();
        awaitToast("请上传单位公函");

        // The letter grid is looked up through the activity, since pickPicture takes a screen.
        pickPicture(auth, R.id.rv_photos);
        org.findViewById(R.id.tv_submit).performClick();
        awaitToast("已提交审核");
        assertEquals("已完成用户身份认证", ((TextView) openPublish().findViewById(R.id.tv_auth_desc)).getText().toString());
    }

    @Test
    public void submitsAPictureOnceVerified() throws Exception {
        logIn("wang.fang@mail.example", "fang2024");
        // The account is verified and given one earlier post before the publish screen opens.
        verifiedWithOneSubmission();
        PublishGlobalShootActivity publish = openPublish();
        pickPicture(publish, R.id.rv_media);
        type(publish, R.id.et_title, "中秋灯会");
        click(publish, R.id.tv_submit);
        // A title alone is refused until a description is given.
        awaitToast("请按要求填写详细描述");

        type(publish, R.id.et_description, "法拉盛的灯会，人很多。");
        await(() -> { // the category row does nothing until the photo options have arrived
            click(publish, R.id.ll_category);
            // The click repeats on every await round until a fragment tagged DialogTest exists.
            return publish.getSupportFragmentManager().findFragmentByTag("DialogTest") != null;
        });
        DialogFragment dialog = (DialogFragment) publish.getSupportFragmentManager().findFragmentByTag("DialogTest");
        // The options list is laid out so its third row, index 2, can be tapped; the chosen label
        // then shows in the category row.
        laidOut(dialog.getDialog().findViewById(R.id.rv_options)).getChildAt(2).performClick();
        assertEquals("新闻", ((TextView) publish.findViewById(R.id.tv_category)).getText().toString());
        click(publish, R.id.tv_submit);
        awaitToast("提交成功");
        // A successful submit also closes the screen.
        assertTrue(publish.isFinishing());
    }

    @Test
    public void listsMySubmissionsWithTheirReviewState() throws Exception {
        logIn("wang.fang@mail.example", "fang2024");
        // With no submissions yet, the list screen shows its empty-state text, which is searched
        // for anywhere in the window.
        MyGlobalShootListActivity empty = start(MyGlobalShootListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGlobalShootListActivity.class));
        await(() -> withText(empty.getWindow().getDecorView(), "暂无报料数据") != null);

        verifiedWithOneSubmission();
        PublishGlobalShootActivity publish = openPublish();
        click(publish, R.id.tv_my_list);
        // The list screen is started from the intent the my-list entry fired.
        MyGlobalShootListActivity list = start(MyGlobalShootListActivity.class, shadowOf(publish).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Rows arrive asynchronously, so the first one is read only after the adapter has any.
        await(() -> rows.getAdapter().getItemCount() > 0);
        View row = laidOut(rows).getChildAt(0);
        assertEquals("唐人街的早晨", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The status is checked through the resource id the status image's drawable was created
        // from.
        assertEquals(R.drawable.bg_shenhezhong_bottom,
                shadowOf(((ImageView) row.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());
    }
}
