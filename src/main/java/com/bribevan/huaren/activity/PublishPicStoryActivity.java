/*
 * Runs the screen for composing a picture post: a title, body text and up to 30 images picked from
 * the gallery or camera through PictureSelector, shown in a RecyclerView that can be reordered by
 * dragging. picPaths is the one path list that the adapter, the drag callback, the preview and
 * both drafts read and write. A non-zero draftId from the intent makes initData load a stored
 * draft into the form. Save writes a draft through DraftPublishService. Publish hands a draft to
 * SelectSubjectActivity and closes on RESULT_OK. initListener must run before initView and
 * initData, since those use the adapter, drag helper and views it sets up.
 */
package com.bribevan.huaren.activity;

import com.luck.picture.lib.config.SelectMimeType;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bribevan.huaren.adapter.MediaActionListener;
import com.bribevan.huaren.adapter.ImagePreviewAdapter;
import com.bribevan.huaren.api.entity.DraftEntity;
import com.bribevan.huaren.api.service.DraftPublishService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.utils.DragItemCallback;
import com.bribevan.huaren.utils.ListUtils;
import com.bribevan.huaren.utils.PermissionDialogs;
import com.bribevan.qiaob.widget.GlideImageEngine;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.bribevan.huaren.R;

import io.reactivex.functions.Consumer;

import top.zibin.luban.Luban;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Both picPaths and localMedias hold the picked pictures, one as plain paths and one as LocalMedia
 * for the preview. The overrides at the end only wrap the superclass lifecycle, touch and key
 * calls with NBS instrumentation hooks.
 */
@NBSInstrumented
public class PublishPicStoryActivity extends BaseActivity {

    /**
     * Null until setupPicList runs, and addPics and clearPics return early while it is still null.
     */
    private ImagePreviewAdapter picAdapter;

    /**
     * The same list object goes to DragItemCallback and to the adapter's setData, and
     * DraftEntity.setPicList receives it as well. The code changes it in place and then calls
     * notifyDataSetChanged instead of passing a new list.
     */
    private final ArrayList<String> picPaths = new ArrayList<>();

    /**
     * 获取title bar的布局
     */
    private View rootView;
    private EditText titleEdit;
    private EditText contentEdit;

    /**
     * Zero means a new post. It is set from the intent extras and then replaced by the id that
     * saveDraft returns, so later saves target the same record.
     */
    private long draftId;
    /**
     * Created in initData, so the publish and save handlers need initData to have run before any
     * click.
     */
    private DraftPublishService draftService;

    /**
     * Text goes straight into the editors. Pictures pass through addPics, which caps them at the
     * adapter maximum. localMedias gets one path-only LocalMedia for every picture in the draft's
     * list.
     */
    private void fillDraft(DraftEntity draft) {
        titleEdit.setText(draft.getTitle());
        contentEdit.setText(draft.getContent());
        if (!ListUtils.isEmpty(draft.getPicList())) {
            addPics(draft.getPicList());
            for (String pic : draft.getPicList()) {
                LocalMedia media = new LocalMedia();
                media.setPath(pic);
                localMedias.add(media);
            }
        }
    }

    /**
     * Needs scrollView and picRecycler, which initListener looks up just before calling this. The
     * drag callback receives picPaths so that dragging reorders that same list.
     */
    private void setupPicList() {
        picAdapter = new ImagePreviewAdapter(this);
        // Same cap of 30 that onAddClick uses for the selector limit. addPics reads it back
        // through getMaxCount.
        picAdapter.setMaxCount(30);
        dragHelper = new DragItemCallback<>(false, picPaths,
                scrollView,
                picAdapter);

        itemTouchHelper = new ItemTouchHelper(dragHelper);
        itemTouchHelper.attachToRecyclerView(picRecycler);
        picRecycler.setAdapter(picAdapter);
        picAdapter.setData(picPaths);

    }

