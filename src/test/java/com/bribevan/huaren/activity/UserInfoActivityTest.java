package com.bribevan.huaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bribevan.huaren.R;
import com.bribevan.huaren.app.LoginState;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

public class UserInfoActivityTest extends AccountTestBase {

    @Test
    public void editsNicknameAndUploadsAvatar() throws Exception {
        logIn("li.hua@mail.example", "huaren123");
        UserInfoActivity info = start(UserInfoActivity.class, null);
        TextView nickname = info.findViewById(R.id.tv_nickname);
        await(() -> "李华".equals(nickname.getText().toString()));

        click(info, R.id.rl_nickname);
        Intent edit = shadowOf(info).getNextStartedActivity();
        EditUserInfoActivity editor = start(EditUserInfoActivity.class, edit);
        assertEquals("李华", ((TextView) editor.findViewById(R.id.et_content)).getText().toString());
        // With no right icon, the save text keeps to the title bar's right edge, off the back icon.
        View save = editor.findViewById(R.id.right_text);
        View bar = (View) save.getParent();
        assertTrue("保存 left the right edge", bar.getWidth() > 0 && save.getRight() == bar.getWidth());
        // The title bar, looked up in initListener, sits below the status bar.
        assertEquals(ImmersionBar.getStatusBarHeight(editor), editor.getTitleBarView().getPaddingTop());
        type(editor, R.id.et_content, " ");
        click(editor, R.id.right_text);
        awaitToast("修改失败：昵称不能为空");
        type(editor, R.id.et_content, "李华华");
        click(editor, R.id.right_text);
        await(editor::isFinishing);
        await(() -> "李华华".equals(nickname.getText().toString()));

        // The picker hands back the cropped image; the screen uploads it and saves it as the photo.
        // The picker ignores a tap within 600 ms of the clock's start as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(info, R.id.rl_avatar);
        assertEquals(PictureSelectorSupporterActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        File image = File.createTempFile("avatar", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(image.getAbsolutePath(), "image/png"));
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        awaitToast("修改成功");
        assertTrue(LoginState.getLoginData().getValue().getHeadImg().startsWith(server.url()));
    }
}
