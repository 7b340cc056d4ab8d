/*
 * A publish screen for posts. The user picks up to nine images or videos into a grid whose items
 * can be reordered by dragging. The user also fills in a title, a description and extra text,
 * picks a required category and an optional topic from bottom dialogs, and submits everything
 * through MediaUploadService, which reports upload progress for each grid item. bindViews must run
 * before initView and initData, because it creates the adapter, the drag callback and the
 * multi-state page that they use. The authStatus field gates submission. The initData callback and
 * every onResume write it; submitPublish and the auth entry click read it.
 */
package com.bribevan.huaren.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bribevan.huaren.adapter.MediaActionListener;
import com.bribevan.huaren.adapter.MediaGridAdapter;
import com.bribevan.huaren.adapter.OptionsAdapter;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.AuthStatusEntity;
import com.bribevan.huaren.api.entity.OptionsEntity;
import com.bribevan.huaren.api.entity.PhotoOptionsEntity;
import com.bribevan.huaren.api.service.MediaUploadService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.utils.DragItemCallback;
import com.bribevan.huaren.utils.PermissionDialogs;
import com.bribevan.huaren.view.MaxLineLinearLayoutManager;
import com.bribevan.huaren.view.NoPaddingTextView;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.bribevan.huaren.view.muliteStatePage.OnRetryListener;
import com.bribevan.qiaob.widget.GlideImageEngine;
import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.bribevan.qiaob.widget.tdialog.base.DialogHolder;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.bribevan.qiaob.widget.tdialog.listener.DialogClickListener;

