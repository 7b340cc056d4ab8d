/*
 * Drives a rich-text article editor hosted in a web view: it loads an optional saved draft, keeps
 * the cover, title and body in step with editor callbacks, and then either saves a draft or
 * publishes. Inline images go through the picture picker, a compression step, insertion into the
 * editor under a generated tag, and a background upload whose callback swaps in the remote URL.
 * The uploadingImages map is shared state between the insert, delete, retry and upload-result
 * paths. A separate picker path uploads a cover image, and publishing requires that cover.
 * Lifecycle, touch and click handlers are wrapped with NBS instrumentation enter/exit calls.
 */
package com.bribevan.huaren.activity;

import com.luck.picture.lib.config.SelectMimeType;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bribevan.huaren.R;

import com.bribevan.huaren.api.entity.DraftEntity;
import com.bribevan.huaren.api.entity.UploadImgEntity;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.service.DraftPublishService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.utils.PermissionDialogs;
import com.bribevan.huaren.view.EditorWebView;
import com.bribevan.qiaob.widget.GlideImageEngine;
import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.bribevan.qiaob.widget.tdialog.base.DialogHolder;
import com.bribevan.qiaob.widget.tdialog.base.ItemBinder;
import com.bribevan.qiaob.widget.tdialog.list.ListDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * Description: 发布图文
 */
@NBSInstrumented
public class PublishArticleActivity extends BaseActivity implements View.OnClickListener {

    private EditorWebView editor;
    private LinearLayout toolbarLayout;
    private View toolbarView;

    private ImageView insertImageButton;
    private ImageView markdownToggle;
    private ImageView nightModeToggle;
    private ImageView previewToggle;
    private ImageView tagButton;

    /**
     * Root of the title bar. ImmersionBar pads it in initListener, and getTitleBarView hands it to
     * callers.
     */
    private View titleBarView;
    private TextView undoText;
    private TextView redoText;
    private TextView previewText;
    private TextView backText;

    /**
     * Created in initData and used to load drafts, delete drafts and publish. Several callbacks
     * create their own DraftPublishService instead of using this one.
     */
    private DraftPublishService draftService;

    /**
     * Main-thread handler, used only to delay the editor refresh after the editor has loaded.
     */
    private Handler handler = new Handler();
    /**
     * Remote URL of the cover image. It is filled from a loaded draft or a successful cover
     * upload, publishing requires it, and a saved draft stores it as the poster.
     */
    private String coverUrl;
    /**
     * Latest title reported by onTitleChanged. onPublish and onSaveDraft take the title from their
     * own parameters instead.
     */
    private String articleTitle;

    /**
     * Latest HTML reported by onContentChanged, updated on every content change.
     */
    private String articleContent;

    /**
     * Id of the draft being edited, or null for a new article. onSaveDraft replaces it with the id
     * returned by saveDraft, and a successful publish deletes that draft.
     */
    private Long draftId;

    /**
     * Inline images still awaiting a usable upload, keyed by the unique tag used in the editor. An
     * entry is added on insert and removed when an upload returns a remote URL or the image is
     * deleted. Entries with a failed result stay, so the retry action can resend the same
     * UploadImgEntity.
     */
    private Map<String, UploadImgEntity> uploadingImages = new HashMap<>();

    /**
     * One callback shared by every inline-image upload and retry. The tag carried in the result
     * tells it which editor image to update.
     */
    private ResultCallback<UploadImgEntity> uploadCallback = new ResultCallback<UploadImgEntity>() {

        @Override
        public void onSuccess(UploadImgEntity data) {
            // A tag that is no longer in the map, for example because its image was deleted during
            // upload, is ignored, so a late result cannot touch a removed image.
            if (uploadingImages.containsKey(data.getUniqueTag())) {
                // An empty remote URL counts as a failure. The editor shows an error on that image
                // and the map entry is kept for a retry.
                if (TextUtils.isEmpty(data.getRemoteUrl())) {
                    editor.showImageUploadError(data.getUniqueTag(), "图片上传失败");
                } else {
                    // The local placeholder is replaced by the remote URL and the progress is set
                    // to full. Only after that is the tag dropped from the map.
                    editor.updateImage(data.getUniqueTag(), data.getRemoteUrl(), "", null);
                    editor.setImageProgress(data.getUniqueTag(), 100);
                    uploadingImages.remove(data.getUniqueTag());
                }
            }
        }

        @Override
        public void onFailure(Exception exp) {

        }
    };

