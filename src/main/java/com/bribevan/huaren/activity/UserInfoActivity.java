/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature and a company image,
 * plus logout and account cancellation. initData fills shared fields and views from a one-off
 * profile fetch and from the LoginState observer, and the click handlers set up in initView read
 * those fields when opening the editor. Both image rows run PictureSelector with a sandbox copy
 * engine, a UCrop engine at a fixed aspect ratio and a Luban compress engine, upload the resulting
 * path with UploadService, and pass the returned string to updateUserInfo under a profile key.
 * initView needs the views that initListener looks up.
 */
package com.bribevan.huaren.activity;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;

import com.luck.picture.lib.config.SelectMimeType;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bribevan.huaren.R;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.api.entity.UserInfoEntity;
import com.bribevan.huaren.api.service.AccountService;
import com.bribevan.huaren.api.service.UploadService;
import com.bribevan.huaren.app.LoginState;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.utils.PermissionDialogs;
import com.bribevan.huaren.view.TitleBar;
import com.bribevan.qiaob.widget.GlideImageEngine;
import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.bribevan.qiaob.widget.tdialog.base.DialogHolder;
import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;

import com.bribevan.qiaob.widget.tdialog.listener.DialogBindListener;
import com.bribevan.qiaob.widget.tdialog.listener.DialogClickListener;
import io.reactivex.functions.Consumer;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * The lifecycle, touch and key overrides at the bottom only add instrumentation around
 * BaseActivity behavior; the screen logic lives in the init hooks and the image-picking flows.
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * View references are looked up once in initListener and dereferenced in initView and the
     * initData callbacks without null checks, so each id must exist in user_info_activity.
     */
    private TitleBar titleBar;
    private RelativeLayout avatarLayout;
    private ImageView avatarImage, avatarArrow;
    private RelativeLayout nicknameLayout;
    private TextView nicknameText;
    private ImageView nicknameArrow;
    private RelativeLayout signatureLayout;
    private TextView signatureText;
    private ImageView signatureArrow;
    private RelativeLayout companyLayout;
    private ImageView companyArrow;
    private TextView companyText;
    private TextView logoutText;
    private TextView cancelAccountText;

    /**
     * Builds the compression step handed to PictureSelector. Each input is reported back through
     * call keyed by its source, so the selector can map every input Uri to its output path.
     */
    private CompressFileEngine createCompressEngine() {
        return new CompressFileEngine() {
            @Override
            public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                // Luban skips files below 500 KB, since ignoreBy is in kilobytes. A 300 KB crop
                // therefore comes back unchanged, while a 2 MB one is recompressed.
                Luban.with(context)
                        .load(source)
                        .ignoreBy(500)
                        .setCompressListener(new OnNewCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                // When call is null the compressed file is still written, but its
                                // path is reported to no one.
                                if (call != null) {
                                    call.onCallback(source, compressFile.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String source, Throwable e) {
                                // On failure the source is mapped to itself, so the selector keeps
                                // the uncompressed original and the image is not lost.
                                if (call != null) {
                                    call.onCallback(source, source);
                                }
                            }
                        })
                        .launch();
            }
        };
    }


    /**
     * w and h fix the crop box ratio. For example, 1,1 gives a square avatar, and 4,3 gives the
     * company image, so a crop 400 pixels wide comes out 300 high.
     */
    private CropFileEngine createCropEngine(int w, int h) {
        return new CropFileEngine() {
            @Override
            public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
                UCrop uCrop = UCrop.of(srcUri, destinationUri)
                        .withAspectRatio(w, h);
                // Glide renders the string-path previews shown inside the crop screen.
                uCrop.setImageEngine(new UCropImageEngine() {
                    @Override
                    public void loadImage(Context context, String url, ImageView imageView) {
                        Glide.with(context)
                                .load(url)
                                .into(imageView);
                    }

                    @Override
                    public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener<Bitmap> loadCallback) {

                    }
                });
                // The crop starts from the selector's fragment with its requestCode, so the crop
                // result goes back to that fragment rather than to this activity.
                uCrop.start(fragment.requireActivity(), fragment, requestCode);
            }
        };
    }

    /**
     * Copies the picked file into the app sandbox and reports the sandbox path keyed by the
     * original url. Nothing is reported when call is null.
     */
    private UriToFileTransformEngine createFileEngine() {
        return new UriToFileTransformEngine() {
            @Override
            public void onUriToFileAsyncTransform(Context context, String url, String outputFileMimeType, OnKeyValueResultCallbackListener call) {
                if (call != null) {
                    call.onCallback(url, SandboxTransformUtils.copyPathToSandbox(context, url, outputFileMimeType));
                }
            }
        };
    }

    /**
     * Avatar flow: pick an image or take a photo, crop it square, compress it, upload it, then
     * store the upload result as the "photo" profile value.
     */
    private void pickAndUploadPhoto() {
        // The company handler in initView repeats this same builder chain with a 4:3 crop, so a
        // change made here usually needs to be mirrored there.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.getInstance())
                .setSelectionMode(2)
                .isDirectReturnSingle(true)
                .isDisplayCamera(true)
                .isSelectZoomAnim(true)
                .setSandboxFileEngine(createFileEngine())
                .setCropEngine(createCropEngine(1, 1))
                .setCompressEngine(createCompressEngine())
                .isCameraRotateImage(true)
                .setLanguage(0)
                .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                    // Reports granted only when every requested permission is already held. An
                    // empty array counts as granted.
                    @Override
                    public boolean hasPermissions(Fragment fragment, String[] permissionArray) {
                        for (int i = 0; i < permissionArray.length; i++) {
                            boolean isPermission = new RxPermissions(fragment).isGranted(permissionArray[i]);
                            if (!isPermission) {
                                return false;
                            }
                        }
                        return true;
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void requestPermission(Fragment fragment, final String[] permissionArray, final OnRequestPermissionListener result) {
                        // Each iteration overwrites ss, so only the last entry in permissionArray
                        // decides which explanation appears. If that entry is CAMERA, the camera
                        // text is shown; any other entry gets the album and file text. An empty
                        // array leaves ss empty.
                        String ss = "";
                        for (int i = 0; i < permissionArray.length; i++) {
                            if (permissionArray[i].equals("android.permission.CAMERA")) {
                                ss = "用于在发布图片和头像上传场景中拍摄图片";
                            } else {
                                ss = "用于在添加、上传、发布图片和头像上传场景中读取和写入相册和文件内容";
                            }
                        }

                        // The explanation popup stays on screen while the system prompt is up. It
                        // is dismissed in the subscriber once RxPermissions emits its result.
                        final PopupWindow dialog = PermissionDialogs.showPermissionPopup(fragment.getActivity(), fragment.getView(),
                                "权限使用说明", ss);
                        // request emits one combined Boolean that is true only if every permission
                        // was granted. It is forwarded unchanged to the selector through
                        // result.onCall.
                        new RxPermissions(fragment).request(permissionArray).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                dialog.dismiss();
                                result.onCall(permissionArray, aBoolean);
                            }
                        });
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Only the first item is used. A null or empty list does nothing.
                        if (result != null && result.size() > 0) {
                            //头像上传。
                            LocalMedia localMedia = result.get(0);
                            // getAvailablePath picks the most processed copy the selector holds,
                            // so the upload sends the cropped and compressed file rather than the
                            // raw pick.
                            String cropPath = localMedia.getAvailablePath();
                            //上传头像
                            UploadService uploadService = new UploadService();
                            // updateUserInfo, and with it the loading dialog, starts only after
                            // the upload succeeds. Nothing is shown while the upload itself is
                            // running.
                            uploadService.uploadFile(cropPath, new ResultCallback<String>() {
                                @Override
                                public void onFailure(final Exception e) {
                                }

                                @Override
                                public void onSuccess(final String isSuccess) {
                                    JsonObject object = new JsonObject();
                                    object.addProperty("photo", isSuccess);
                                    //更改头像。
                                    updateUserInfo("photo", isSuccess);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    protected void initListener() {
        titleBar = findViewById(R.id.title_bar);
        avatarLayout = findViewById(R.id.rl_avatar);
        avatarArrow = findViewById(R.id.iv_avatar_arrow);
        avatarImage = findViewById(R.id.iv_avatar);
        nicknameLayout = findViewById(R.id.rl_nickname);
        nicknameArrow = findViewById(R.id.iv_nickname_arrow);
        nicknameText = findViewById(R.id.tv_nickname);
        signatureLayout = findViewById(R.id.rl_signature);
        signatureArrow = findViewById(R.id.iv_signature_arrow);
        signatureText = findViewById(R.id.tv_signature);
        companyLayout = findViewById(R.id.rl_company);
        companyArrow = findViewById(R.id.iv_company_arrow);
        companyText = findViewById(R.id.tv_company);
        cancelAccountText = findViewById(R.id.tv_cancel_account);
        logoutText = findViewById(R.id.tv_logout);
    }

    /**
     * Sends one key/value profile change to the server. The request is bracketed by the loading
     * dialog, which is dismissed on both success and failure so it cannot stay up. The callers
     * here use the keys "photo" and "company". This method does not change any displayed view
     * itself; it only shows a toast.
     */
    public void updateUserInfo(String key, String value) {
        showLoadingDialog("正在请求中，请稍后！");

        AccountService accountService = new AccountService(this);
        accountService.updateProfile(key, value, new ResultCallback<UserInfoEntity>() {
            @Override
            public void onFailure(Exception e) {
                UserInfoActivity.this.dismissLoadingDialog();
                // The failure toast appends e.getMessage(). When the exception has no message,
                // string concatenation shows the literal text "null".
                Toast.makeText(UserInfoActivity.this, "修改失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(final UserInfoEntity isSuccess) {
                UserInfoActivity.this.dismissLoadingDialog();
                Toast.makeText(UserInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    /**
     * Cached copies of the latest profile values. nickname and profile are passed to the editor as
     * its starting text, so they hold whatever source wrote to them last.
     */
    private String nickname;
    private String photoUrl;
    private String website;
    private String profile;

    @Override
    protected void initData() {
        AccountService userService = new AccountService(this);
        userService.fetchUserInfo(new ResultCallback<UserInfoEntity>() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(UserInfoEntity userInfoEntity) {
                nickname = userInfoEntity.getNickname();
                photoUrl = userInfoEntity.getPhoto();
                website = userInfoEntity.getWebsite();
                profile = userInfoEntity.getProfile();

                nicknameText.setText(userInfoEntity.getNickname());
                Glide.with(avatarImage)
                        .load(userInfoEntity.getPhoto())
                        .into(avatarImage);
                // An empty profile leaves the signature text as it was rather than blanking the
                // row.
                if (!TextUtils.isEmpty(userInfoEntity.getProfile())) {
                    signatureText.setText(userInfoEntity.getProfile());
                }
            }
        });
        // The observer is registered with this activity as its owner, so its updates follow the
        // activity's lifecycle. It fills the same fields as the fetch, but reads the avatar from
        // getHeadImg instead of getPhoto.
        LoginState.getInstance().observe(this, new androidx.lifecycle.Observer<LoginDataEntity>() {
            @Override
            public void onChanged(LoginDataEntity loginDataEntity) {
                nickname = loginDataEntity.getNickname();
                photoUrl = loginDataEntity.getHeadImg();
                website = loginDataEntity.getWebsite();
                profile = loginDataEntity.getProfile();

                nicknameText.setText(loginDataEntity.getNickname());
                Glide.with(avatarImage)
                        .load(loginDataEntity.getHeadImg())
                        .into(avatarImage);
                // The same empty-profile rule as the fetch path applies here.
                if (!TextUtils.isEmpty(loginDataEntity.getProfile())) {
                    signatureText.setText(loginDataEntity.getProfile());
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_info_activity;
    }

    @Override
    protected void initView() {
        // Tapping the avatar row starts the square-crop pick and upload flow.
        avatarLayout.setOnClickListener((v) -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            pickAndUploadPhoto();
            NBSActionInstrumentation.onClickEventExit();
        });

        companyLayout.setOnClickListener((v) -> {
            NBSActionInstrumentation.onClickEventEnter(v);

            // The company image flow mirrors pickAndUploadPhoto, except that it crops at 4:3 and
            // saves the upload result under the "company" key.
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideImageEngine.getInstance())
                    .setSelectionMode(2)
                    .isDirectReturnSingle(true)
                    .isDisplayCamera(true)
                    .isSelectZoomAnim(true)
                    .setSandboxFileEngine(createFileEngine())
                    .setCropEngine(createCropEngine(4, 3))
                    .setCompressEngine(createCompressEngine())
                    .isCameraRotateImage(true)
                    .setLanguage(0)
                    .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                        @Override
                        public boolean hasPermissions(Fragment fragment, String[] permissionArray) {
                            // All requested permissions must already be held; an empty array
                            // counts as granted.
                            for (int i = 0; i < permissionArray.length; i++) {
                                boolean isPermission = new RxPermissions(fragment).isGranted(permissionArray[i]);
                                if (!isPermission) {
                                    return false;
                                }
                            }
                            return true;
                        }

                        @SuppressLint("CheckResult")
                        @Override
                        public void requestPermission(Fragment fragment, final String[] permissionArray, final OnRequestPermissionListener result) {
                            String ss = "";
                            // As in the avatar flow, the last permission in the array alone
                            // selects the explanation text.
                            for (int i = 0; i < permissionArray.length; i++) {
                                if (permissionArray[i].equals("android.permission.CAMERA")) {
                                    ss = "用于在发布图片和头像上传场景中拍摄图片";
                                } else {
                                    ss = "用于在添加、上传、发布图片和头像上传场景中读取和写入相册和文件内容";
                                }
                            }

                            final PopupWindow dialog = PermissionDialogs.showPermissionPopup(fragment.getActivity(), fragment.getView(),
                                    "权限使用说明", ss);
                            // The popup is dismissed and the combined grant result is forwarded
                            // once the system prompt finishes.
                            new RxPermissions(fragment).request(permissionArray).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    dialog.dismiss();
                                    result.onCall(permissionArray, aBoolean);
                                }
                            });
                        }
                    })
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            // Only the first picked item is uploaded; a null or empty result does
                            // nothing.
                            if (result != null && result.size() > 0) {
                                LocalMedia localMedia = result.get(0);
                                String cropPath = localMedia.getAvailablePath();
                                UploadService uploadService = new UploadService();
                                uploadService.uploadFile(cropPath, new ResultCallback<String>() {
                                    @Override
                                    public void onFailure(final Exception e) {
                                    }

                                    @Override
                                    public void onSuccess(final String isSuccess) {
                                        // The uploaded result string becomes the new "company"
                                        // value.
                                        updateUserInfo("company", isSuccess);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            NBSActionInstrumentation.onClickEventExit();
        });

        nicknameLayout.setOnClickListener((v) -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            // Opens the editor with a title, the key "nickname", an empty third argument and the
            // cached nickname as the current value.
            EditUserInfoActivity.start(this, "编辑名字", "nickname", "", nickname);
            NBSActionInstrumentation.onClickEventExit();
        });

        signatureLayout.setOnClickListener((v) -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            // The signature row edits under the key "streetAddress", using the cached profile as
            // its current value, while the displayed text comes from getProfile.
            EditUserInfoActivity.start(this, "个性签名", "streetAddress", "", profile);
            NBSActionInstrumentation.onClickEventExit();
        });

        logoutText.setOnClickListener((v) -> {
            NBSActionInstrumentation.onClickEventEnter(v);

            AccountService accountService = new AccountService(this);
            // The screen closes only after a successful logout. On failure the exception message
            // is shown and the user stays here.
            accountService.logout(new ResultCallback<String>() {
                @Override
                public void onFailure(Exception e) {
                    Toast.makeText(UserInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String s) {
                    finish();
                }
            });
            NBSActionInstrumentation.onClickEventExit();
        });

        cancelAccountText.setOnClickListener((v) -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            // Builds a confirmation dialog at 70% of the screen width. Both buttons are
            // registered, so a tap on either one reaches onViewClick.
            TDialog dialog = new TDialog.TDialogBuilder(getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_confirm)
                    .setScreenWidthAspect(this, 0.7f)
                    .setGravity(Gravity.CENTER)
                    .setTag("DialogTest")
                    .setDimAmount(0.6f)
                    .setCancelableOutside(true)
                    .addOnClickListener(R.id.tv_dialog_cancel, R.id.tv_dialog_confirm)
                    .setOnViewClickListener(new DialogClickListener() {
                        @Override
                        public void onViewClick(DialogHolder dialogHolder, View view, TDialog tDialog) {
                            // Only the confirm button triggers account cancellation.
                            if (view.getId() == R.id.tv_dialog_confirm) {
                                AccountService accountService = new AccountService(UserInfoActivity.this);
                                accountService.cancelAccount(new ResultCallback<String>() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        Toast.makeText(UserInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        finish();
                                    }
                                });
                            }
                            // The dialog is dismissed for either button, before the cancel request
                            // returns, so its result appears only as a toast or as this screen
                            // finishing.
                            tDialog.dismiss();
                        }
                    })
                    .setOnBindViewListener(new DialogBindListener() {
                        @Override
                        public void bindView(DialogHolder dialogHolder) {
                            TextView msgView = dialogHolder.getView(R.id.tv_dialog_content);
                            msgView.setText("注销账户后所有与此账户相关的信息将无法使用，是否确认注销？");
                        }
                    })
                    .create();
            dialog.show();
            NBSActionInstrumentation.onClickEventExit();
        });

        // The title bar's left button simply closes the screen.
        titleBar.setOnLeftClickListener((v) -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    @Override
    public View getTitleBarView() {
        return titleBar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each begin/end pair encloses the super call, so the instrumentation's timed span covers
        // the BaseActivity work.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key code, then defers to the superclass for handling and for the return
        // value.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The restart is timed around super.onRestart, in the same way as onCreate.
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        // The resume is timed around super.onResume.
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The start is timed around super.onStart.
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // onStop has a single hook, placed before the super call, with no end marker.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