import com.bribevan.huaren.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PublishGlobalShootActivity extends BaseActivity {

    private View titleBar;

    private ConstraintLayout headerLayout;
    private ImageView closeButton;
    private TextView headerText;
    private TextView myListText;

    private NestedScrollView scrollView;
    private RecyclerView mediaRecyclerView;

    private EditText titleEditText;
    private EditText descriptionEditText;

    private LinearLayout categoryLayout;
    private TextView categoryText;
    private View categoryDivider;

    private LinearLayout topicLayout;
    private TextView topicText;
    private View topicDivider;

    private LinearLayout authLayout;
    private EditText extraEditText;

    private TextView footerText;

    private LinearLayout authEntryLayout;
    private TextView authStatusText;

    private TextView submitText;

    private LinearLayout deleteLayout;
    private TextView deleteText;

    private NoPaddingTextView authDescText;
    private ImageView authIcon;

    /**
     * The one list shared by the grid adapter, the drag callback, the preview screen, the picker
     * result and the upload call. Because it is final, every holder keeps the same instance, so
     * each change here must be followed by an adapter notify for the grid to redraw.
     */
    private final ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    private MediaGridAdapter mediaAdapter;
    private DragItemCallback dragCallback;
    private ItemTouchHelper touchHelper;
    private MediaUploadService uploadService;
    /**
     * Null until onPhotoOptions arrives; both dialog methods check for null or empty before
     * building anything, so tapping the row before the data loads does nothing.
     */
    private List<OptionsEntity> categories;
    private List<OptionsEntity> topics;
    /**
     * The chosen category; submitPublish refuses to upload while it is null, and its code is sent
     * with the post.
     */
    private OptionsEntity selectedCategory;
    /**
     * The optional topic; when null, submitPublish sends an empty string in its place.
     */
    private OptionsEntity selectedTopic;
    /**
     * Starts at the unverified value, so a submit tapped before any status response opens the auth
     * dialog instead of uploading.
     */
    private int authStatus = -2;  // 0=审核中, 1=已认证, -1=未通过, -2=未认证
    private MultiStatePage multiStatePage;
    /**
     * Holds the open dialog so an item click inside the list, which has no dialog reference of its
     * own, can dismiss it; the click handler sets it back to null after dismissing.
     */
    private TDialog topicDialog = null;
    private TDialog categoryDialog = null;

    /**
     * Runs inside bindViews after scrollView and mediaRecyclerView are found. The limit of 9
     * matches the 9 - selectedMedia.size() cap used when opening the picker.
     */
    private void setupMediaGrid() {
        mediaAdapter = new MediaGridAdapter(this);
        mediaAdapter.setMaxCount(9);
        // The drag callback gets the same list and adapter as the grid, so reordering by drag acts
        // on the very list that gets uploaded.
        dragCallback = new DragItemCallback<>(false, selectedMedia, scrollView, mediaAdapter);

        touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(mediaRecyclerView);
        mediaRecyclerView.setAdapter(mediaAdapter);
        // The adapter receives the shared list itself, which is why later code only changes
        // selectedMedia and then calls notify.
        mediaAdapter.setData(selectedMedia);

    }
    /**
     * Both buttons close the dialog; confirm also opens the auth screen. When the user comes back,
     * onResume fetches the status again, so a finished verification is picked up without reloading
     * the page.
     */
    private void showAuthDialog() {
        new TDialog.TDialogBuilder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_auth_tip)
                .setScreenWidthAspect(this, 0.7f)
                .setGravity(Gravity.CENTER)
                .setTag("DialogTest")
                .setDimAmount(0.6f).setCancelableOutside(true)
                .addOnClickListener(R.id.tv_cancel, R.id.tv_confirm)
                .setOnViewClickListener(new DialogClickListener() {
                    @Override
                    public void onViewClick(DialogHolder holder, View view, TDialog tDialog) {
                        if(view.getId() == R.id.tv_cancel) {
                            tDialog.dismiss(); // 关闭弹框
                        } else {
                            tDialog.dismiss(); // 关闭弹框
                            // 去认证
                            startActivity(new Intent(PublishGlobalShootActivity.this, GlobalShootAuthActivity.class));
                        }
                    }
                })
                .create()
                .show();
    }

    // 分类
    private void showCategoryDialog() {
        // An empty or missing list shows no dialog at all, so the category row silently does
        // nothing until the options load.
        if (categories != null && categories.size() > 0) {

            View contentView = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_options, null);

            RecyclerView recyclerView = contentView.findViewById(R.id.rv_options);

            recyclerView.setLayoutManager(new MaxLineLinearLayoutManager(this,6));

            OptionsAdapter optionsAdapter = new OptionsAdapter(categories);
            if (selectedCategory != null) {
                // indexOf matches with equals; when no element equals the stored choice it returns
                // -1, so no row starts highlighted.
                optionsAdapter.setSelectedPosition(categories.indexOf(selectedCategory));
            }
            optionsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // When nothing was selected before, originalPosition is -1, and the guard
                    // below skips refreshing it. For example, with row 2 selected and row 4
                    // tapped, rows 2 and 4 are redrawn, and the label and selectedCategory take
                    // entry 4.
                    int originalPosition =  optionsAdapter.getSelectedPosition();
                    if(position != originalPosition) {
                        optionsAdapter.setSelectedPosition(position);

                        if (originalPosition >= 0) {
                            optionsAdapter.notifyItemChanged(originalPosition);
                        }
                        optionsAdapter.notifyItemChanged(position);
                        categoryText.setText(categories.get(position).getName());
                        selectedCategory = categories.get(position);
                    }
                    // Tapping the already selected row skips the update and just closes the
                    // dialog.
                    if (categoryDialog != null) {
                        categoryDialog.dismiss();
                        categoryDialog = null;
                    }
                }
            });
            recyclerView.setAdapter(optionsAdapter);


            // The field is assigned from show(), so it refers to the dialog that is now on screen
            // when an item click later dismisses it.
            categoryDialog = new TDialog.TDialogBuilder(getSupportFragmentManager())
                    .setDialogView(contentView)
                    .setScreenWidthAspect(this, 0.9f)
                    .setGravity(Gravity.BOTTOM)
                    .setTag("DialogTest")
                    .setDimAmount(0.6f).setCancelableOutside(true)
                    .addOnClickListener(R.id.btn_close)
                    .setOnViewClickListener(new DialogClickListener() {
                        @Override
                        public void onViewClick(DialogHolder holder, View view, TDialog tDialog) {
                            tDialog.dismiss(); // 关闭弹框
                        }
                    })
                    .create()
                    .show();
        }
    }

    // 话题
    private void showTopicDialog() {

        // Works the same way as the category dialog, but for the optional topic list; initData
        // hides the topic row when that list is empty.
        if (topics != null && topics.size() > 0) {

            View contentView = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_options, null);

            RecyclerView recyclerView = contentView.findViewById(R.id.rv_options);

            recyclerView.setLayoutManager(new MaxLineLinearLayoutManager(this,6));

            OptionsAdapter optionsAdapter = new OptionsAdapter(topics);
            if (selectedTopic != null) {
                optionsAdapter.setSelectedPosition(topics.indexOf(selectedTopic));
            }
            optionsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    int originalPosition =  optionsAdapter.getSelectedPosition();

                    if(position != originalPosition) {
                        optionsAdapter.setSelectedPosition(position);
                        //先刷新之前选择的item
                        if (originalPosition >= 0) {
                            optionsAdapter.notifyItemChanged(originalPosition);
                        }
                        optionsAdapter.notifyItemChanged(position);
                        topicText.setText(topics.get(position).getName());
                        selectedTopic = topics.get(position);
                    }
                    if (topicDialog != null) {
                        topicDialog.dismiss();
                        topicDialog = null;
                    }
                }
            });

            recyclerView.setAdapter(optionsAdapter);

            topicDialog = new TDialog.TDialogBuilder(getSupportFragmentManager())
                    .setDialogView(contentView)
                    .setScreenWidthAspect(this, 0.9f)
                    .setGravity(Gravity.BOTTOM)
                    .setTag("DialogTest")
                    .setDimAmount(0.6f).setCancelableOutside(true)
                    .addOnClickListener(R.id.btn_close)
                    .setOnViewClickListener(new DialogClickListener() {
                        @Override
                        public void onViewClick(DialogHolder holder, View view, TDialog tDialog) {
                            tDialog.dismiss(); // 关闭弹框
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Needs no extras, since handleIntentExtras ignores them.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PublishGlobalShootActivity.class);
        context.startActivity(intent);
    }

    /**
     * Checks run in a fixed order: auth, title, description, media and category. The first failure
     * shows a toast and returns, so nothing uploads until all of them pass.
     */
    private void submitPublish() {
        if (authStatus == -2) { // 未认证
            showAuthDialog();
            return;
        } else if (authStatus != 1) {
            Toast.makeText(this, "请先通过用户认证", Toast.LENGTH_SHORT).show();
            return;
        }

        String title = titleEditText.getText().toString();
        String descContent = descriptionEditText.getText().toString();

        // TextUtils.isEmpty treats only null or zero length as empty, so a title made only of
        // spaces passes this check.
        if (TextUtils.isEmpty(title)){
            Toast.makeText(this, "请按要求填写标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(descContent)){
            Toast.makeText(this, "请按要求填写详细描述", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedMedia.isEmpty()) {
            Toast.makeText(this, "请上传视频/图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedCategory == null) {
            Toast.makeText(this, "请选择作品分类", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both upload callbacks dismiss this dialog, on success and on failure.
        showCancelableLoadingDialog("正在上传", false);
        String pollNo = selectedTopic == null ? "" : selectedTopic.getCode();
        // 提交
        Log.d("upFile", "提交任务");
        // Passes the shared media list in its current grid order, the title and description, the
        // topic code or an empty string, the category code, and the extra text as typed, which may
        // be empty.
        uploadService.publishPost(selectedMedia, title, descContent, pollNo, selectedCategory.getCode(),
                extraEditText.getText().toString(),new MediaUploadService.UploadCallback(){
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoadingDialog();
                        Toast.makeText(PublishGlobalShootActivity.this, "提交成功", Toast.LENGTH_SHORT).show();

                        // The screen closes only on success. On error it stays open with every
                        // input intact, so tapping submit again resends the same content.
                        finish();
                    }
                    @Override
                    public void onError(Exception e) {
                        dismissLoadingDialog();
                        Toast.makeText(PublishGlobalShootActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onProgress(int position, int progress, long bytesWritten, long length) {
                        Log.d("upFile", "收到的位置 = " + position + "；进度 = " + progress);
                        // Treats position as the grid adapter position. Media items occupy
                        // positions 0 to size-1, ahead of the add cell, so position matches the
                        // item index. findViewByPosition returns null for rows that are not laid
                        // out, so such updates are skipped.
                        View itemView = mediaRecyclerView.getLayoutManager().findViewByPosition(position);
                        if (itemView != null) {
                            // 获取进度显示的View
                            TextView progressText = itemView.findViewById(R.id.tv_progress);
                            ProgressBar progressBar = itemView.findViewById(R.id.progress_bar);
                            progressText.setVisibility(View.VISIBLE);
                            // The progress value is shown as a percentage, for example 45 becomes
                            // "45%", and the same value drives the bar.
                            progressText.setText(progress + "%");
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(progress);
                        }
                    }
                });
    }

    @Override
    protected void bindViews() {
        titleBar = findViewById(R.id.title_bar);
        headerLayout = findViewById(R.id.cl_header);
        closeButton = findViewById(R.id.iv_back);
        headerText = findViewById(R.id.tv_title);
        myListText = findViewById(R.id.tv_my_list);
        scrollView = findViewById(R.id.scroll_view);
        mediaRecyclerView = findViewById(R.id.rv_media);
        titleEditText = findViewById(R.id.et_title);
        descriptionEditText = findViewById(R.id.et_description);
        categoryLayout = findViewById(R.id.ll_category);
        categoryText = findViewById(R.id.tv_category);
        categoryDivider = findViewById(R.id.divider_category);
        topicLayout = findViewById(R.id.ll_topic);
        topicText = findViewById(R.id.tv_topic);
        topicDivider = findViewById(R.id.divider_topic);
        authLayout = findViewById(R.id.ll_auth);
        extraEditText = findViewById(R.id.et_extra);
        footerText = findViewById(R.id.tv_footer);
        authEntryLayout = findViewById(R.id.ll_auth_entry);
        authStatusText = findViewById(R.id.tv_auth_status);
        submitText = findViewById(R.id.tv_submit);
        deleteLayout = findViewById(R.id.ll_delete);
        deleteText = findViewById(R.id.tv_delete);
        authDescText = findViewById(R.id.tv_auth_desc);
        authIcon = findViewById(R.id.iv_auth_icon);
        setupMediaGrid();
        // 加载失败时点击重试，重新加载数据
        multiStatePage = MultiStatePageHelper.bind(scrollView, new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage page) {
                // Retry runs initData again in full, which creates a new upload service and
                // repeats both requests.
                initData();
            }
        });
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @Override
    protected void initData() {
        uploadService = new MediaUploadService();

        multiStatePage.showLoading();

        uploadService.loadAuthAndPhotoOptions(new MediaUploadService.AuthListener() {
            @Override
            public void onError(Exception e) {
                multiStatePage.showError();
            }

            @Override
            public void onAuthStatus(AuthStatusEntity authStatusEntity) {
                multiStatePage.showContent();

                // Same mapping as in onResume, with one difference: only here does the unverified
                // state also pop up the auth dialog. The description text is changed only for the
                // verified state.
                authStatus = authStatusEntity.getStatus();
                if(authStatus == 1) {
                    authIcon.setImageResource(R.drawable.ic_auth_verified);
                    authStatusText.setText("");
                    authDescText.setText("已完成用户身份认证");
                } else if(authStatus == 0) {
                    authStatusText.setText("审核中");
                    authIcon.setImageResource(R.drawable.ic_auth_unverified);
                } else if(authStatus == -1) {
                    authStatusText.setText("未通过");
                    authIcon.setImageResource(R.drawable.ic_auth_unverified);
                } else if(authStatus == -2) {
                    authStatusText.setText("去认证");
                    authIcon.setImageResource(R.drawable.ic_auth_unverified);
                    showAuthDialog();
                }
            }
            @Override
            public void onPhotoOptions(PhotoOptionsEntity photoOptionsEntity) {
                multiStatePage.showContent();
                categories = photoOptionsEntity.getPhotoCategories();
                topics = photoOptionsEntity.getPhotoTopics();

                // When there are no topics, the row and its divider are removed from the layout,
                // so the user cannot open an empty dialog.
                if (topics == null || topics.size() == 0) {
                    topicLayout.setVisibility(View.GONE);
                    topicDivider.setVisibility(View.GONE);
                }

            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_global_shoot;
    }

    /**
     * Depends on mediaAdapter and dragCallback, which setupMediaGrid created during bindViews.
     */
    @Override
    protected void initView() {
        mediaAdapter.setListener(new MediaActionListener() {
            @Override
            public void loadImage(@NonNull Context context, @NonNull String path, @NonNull ImageView into) {
                // Items are local files loaded by path, and disk caching is turned off for them.
                Glide.with(context)
                        .load(new File(path))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .into(into);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder, String path, int position) {
                // 最后一项是添加按钮，不参与拖拽
                if (holder.getLayoutPosition() != selectedMedia.size()) {
                    touchHelper.startDrag(holder);
                }
            }

            @Override
            public void onSelectClick(@NonNull String path,int index) {
                // The index shifts every later item, so the whole grid is redrawn rather than a
                // single row.
                selectedMedia.remove(index);
                mediaAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(@NonNull String path, int position) {
                // 预览选择的媒体
                PictureSelector.create(PublishGlobalShootActivity.this)
                        .openPreview()
                        .setImageEngine(GlideImageEngine.getInstance())
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            @Override
                            public boolean onLongPressDownload(Context context, LocalMedia media) {
                                // 返回false表示使用默认预览行为
                                return false;
                            }
                            /**
                             * 删除事件 针对预览界面
                             */
                            @Override
                            public void onPreviewDelete(int deletePath) {
                                // The int argument is used as an index into selectedMedia, and the
                                // grid is fully redrawn so it matches the list after the removal.
                                selectedMedia.remove(deletePath);
                                mediaAdapter.notifyDataSetChanged();
                            }
                        }).startActivityPreview(position, true, selectedMedia);
            }

            @Override
            public void onAddClick(int position) {
                // Limits the picker to the free slots. For example, with 3 items already chosen,
                // at most 6 more can be picked, keeping the total at the grid's 9.
                PictureSelector.create(PublishGlobalShootActivity.this)
                        .openGallery(SelectMimeType.ofAll())
                        .setImageEngine(GlideImageEngine.getInstance())
                        .setSelectionMode(2)
                        .setMaxSelectNum(9 - selectedMedia.size()) // 图片选择最大数量
                        .isDisplayCamera(true)
                        .isSelectZoomAnim(true)
                        .isWithSelectVideoImage(true)
                        .setMaxVideoSelectNum(Integer.MAX_VALUE)
                        .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                            @Override
                            public boolean hasPermissions(Fragment fragment, String[] permissionArray) {
                                // Returning false leaves it to requestPermission to handle the permission request.
                                return false;
                            }

                            @SuppressLint("CheckResult")
                            @Override
                            public void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call) {
                                // Every requested permission is checked; a single missing one
                                // sends the flow to the request branch.
                                boolean isAllGranted = true;
                                // 检查是否已授予全部权限
                                for (int i=0;i < permissionArray.length;i++) {
                                    RxPermissions rxPermissions = new RxPermissions(fragment);
                                    boolean resultResult = rxPermissions.isGranted(permissionArray[i]);
                                    if(!resultResult) {
                                        isAllGranted = false;
                                    }
                                }
                                if (isAllGranted) {
                                    // 已有权限，执行请求回调，更新权限列表状态
                                    call.onCall(permissionArray,true);
                                } else {
                                    String permissionShowStr = "";
                                    // 未请求权限进行请求
                                    for (int i = 0; i < permissionArray.length; i++) {
                                        if(permissionArray[i].equals(Manifest.permission.CAMERA)){
                                            permissionShowStr = "用于在发布图片和头像上传场景中拍摄图片";
                                        }else{
                                            permissionShowStr = "用于在添加、上传、发布图片和头像上传场景中读取和写入相册和文件内容";
                                        }
                                    }
                                    // 附加说明文字
                                    PopupWindow dialog = PermissionDialogs.showPermissionPopup(fragment.getActivity(), fragment.getView(), "权限使用说明",permissionShowStr);
                                    // RxPermissions.request emits a single Boolean that is true
                                    // only when every permission in the array is granted. The
                                    // explanation popup is dismissed before that result is passed
                                    // to the picker.
                                    new RxPermissions(fragment)
                                            .request(permissionArray)
                                            .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean granted) throws Exception {
                                                    dialog.dismiss();
                                                    // 执行请求回调，更新权限列表状态
                                                    call.onCall(permissionArray, granted);
                                                }
                                            });
                                }
                            }
                        })
                        .setSandboxFileEngine(new UriToFileTransformEngine() {

                            @Override
                            public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                // 复制到应用沙盒目录
                                if (call != null) {
                                    String newFileName = SandboxTransformUtils.copyPathToSandbox(context,srcPath,mineType);
                                    call.onCallback(srcPath,newFileName);
                                }
                            }
                        })
                        .isCameraRotateImage(true)
                        .setLanguage(0)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // New picks are appended after the items already in the grid, so
                                // the existing order is kept.
                                if (result != null) {
                                    selectedMedia.addAll( result);
                                    mediaAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
        // The delete zone is visible only while a drag is in progress. While an item hovers over
        // it, the zone turns more opaque and its text says that releasing will delete the item.
        dragCallback.setDragListener(new DragItemCallback.DragStateListener() {
            @Override
            public void setDragging(boolean isDragging) {
                if (isDragging) {
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    deleteLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void setOverDelete(boolean isOver) {
                // 拖到删除区域 改变提示文字和样式
                if (isOver) {
                    deleteLayout.setAlpha(0.9f);
                    deleteText.setText("松手即可删除");
                } else {
                    deleteLayout.setAlpha(0.6f);
                    deleteText.setText("拖到此处删除");
                }
            }
            @Override
            public void onDelete() {
            }

            @Override
            public void onDragEnd() {
            }
        });

        categoryLayout.setOnClickListener(v-> {
            showCategoryDialog();
        });
        topicLayout.setOnClickListener(v->{
            showTopicDialog();
        });

        // 点击“提交”
        submitText.setOnClickListener(v->{
            submitPublish();
        });
        // 点击认证入口
        authEntryLayout.setOnClickListener(v->{
            // Only unverified and rejected users are sent to the auth screen; taps while pending
            // or verified are ignored.
            if(authStatus == -2 || authStatus == -1) {
                startActivity(new Intent(PublishGlobalShootActivity.this, GlobalShootAuthActivity.class));
            }
        });

        myListText.setOnClickListener(v->{
           startActivity(new Intent(PublishGlobalShootActivity.this, MyGlobalShootListActivity.class));
        });
        // 关闭
        closeButton.setOnClickListener(v-> {
            this.finish();
        });

        descriptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Calling setText inside the watcher runs the watcher again with exactly 1000
                // characters, which fails the check, so it does not loop. For example, pasting
                // 1005 characters keeps the first 1000, puts the cursor at the end and shows the
                // toast. Length here counts UTF-16 chars.
                if (s.toString().length() > 1000) {
                    // 截取前1000个字符，避免超出限制
                    descriptionEditText.setText(s.toString().substring(0, 1000));
                    // 恢复光标位置到最后
                    descriptionEditText.setSelection(1000);
                    // 显示toast提示
                    Toast.makeText(PublishGlobalShootActivity.this, "描述限制1000字以内", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Uses the same truncation as the description, with a 20-char limit. For example,
                // typing a 21st char cuts the text back to 20 and moves the cursor to position 20.
                if (s.toString().length() > 20) {
                    // 截取前20个字符，避免超出限制
                    titleEditText.setText(s.toString().substring(0, 20));
                    // 恢复光标位置到最后
                    titleEditText.setSelection(20);
                    // 显示toast提示
                    Toast.makeText(PublishGlobalShootActivity.this, "标题限制20字以内", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

    }

    @Override
    public View getTitleBarView() {
        // Returns the view found in bindViews, so it is null if asked for before bindViews runs.
        return titleBar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each lifecycle and input override wraps the super call with instrumentation hooks: begin
        // hooks come before super, end hooks after, and other events are recorded before passing
        // the call on.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Fetches the auth status again every time the screen resumes, including after returning
        // from the auth screen, so submitPublish and the auth entry see the latest value. On the
        // first start this runs alongside the request made in initData. The request runs on an IO
        // thread, and the result is handled on the main thread because it touches views.
        RetrofitClient.getInstance().getApiService().getAuthStatus()
                .map(new ResultMapper<AuthStatusEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AuthStatusEntity>() {
                    @Override
                    public void accept(AuthStatusEntity authStatusEntity) throws Exception {
                        // Unlike initData, this path never shows the auth dialog and never changes
                        // the multi-state page.
                        authStatus = authStatusEntity.getStatus();
                        if(authStatus == 1) {

                            authIcon.setImageResource(R.drawable.ic_auth_verified);
                            authStatusText.setText("");
                            authDescText.setText("已完成用户身份认证");
                        } else if(authStatus == 0) {
                            authStatusText.setText("审核中");
                            authIcon.setImageResource(R.drawable.ic_auth_unverified);

                        } else if(authStatus == -1) {
                            authStatusText.setText("未通过");
                            authIcon.setImageResource(R.drawable.ic_auth_unverified);
                        } else if(authStatus == -2) {
                            authStatusText.setText("去认证");
                            authIcon.setImageResource(R.drawable.ic_auth_unverified);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure is only logged, and authStatus keeps whatever value it held
                        // before.
                        Log.e("authStatus", "getAuthStatus failed", throwable);
                    }
                });


        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