    /**
     * Launches the editor with a draft id, which is read back in handleIntentExtras. Passing null
     * opens a new, empty article.
     */
    public static void start(Context context, Long draftId) {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        intent.putExtra("draftId", draftId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editer;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        // getLong gives 0 for a missing or null extra; that is a new article, kept as null.
        long id = extras.getLong("draftId");
        draftId = id != 0 ? id : null;
    }


    @Override
    protected void initData() {
        // Must exist before the editor finishes loading, because onEditorLoaded calls getDraft on
        // it when a draft id is set.
        draftService = new DraftPublishService();
    }

    /**
     * Needs previewText, undoText and backText to be non-null, and those are only assigned by the
     * findViewById calls in initListener.
     */
    @Override
    protected void initView() {
        previewText.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            editor.preview();
            NBSActionInstrumentation.onClickEventExit();
        });
        undoText.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            editor.undo();
            NBSActionInstrumentation.onClickEventExit();
        });
        backText.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     * Looks up every view, wires the toolbar icons to onClick, configures the status bar, and
     * registers the editor listener, which holds most of the editing logic.
     */
    @Override
    protected void initListener() {
        titleBarView = findViewById(R.id.titleBar);
        backText = findViewById(R.id.back_text);
        redoText = findViewById(R.id.redo_text);
        previewText = findViewById(R.id.preview_text);
        undoText = findViewById(R.id.undo_text);

        toolbarView = findViewById(R.id.scroll_view);
        editor = findViewById(R.id.editor);
        toolbarLayout = findViewById(R.id.toolbar_layout);

        insertImageButton = findViewById(R.id.action_insert_image);
        markdownToggle = findViewById(R.id.action_markdown_toggle);
        nightModeToggle = findViewById(R.id.night_mode_toggle);
        previewToggle = findViewById(R.id.preview_toggle);
        tagButton = findViewById(R.id.action_insert_label);

        insertImageButton.setOnClickListener(this);
        markdownToggle.setOnClickListener(this);
        nightModeToggle.setOnClickListener(this);
        previewToggle.setOnClickListener(this);
        tagButton.setOnClickListener(this);

        // Dark status-bar text with the title bar padded below the status bar. Adjust-resize
        // keyboard mode lets the editor shrink when the soft keyboard opens.
        ImmersionBar.with(this).titleBar(titleBarView).statusBarDarkFont(true).keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();

        // Every EditorListener callback below is invoked by EditorWebView. Empty callbacks are
        // events this screen does not react to.
        editor.setup(this, new EditorWebView.EditorListener() {
            @Override
            public void onEditorLoaded() {
                // Puts the editor into a known start state, rich-text and day mode, before any
                // draft content is applied.
                editor.prepare();
                editor.setMarkdownMode(false);
                editor.setNightMode(false);

                //加载草稿
                if (draftId != null) {
                    // Only non-empty draft fields are applied, so an empty field leaves the editor
                    // default in place.
                    DraftEntity draft = draftService.getDraft(draftId);
                    if (!TextUtils.isEmpty(draft.getPoster())) {
                        // The cover is copied into coverUrl as well as shown, so a draft with a
                        // poster can be published without uploading the cover again.
                        coverUrl = draft.getPoster();
                        editor.setCover(draft.getPoster());
                    }
                    if (!TextUtils.isEmpty(draft.getTitle())) {
                        editor.setArticleTitle(draft.getTitle());
                    }
                    if (!TextUtils.isEmpty(draft.getContent())) {
                        editor.setArticleContent(draft.getContent());
                    }
                }

                // Refreshes the editor 300 ms after loading, once the draft content has been
                // pushed into the page.
                handler.postDelayed(new EditorRefreshTask(), 300);
            }

            @Override
            public void onTextSelect(String text) {

            }

            @Override
            public void onSelectionChanged(int type) {

            }

            @Override
            public void onBatchUpdate(String[] tagNames, String[] blockNames, String[] props) {

            }

            @Override
            public void onTitleChanged(String newTitle) {
                // Only mirrors the editor's value into the field.
                articleTitle = newTitle;
            }

            @Override
            public void onProgress(int position) {

            }

            @Override
            public void onContentChanged(String html) {
                // Replaced with the full HTML on every change.
                articleContent = html;
            }

            @Override
            public void onPaste(String pastetext) {

            }

            @Override
            public void onUndoStateChanged() {

            }

            @Override
            public void onPublish(String html, String title) {
                // Checks run in the order title, body, cover. The first missing item shows its
                // toast and stops, so with no title and no cover only the title prompt appears.
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(PublishArticleActivity.this, "请填写标题！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(html)) {
                    Toast.makeText(PublishArticleActivity.this, "请填写正文", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(coverUrl)) {
                    Toast.makeText(PublishArticleActivity.this, "请添加封面图", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The loading dialog is dismissed in both result branches below.
                showLoadingDialog("正在提交中！");

                // The article is posted under the fixed channel "home" with the cover URL already
                // uploaded.
                draftService.postArticle("home", title, html, coverUrl, new ResultCallback<String>() {
                    @Override
                    public void onFailure(Exception exp) {
                        dismissLoadingDialog();
                        Toast.makeText(PublishArticleActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String data) {
                        dismissLoadingDialog();
                        Toast.makeText(PublishArticleActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();

                        // After a successful publish the source draft is deleted, so it does not
                        // stay in the draft box.
                        if (draftId != null) {
                            draftService.deleteDraft(draftId);
                        }

                        finish();
                    }
                });
            }

            @Override
            public void onSaveDraft(String html, String title) {
                // Saving is refused only when cover, body and title are all empty. Any one of them
                // is enough, for example a cover alone.
                if (TextUtils.isEmpty(coverUrl) && TextUtils.isEmpty(html) && TextUtils.isEmpty(title)) {
                    Toast.makeText(PublishArticleActivity.this, "请输入内容后保存哦~", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The draft stores type 1 and the current cover URL, which may be null if no cover
                // has been uploaded.
                DraftEntity draftEntity = new DraftEntity();
                draftEntity.setContent(html);
                draftEntity.setTitle(title);
                draftEntity.setType(1);
                draftEntity.setPoster(coverUrl);

                // The existing id is passed through, and the returned id is kept. Later saves and
                // the delete after publishing then use the id that saveDraft produced.
                if (draftId != null) {
                    draftEntity.setDraft_id(draftId);
                }
                draftId = new DraftPublishService().saveDraft(draftEntity);

                Toast.makeText(PublishArticleActivity.this, "已成功保存至草稿箱~", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMediaChanged(String url, int target, int type, boolean isChanged) {

            }

            @Override
            public void onImageLongPress(String id, String url) {
                // The menu depends on the selected image's state code. States 1 and 2 offer
                // delete, state 3 also offers retry, and any other value gives an empty list.
                int type = editor.getSelectedImageState();

                List<String> items = new ArrayList<>();
                if (type == 1 || type == 2) {
                    items.add("删除");
                } else if (type == 3) {
                    items.add("删除");
                    items.add("重试");
                }

                // Centred list dialog, half the screen wide, dimmed behind and closable by tapping
                // outside.
                new ListDialog.Builder(getSupportFragmentManager())
                        .setListLayoutRes(R.layout.dialog_simple_list, 1).setScreenWidthAspect(PublishArticleActivity.this, 0.5f)
                        .setGravity(Gravity.CENTER).setDimAmount(0.6f).setCancelableOutside(true)
                        .setAdapter(new ItemBinder<String>(R.layout.item_simple_text, items) {
                            @Override
                            protected void onBind(DialogHolder holder, int position, String item) {
                                holder.setText(R.id.tv_left, item).setVisible(R.id.tv_line, true);
                            }
                        })
                        .setOnAdapterItemClickListener(new ItemBinder.ItemClickListener<String>() {
                            @Override
                            public void onItemClick(DialogHolder holder, int position, String item, TDialog dialog) {
                                // Deleting also removes the map entry, so a later upload result
                                // for this tag is ignored by uploadCallback.
                                if (item.equals("删除")) {
                                    editor.removeImage(id);
                                    uploadingImages.remove(id);
                                } else if (item.equals("重试")) {
                                    // Retry looks up the stored entity by the image id and sends
                                    // it again through the shared uploadCallback, which then
                                    // updates or marks the image as before.
                                    editor.markImageRetrying(id);

                                    UploadImgEntity uploadImgEntity = uploadingImages.get(id);
                                    DraftPublishService draftService = new DraftPublishService();
                                    draftService.uploadImage(uploadImgEntity, uploadCallback);
                                }
                                dialog.dismiss();
                            }
                        }).create().show();
            }

            @Override
            public void onStateChanged(EditorWebView.EditorState payload) {
                // Keeps the markdown and night-mode icons in step with the editor's current state
                // after every state change.
                if (editor.isMarkdownEnabled()) {
                    markdownToggle.setImageResource(R.drawable.ic_markdown_on);
                } else {
                    markdownToggle.setImageResource(R.drawable.ic_markdown_off);
                }

                if (editor.isNightModeEnabled()) {
                    nightModeToggle.setImageResource(R.drawable.ic_night);
                } else {
                    nightModeToggle.setImageResource(R.drawable.ic_day);
                }
            }

            @Override
            public void onAttachmentSelected(String title, String url) {

            }

            @Override
            public void onLinkClick(String linkText) {

            }

            @Override
            public void onEditorFocus() {
            }


            @Override
            public void onInsertImageRequest() {
                // Despite the callback name, this picker flow uploads a cover image. It uses
                // selection mode 1 with direct return for a single pick, and a successful upload
                // sets coverUrl and the editor cover instead of inserting an inline image.
                PictureSelector.create(PublishArticleActivity.this).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideImageEngine.getInstance())
                        .setSelectionMode(1).isDirectReturnSingle(true).isDisplayCamera(true).isSelectZoomAnim(true).isCameraRotateImage(true).setLanguage(0)
                        .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                            @Override
                            public boolean hasPermissions(Fragment fragment, String[] perms) {
                                // Returns false at the first permission not yet granted. An empty
                                // array returns true.
                                for (int i = 0; i < perms.length; i++) {
                                    if (!new RxPermissions(fragment).isGranted(perms[i])) {
                                        return false;
                                    }
                                }

                                return true;
                            }

                            @Override
                            @SuppressLint("CheckResult")
                            public void requestPermission(Fragment fragment, String[] permissions,
                                    OnRequestPermissionListener callback) {
                                // Each pass overwrites the message, so only the last permission
                                // decides it. For [storage, CAMERA] the camera text is shown, for
                                // [CAMERA, storage] the file text, and an empty array leaves the
                                // message empty.
                                String message = "";
                                for (int i = 0; i < permissions.length; i++) {
                                    String permission = permissions[i];
                                    if (permission.equals(Manifest.permission.CAMERA)) {
                                        message = "用于在发布图片和头像上传场景中拍摄图片";
                                    } else {
                                        message = "用于在添加、上传、发布图片和头像上传场景中读取和写入相册和文件内容";
                                    }
                                }

                                // The explanation popup stays on screen while the system
                                // permission prompt is shown.
                                PopupWindow dialog = PermissionDialogs.showPermissionTip(fragment.getActivity(),
                                        fragment.getView(), "权限使用说明", message);

                                // RxPermissions emits one Boolean, true only if every requested
                                // permission is granted. The popup is closed before the picker
                                // receives that result.
                                new RxPermissions(fragment)
                                        .request(permissions)
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean) throws Exception {
                                                dialog.dismiss();
                                                callback.onCall(permissions, aBoolean);
                                            }
                                        });
                            }
                        })
                        .setCompressEngine(new CompressFileEngine() {
                            @Override
                            public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener callback) {
                                // Luban compresses the picked files, and ignoreBy(100) sets its
                                // size threshold below which files are left uncompressed.
                                Luban.with(PublishArticleActivity.this).load(source).ignoreBy(100)
                                        .setCompressListener(new OnNewCompressListener() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onSuccess(String source, File file) {
                                                // Reports the compressed path against its source
                                                // key, so the picker can attach it to the matching
                                                // LocalMedia.
                                                if (callback != null) {
                                                    callback.onCallback(source, file.getAbsolutePath());
                                                }
                                            }

                                            @Override
                                            public void onError(String source, Throwable e) {

                                            }
                                        }).launch();
                            }
                        })
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // Each picked item is uploaded as the cover. On success coverUrl
                                // and the editor cover are replaced.
                                for (int i = 0; i < result.size(); i++) {
                                    LocalMedia image = result.get(i);
                                    String localPath = image.getAvailablePath();
                                    // The tag joins the path hash and the current time. For
                                    // example, a hash of 12345 at 1700000000000 ms gives
                                    // "12345-1700000000000".
                                    String uniqueTag = localPath.hashCode() + "-" + System.currentTimeMillis();

                                    UploadImgEntity uploadImgEntity = new UploadImgEntity(uniqueTag, localPath, image.getCompressPath());
                                    // The dialog is dismissed in both the success and the failure
                                    // callback.
                                    showLoadingDialog("正在上传封面~");

                                    DraftPublishService draftService = new DraftPublishService();
                                    draftService.uploadImage(uploadImgEntity, new ResultCallback<UploadImgEntity>() {
                                        @Override
                                        public void onSuccess(UploadImgEntity uploadImgEntity) {
                                            dismissLoadingDialog();
                                            // The remote URL is stored without an emptiness check,
                                            // and it becomes the value that publishing validates.
                                            coverUrl = uploadImgEntity.getRemoteUrl();
                                            editor.setCover(uploadImgEntity.getRemoteUrl());
                                        }

                                        @Override
                                        public void onFailure(Exception exp) {
                                            dismissLoadingDialog();
                                            Toast.makeText(PublishArticleActivity.this, "封面图上传失败，请重试~", Toast.LENGTH_SHORT).show();
                                        }

                                    });
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }, false, false, false);
    }

    /**
     * Delayed task posted from onEditorLoaded that refreshes the editor, wrapped in the runnable
     * instrumentation calls.
     */
    @NBSInstrumented
    class EditorRefreshTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            editor.refresh();
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * Returns true. This activity sets up ImmersionBar itself in initListener.
     */
    @Override
    public boolean isImmersionDisabled() {
        return true;
    }

    /**
     * Repeats the toolbar lookups done in initListener, against the same view ids.
     */
    private void reResourceIds() {
        insertImageButton = findViewById(R.id.action_insert_image);
        markdownToggle = findViewById(R.id.action_markdown_toggle);
        nightModeToggle = findViewById(R.id.night_mode_toggle);
        previewToggle = findViewById(R.id.preview_toggle);
        tagButton = findViewById(R.id.action_insert_label);
    }

    /**
     * Returns null until initListener has looked the view up.
     */
    @Override
    public View getTitleBarView() {
        return titleBarView;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        int id = view.getId();
        // The toolbar icon fields are looked up again before dispatching, using the view ids that
        // onClick compares against.
        reResourceIds();
        if (id == R.id.action_insert_image) {
            // Inline-image picker in selection mode 2 with up to 30 images. The compression,
            // permission and upload steps mirror the cover flow, except that results are inserted
            // into the body.
            PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideImageEngine.getInstance())
                    .setSelectionMode(2).setMaxSelectNum(30).isDisplayCamera(true).isSelectZoomAnim(true).isCameraRotateImage(true).setLanguage(0)
                    .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                        @Override
                        public boolean hasPermissions(Fragment fragment, String[] perms) {
                            // Same check as in the cover picker: false at the first ungranted
                            // permission, true for an empty array.
                            for (int i = 0; i < perms.length; i++) {
                                if (!new RxPermissions(fragment).isGranted(perms[i])) {
                                    return false;
                                }
                            }

                            return true;
                        }

                        @Override
                        @SuppressLint("CheckResult")
                        public void requestPermission(Fragment fragment, String[] permissions,
                                OnRequestPermissionListener callback) {
                            // As in the cover picker, the last permission in the array decides
                            // which explanation text is shown.
                            String message = "";
                            for (int i = 0; i < permissions.length; i++) {
                                String permission = permissions[i];
                                if (permission.equals(Manifest.permission.CAMERA)) {
                                    message = "用于在发布图片和头像上传场景中拍摄图片";
                                } else {
                                    message = "用于在添加、上传、发布图片和头像上传场景中读取和写入相册和文件内容";
                                }
                            }

                            PopupWindow dialog = PermissionDialogs.showPermissionTip(fragment.getActivity(),
                                    fragment.getView(), "权限使用说明", message);

                            new RxPermissions(fragment)
                                    .request(permissions)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            dialog.dismiss();
                                            callback.onCall(permissions, aBoolean);
                                        }
                                    });
                        }
                    }).setCompressEngine(new CompressFileEngine() {
                @Override
                public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener callback) {
                    Luban.with(PublishArticleActivity.this).load(source).ignoreBy(100)
                            .setCompressListener(new OnNewCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(String source, File file) {
                                    // Unlike the cover flow, a compression error is also reported,
                                    // with a null compressed path for that source.
                                    if (callback != null) {
                                        callback.onCallback(source, file.getAbsolutePath());
                                    }
                                }

                                @Override
                                public void onError(String source, Throwable e) {
                                    if (callback != null) {
                                        callback.onCallback(source, null);
                                    }
                                }
                            }).launch();
                }
            }).forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    // Each picked image is inserted at once as a local placeholder, then uploaded
                    // in the background.
                    for (int i = 0; i < result.size(); i++) {
                        LocalMedia image = result.get(i);
                        String localPath = image.getAvailablePath();
                        // Tag built as in the cover flow, path hash plus the current milliseconds.
                        // It links the editor image, the map entry and the upload result.
                        String uniqueTag = localPath.hashCode() + "-" + System.currentTimeMillis();

                        // The placeholder shows the compressed file until uploadCallback replaces
                        // it with the remote URL.
                        editor.insertImage(uniqueTag, image.getCompressPath());

                        UploadImgEntity imgEntity = new UploadImgEntity(uniqueTag, localPath, image.getCompressPath());
                        // Recorded before the upload starts, so uploadCallback finds the tag even
                        // if the result arrives quickly.
                        uploadingImages.put(uniqueTag, imgEntity);

                        DraftPublishService draftService = new DraftPublishService();
                        // All inline uploads share uploadCallback. This instance is separate from
                        // the draftService field.
                        draftService.uploadImage(imgEntity, uploadCallback);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (id == R.id.action_markdown_toggle) {
            // Markdown switching is only allowed while the editor is editable, and the editor is
            // refreshed first.
            if (editor.isEditable()) {
                editor.refresh();
                editor.toggleMarkdown();
            }
        } else if (id == R.id.night_mode_toggle) {
            // Night mode and preview toggles are delegated straight to the editor. onStateChanged
            // then updates the icons.
            editor.toggleNightMode();
        } else if (id == R.id.preview_toggle) {
            editor.togglePreview();
        } else if (id == R.id.action_insert_label) {
            editor.insertLabel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are recorded for instrumentation before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, which finishes without saving a draft.
        super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches are recorded for gesture instrumentation, then dispatched normally.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The begin and end instrumentation calls bracket the super call so the whole creation is
        // measured. onRestart, onResume and onStart follow the same pattern.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // A single instrumentation call is made before super.onStop.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