    /**
     * 点击发布
     */
    private void onPublishClick(View v) {
        // Every exit from this method, the early return included, must reach onClickEventExit so
        // the enter/exit calls stay paired.
        NBSActionInstrumentation.onClickEventEnter(v);
        String content = contentEdit.getText().toString();
        String title = titleEdit.getText().toString();

        // Pictures are the only required input for publishing; an empty title or body is accepted.
        if (picPaths.size() == 0) {
            Toast.makeText(this, "请添加图片", Toast.LENGTH_SHORT).show();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        DraftEntity draft = new DraftEntity();
        // When editing an existing draft, the stored entity is reloaded so fields this method does
        // not set keep their stored values. Content, type and title are then overwritten.
        if (draftId != 0) {
            draft = draftService.getDraft(draftId);
        }
        draft.setContent(content);
        // Same type value that the save-draft handler writes.
        draft.setType(0);
        draft.setTitle(title);
        // By this point picPaths cannot be empty because of the check above, so the picture list
        // is always set on this path.
        if (!ListUtils.isEmpty(picPaths)) {
            draft.setPicList(picPaths);
        }

        // putExtra only accepts Serializable or Parcelable objects, so DraftEntity must be one of
        // those for this call to compile.
        Intent intent = new Intent(this, SelectSubjectActivity.class);
        intent.putExtra("draft", draft);
        // The result comes back through subjectLauncher, which is registered as a field
        // initializer so it exists before the activity starts, and ends up in onSubjectResult.
        subjectLauncher.launch(intent);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 选择主题成功回调
     */
    private void onSubjectResult(ActivityResult result) {
        // Only RESULT_OK closes the editor. Any other result, such as backing out of subject
        // selection, leaves the form as it was.
        if (result.getResultCode() == RESULT_OK) {
            finish();
        }
    }

    /**
     * 选择主题
     */
    ActivityResultLauncher<Intent> subjectLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onSubjectResult);

    /**
     * Pass 0 to open an empty editor. handleIntentExtras reads the value back under the same
     * "draftId" key.
     */
    public static void start(Context context, long draftId) {
        Intent intent = new Intent(context, PublishPicStoryActivity.class);
        intent.putExtra("draftId", draftId);
        context.startActivity(intent);
    }

    private RecyclerView picRecycler;
    private NestedScrollView scrollView;

    private TextView saveDraftButton;
    private TextView publishButton;
    private View emptyView;
    private TextView cancelText;
    private TextView tipText;


    /**
     * Only looks up views and builds the picture list here. Click, drag and adapter listeners are
     * attached later in initView, which dereferences these fields.
     */
    @Override
    protected void initListener() {
        rootView = findViewById(R.id.title_bar);

        cancelText = findViewById(R.id.tv_cancel);
        tipText = findViewById(R.id.tv_tip);
        publishButton = findViewById(R.id.tv_publish);
        emptyView = findViewById(R.id.empty_view);
        scrollView = findViewById(R.id.scroll_view);
        titleEdit = findViewById(R.id.et_title);
        contentEdit = findViewById(R.id.et_content);
        picRecycler = findViewById(R.id.rv_pics);
        deleteLayout = findViewById(R.id.ll_delete);
        deleteHint = findViewById(R.id.tv_delete_hint);
        saveDraftButton = findViewById(R.id.tv_save_draft);

        // Must come after the findViewById calls above, because it passes scrollView and
        // picRecycler on.
        setupPicList();
    }

    private DragItemCallback dragHelper;
    private ItemTouchHelper itemTouchHelper;

    public void addPics(@NonNull List<String> paths) {
        // This returns without adding anything until setupPicList has built the adapter. fillDraft
        // is called from initData, so the order matters: initListener must run before initData or the
        // draft's pictures are dropped here. localMedias is still filled in that case.
        if (picAdapter == null) {
            return;
        }
        // 不超过最大数量
        int end = paths.size();
        // Trims the batch to the free slots. With a max of 30, 25 pictures already present and 8
        // new paths, end becomes 5, so only the first 5 are added. With 30 already present, end is
        // 0 and nothing is added.
        if (paths.size() + picPaths.size() > picAdapter.getMaxCount()) {
            end = picAdapter.getMaxCount() - picPaths.size();
        }
        for (int i = 0; i < end; i++) {
            picPaths.add(paths.get(i));
        }
        // Passes the same list object again and then forces a full refresh, because items were
        // appended in place.
        picAdapter.setData(picPaths);
        picAdapter.notifyDataSetChanged();
    }

    /**
     * 清空图片
     */
    public void clearPics() {
        if (picAdapter == null) {
            return;
        }
        if (ListUtils.isEmpty(picPaths)) {
            return;
        }
        picPaths.clear();
        picAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        // Bundle.getLong returns 0 when the key is absent, which the rest of the class treats as
        // no draft.
        draftId = extras.getLong("draftId");
    }

    @Override
    protected void initData() {
        draftService = new DraftPublishService();

        // Only a non-zero id loads a draft; with zero the form stays empty.
        if (draftId != 0) {
            DraftEntity draft = draftService.getDraft(draftId);
            fillDraft(draft);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_pic_story;
    }

    private LinearLayout deleteLayout;
    private TextView deleteHint;

    /**
     * Passed to the preview screen. onItemClick rebuilds it from picPaths so a preview index maps
     * to the same index in picPaths.
     */
    private final ArrayList<LocalMedia> localMedias = new ArrayList<>();

    @Override
    protected void initView() {
        // picAdapter and dragHelper come from setupPicList, so initListener must already have run
        // or this throws a NullPointerException.
        picAdapter.setListener(new MediaActionListener() {
            @Override
            public void onAddClick(int maxCount) {
                // 检查权限
                OnPermissionsInterceptListener requestListener = new OnPermissionsInterceptListener() {
                    @Override
                    public boolean hasPermissions(Fragment fragment, String[] permissionArray) {
                        // Always answers false. The real grant check happens in requestPermission
                        // below through RxPermissions.
                        return false;
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void requestPermission(Fragment fragment, String[] permissionArray,
                                                    OnRequestPermissionListener permissionCallback) {
                        // has stays true only if every requested permission is already granted. In
                        // that case the callback fires at once with true and no explanation popup
                        // is shown.
                        boolean has = true;
                        for (int i = 0; i < permissionArray.length; i++) {
                            RxPermissions rxPermissions = new RxPermissions(fragment);
                            boolean granted = rxPermissions.isGranted(permissionArray[i]);
                            if (!granted) {
                                has = false;
                            }
                        }

                        if (has) {
                            permissionCallback.onCall(permissionArray, true);
                        } else {
                            // content is overwritten on every pass, so the last permission in the
                            // array picks the text. For [CAMERA, READ_EXTERNAL_STORAGE] the
                            // storage text is shown; for [READ_EXTERNAL_STORAGE, CAMERA] the
                            // camera text is shown.
                            String content = "";
                            for (int i = 0; i < permissionArray.length; i++) {
                                if (permissionArray[i].equals("android.permission.CAMERA")) {
                                    content = "用于在发布图片和头像上传场景中拍摄图片";
                                } else {
                                    content = "用于在添加、上传、发布图片和头像上传场景中读取和写入相册和文件内容";
                                }
                            }
                            // The explanation popup stays up while the system request is pending
                            // and is dismissed in accept once an answer arrives.
                            PopupWindow dialog = PermissionDialogs.show(fragment.getActivity(),
                                    fragment.getView(),
                                    "权限使用说明", content);
                            // RxPermissions.request emits a single Boolean that is true only when
                            // all permissions are granted, and that value is forwarded to the
                            // selector. The returned subscription is not kept, which is why
                            // CheckResult is suppressed above.
                            new RxPermissions(fragment).request(
                                    permissionArray).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    dialog.dismiss();
                                    permissionCallback.onCall(permissionArray, aBoolean);
                                }
                            });

                        }
                    }
                };

                // Only image media is offered. The selection limit is whatever room is left under
                // 30, so with 22 pictures already chosen at most 8 more can be picked.
                PictureSelector.create(PublishPicStoryActivity.this).openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideImageEngine.getInstance())
                        .setSelectionMode(2)
                        .setMaxSelectNum(30 - picPaths.size()) // 最大选择数量
                        .isDisplayCamera(true)
                        .isSelectZoomAnim(true)
                        .setPermissionsInterceptListener(requestListener)
                        .setSandboxFileEngine(new com.luck.picture.lib.engine.UriToFileTransformEngine() {
                            @Override
                            public void onUriToFileAsyncTransform(Context context, String source, String crop,
                                          OnKeyValueResultCallbackListener listener) {
                                if (listener != null) {
                                    // Copies the picked file into the app sandbox and reports the
                                    // copy's path keyed by the original source.
                                    listener.onCallback(source, SandboxTransformUtils.copyPathToSandbox(context, source, crop));
                                }
                            }
                        })
                        .setCompressEngine(new com.luck.picture.lib.engine.CompressFileEngine() {
                            @Override
                            public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                // 压缩
                                Luban.with(context)
                                        .load(source)
                                        .ignoreBy(500)
                                        .setCompressListener(new top.zibin.luban.OnNewCompressListener() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onSuccess(String source, File compressFile) {
                                                if (call != null) {
                                                    // Maps each original source to its compressed file.
                                                    call.onCallback(source, compressFile.getAbsolutePath());
                                                }
                                            }

                                            @Override
                                            public void onError(String source, Throwable e) {
                                                if (call != null) {
                                                    // When compression fails, the source is mapped to
                                                    // itself so the uncompressed image is still used.
                                                    call.onCallback(source, source);
                                                }
                                            }
                                        }).launch();
                            }
                        }) // 自定义压缩
                        .isCameraRotateImage(true)
                        .setLanguage(0)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // localMedias takes every result, while addPics may keep fewer
                                // once the 30 cap is reached. getAvailablePath supplies the path
                                // that is then shown and saved.
                                if (result != null) {
                                    localMedias.addAll(result);
                                    List<String> list = new ArrayList<>();
                                    for (LocalMedia localMedia : result) {
                                        list.add(localMedia.getAvailablePath());
                                    }
                                    addPics(list);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }

            @Override
            public void onSelectClick(@NonNull String path, int position) {

            }

            @Override
            public void onItemClick(@NonNull String path, int position) {
                // Rebuild the preview list from picPaths so its order and length match what is shown.
                localMedias.clear();
                for (String pic : picPaths) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(pic);
                    localMedias.add(media);
                }
                // The preview index matches the tapped position because localMedias was just
                // rebuilt in picPaths order.
                PictureSelector.create(PublishPicStoryActivity.this).openPreview().setImageEngine(GlideImageEngine.getInstance()).setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                    @Override
                    public void onPreviewDelete(int position) {
                        // 同步删除对应图片
                        localMedias.remove(position);
                        picPaths.remove(position);
                        picAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public boolean onLongPressDownload(Context context, LocalMedia localMedia) {
                        return false;
                    }
                }).startActivityPreview(position, true,
                        localMedias);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder, String data,
                                        int position) {
                // The layout slot right after the last picture cannot start a drag. With three
                // pictures at positions 0 to 2, position 3 is excluded.
                if (viewHolder.getLayoutPosition() != picPaths.size()) {
                    itemTouchHelper.startDrag(viewHolder);
                }
            }

            @Override
            public void loadImage(@NonNull Context context, @NonNull String path,
                                  @NonNull ImageView imageView) {
                // The path is loaded as a local File, without disk caching, and center-cropped to
                // fill the cell.
                Glide.with(context).load(new File(path)).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
                        .into(imageView);
            }
        });

        // The delete zone is visible only while an item is being dragged. Its opacity and hint
        // text show whether releasing now would delete the item.
        dragHelper.setDragStateListener(new DragItemCallback.DragStateListener() {
            @Override
            public void setDragging(boolean isitemDragging) {
                if (isitemDragging) {
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    deleteLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void setOverDelete(boolean isOverDelete) {
                if (isOverDelete) {
                    deleteLayout.setAlpha(0.9f);
                    deleteHint.setText("松手即可删除");
                } else {
                    deleteLayout.setAlpha(0.6f);
                    deleteHint.setText("拖到此处删除");
                }
            }

            @Override
            public void onDelete() {

            }

            @Override
            public void onDragEnd() {

            }
        });

        publishButton.setOnClickListener(this::onPublishClick);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        saveDraftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                String content = contentEdit.getText().toString();
                String title = titleEdit.getText().toString();

                // Unlike publishing, saving only needs one of title, body or pictures to be
                // non-empty.
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content) && picPaths.size() == 0) {
                    Toast.makeText(PublishPicStoryActivity.this, "请输入内容后保存哦~",
                            Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // A fresh entity is built rather than the stored one being reloaded. Setting
                // draft_id when it is non-zero makes saveDraft target the existing record.
                DraftEntity draft = new DraftEntity();
                draft.setContent(content);
                draft.setType(0);
                draft.setTitle(title);
                if (!ListUtils.isEmpty(picPaths)) {
                    draft.setPicList(picPaths);
                }
                draft.setUpdateTime(System.currentTimeMillis());
                if (draftId != 0) {
                    draft.setDraft_id(draftId);
                }
                // Keeping the returned id means a second save in the same session targets the
                // record created by the first.
                draftId = draftService.saveDraft(draft);
                Toast.makeText(PublishPicStoryActivity.this, "已成功保存至草稿箱~",Toast.LENGTH_SHORT).show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 获取title bar的布局
     */
    @Override
    public View getTitleBarView() {
        // rootView is set in initListener, so this returns null if it is called before that.
        return rootView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reports the touch to the gesture instrumentation before normal dispatch; the return
        // value is the superclass's.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override below wraps the superclass call in begin/end instrumentation
        // hooks. onStop makes a single call before super instead.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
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
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
