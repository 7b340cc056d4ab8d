/*
 * Collects an organization's authentication request and submits it in one call. The request holds
 * a name, a contact person, a phone number, a region from a two-level picker, up to nine document
 * photos and a remark. The region lists come from the AuthOptionsEntity that newInstance stores in
 * the arguments. handleArguments reads it back, and initData flattens it into two index-aligned
 * lists before the picker can open. initView creates the photo adapter and drag helper that
 * initListener uses, so initView must run first. Picking, deleting, previewing, dragging and
 * submitting all work on selectedPhotos.
 */
package com.bribevan.huaren.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.bribevan.huaren.R;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bribevan.huaren.adapter.MediaActionListener;
import com.bribevan.huaren.adapter.MediaGridAdapter;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.AuthOptionsEntity;
import com.bribevan.huaren.api.service.MediaUploadService;
import com.bribevan.huaren.base.BaseFragment;
import com.bribevan.huaren.utils.DragItemCallback;
import com.bribevan.huaren.utils.PermissionDialogs;
import com.bribevan.qiaob.widget.GlideImageEngine;
import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.bribevan.qiaob.widget.tdialog.base.DialogHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bribevan.qiaob.widget.tdialog.listener.DialogClickListener;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 机构认证申请界面
 */
public class OrganizationAuthFragment extends BaseFragment {
    private LinearLayout orgNameLayout;
    private EditText orgNameInput;
    private LinearLayout contactsLayout;
    private EditText contactsInput;
    private LinearLayout phoneLayout;
    private EditText phoneInput;
    private LinearLayout areaLayout;
    private TextView areaText;
    private TextView tipText;
    private ImageView sampleImage;
    private RecyclerView photoRecycler;
    private EditText remarkInput;
    private TextView submitButton;

    private MediaGridAdapter photoAdapter;
    /**
     * The screen's single photo list. It is final and edited in place, and each edit here is
     * followed by notifyDataSetChanged so the grid matches the list.
     */
    private final ArrayList<LocalMedia> selectedPhotos = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    /**
     * Drag callback that initView builds over selectedPhotos, the root scroll view and
     * photoAdapter.
     */
    private DragItemCallback dialogHelper;

    private AuthOptionsEntity options;
    /**
     * First picker column. subAreaOptions holds the second column for each entry, so index i in
     * both lists belongs to the same region. For example, region A with children x and y plus
     * region B with none give [A, B] and [[x, y], []].
     */
    private List<AuthOptionsEntity.ChinaAreasDTO> areaOptions = new ArrayList<>();
    private List<List<AuthOptionsEntity.ChinaAreasDTO>> subAreaOptions = new ArrayList<>();

    /**
     * Both stay null until the picker reports a choice. Submit requires selectedArea, while
     * selectedSubArea stays null for a region without children.
     */
    private AuthOptionsEntity.ChinaAreasDTO selectedArea;
    private AuthOptionsEntity.ChinaAreasDTO selectedSubArea;

    private void initPhotoAdapter() {
        // 初始化
        photoAdapter = new MediaGridAdapter(getActivity());
        // 最多 9 张
        photoAdapter.setMaxCount(9);
        photoRecycler.setAdapter(photoAdapter);

        photoAdapter.setData(selectedPhotos);
    }

    /**
     * 获取实例
     */
    public static OrganizationAuthFragment newInstance(AuthOptionsEntity options) {
        // Stores options as a Serializable under the key "options", the key that handleArguments
        // reads back.
        Bundle args = new Bundle();
        args.putSerializable("options", options);
        OrganizationAuthFragment fragment = new OrganizationAuthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void handleArguments(@NonNull Bundle bundle) {
        options = (AuthOptionsEntity) bundle.getSerializable("options");
    }

    @Override
    protected void initData() {
        // Each region adds one entry to both lists, and a null or empty child list becomes a new
        // empty list. This keeps the two lists the same length for the picker. options and its
        // area list must be non-null at this point.
        for (AuthOptionsEntity.ChinaAreasDTO area : options.getChinaAreas()) {
            areaOptions.add(area);
            if (area.getChildren() != null && !area.getChildren().isEmpty()) {
                subAreaOptions.add(area.getChildren());
            } else {
                subAreaOptions.add(new ArrayList<>());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_organization_auth;
    }

    @Override
    protected void initListener() {
        photoAdapter.setListener(new MediaActionListener() {
            @Override
            public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
                Glide.with(context)
                        .load(new File(url))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .into(imageView);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder, String url, int position) {
                // The layout position equal to the photo count lies past the last photo (with 3
                // photos, position 3), so that cell never starts a drag.
                if (viewHolder.getLayoutPosition() != selectedPhotos.size()) {
                    // 长按拖动触发
                    itemTouchHelper.startDrag(viewHolder);
                }
            }

            @Override
            public void onSelectClick(@NonNull String url, int position) {
                // 删除
                selectedPhotos.remove(position);
                // 刷新
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(@NonNull String url, int position) {
                // 预览
                PictureSelector.create(getActivity())
                        .openPreview()
                        .setImageEngine(GlideImageEngine.getInstance())
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            @Override
                            public boolean onLongPressDownload(Context context, LocalMedia media) {
                                return false;
                            }

                            @Override
                            public void onPreviewDelete(int adapterPosition) {
                                // 删除
                                selectedPhotos.remove(adapterPosition);
                                // 刷新
                                photoAdapter.notifyDataSetChanged();
                            }
                        })
                        .startActivityPreview(position, true, selectedPhotos);
            }

            @Override
            public void onAddClick(int position) {
                // 多选
                PictureSelector.create(getActivity())
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideImageEngine.getInstance())
                        .setSelectionMode(2)
                        .setMaxSelectNum(9 - selectedPhotos.size())
                        .isDisplayCamera(true)
                        .isSelectZoomAnim(true)
                        .isWithSelectVideoImage(true)
                        .setMaxVideoSelectNum(Integer.MAX_VALUE)
                        .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                            @Override
                            public boolean hasPermissions(Fragment fragment, String[] permissions) {
                                // Returning false every time makes the picker call
                                // requestPermission on each open, and the real check happens
                                // there.
                                return false;
                            }

                            @SuppressLint("CheckResult")
                            @Override
                            public void requestPermission(Fragment fragment, String[] permissions, OnRequestPermissionListener call) {
                                // success stays true only if every requested permission is already
                                // granted. In that case the picker continues at once, without the
                                // explanation popup.
                                boolean success = true;
                                for (int i = 0; i < permissions.length; i++) {
                                    boolean isGranted = new RxPermissions(fragment).isGranted(permissions[i]);
                                    if (!isGranted) {
                                        success = false;
                                    }
                                }
                                if (success) {
                                    call.onCall(permissions, true);
                                } else {
                                    String permissionTip = "";
                                    // The tip is overwritten on each pass, so the last permission
                                    // in the array decides it: the camera text for CAMERA, the
                                    // album and file text for anything else.
                                    for (int j = 0; j < permissions.length; j++) {
                                        if (permissions[j].equals(android.Manifest.permission.CAMERA)) {
                                            permissionTip = "用于在发布图片和头像上传场景中拍摄图片";
                                        } else {
                                            permissionTip = "用于在添加、上传、发布图片和头像上传场景中读取和写入相册和文件内容";
                                        }
                                    }
                                    PopupWindow dialog = PermissionDialogs.showPermissionPopup(fragment.getActivity(),
                                            fragment.getView(), "权限使用说明", permissionTip);
                                    // The explanation popup stays up while the system prompt runs.
                                    // RxPermissions emits one result that is true only when all
                                    // permissions were granted; that result closes the popup and
                                    // is passed on to the picker.
                                    new RxPermissions(fragment).request(permissions).subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            dialog.dismiss();
                                            call.onCall(permissions,aBoolean);
                                        }
                                    });

                                }

                            }
                        })
                        .setSandboxFileEngine(new UriToFileTransformEngine() {
                            @Override
                            public void onUriToFileAsyncTransform(Context context, String uri, String filename,
                                         OnKeyValueResultCallbackListener fileCallback) {
                                // Copies the picked uri into the app sandbox and reports the
                                // copy's path keyed by the original uri. Nothing is copied when
                                // there is no callback.
                                if (fileCallback != null) {
                                    fileCallback.onCallback(uri,
                                            SandboxTransformUtils.copyPathToSandbox(context, uri, filename));
                                }
                            }
                        })
                        .isCameraRotateImage(true)
                        .setLanguage(0)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // New picks are appended after the existing photos; a null result
                                // leaves the list unchanged.
                                if (result != null) {
                                    selectedPhotos.addAll(result);
                                    photoAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });

        submitButton.setOnClickListener((v) -> {
            // Fields are checked in the order name, phone, contacts, region, photos, and the first
            // failure shows its toast and stops. Only empty text is rejected, so text made only of
            // spaces passes.
            String orgName = orgNameInput.getText().toString();
            String contacts = contactsInput.getText().toString();
            String phone = phoneInput.getText().toString();

            if (orgName.isEmpty()) {
                Toast.makeText(this.context, "请输入机构名称", Toast.LENGTH_SHORT).show();
                return;
            }
            if (phone.isEmpty()) {
                Toast.makeText(this.context, "请输入联系电话", Toast.LENGTH_SHORT).show();
                return;
            }
            if (contacts.isEmpty()) {
                Toast.makeText(this.context, "请输入联系人姓名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectedArea == null) {
                Toast.makeText(this.context, "所在地区不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectedPhotos.isEmpty()) {
                Toast.makeText(this.context, "请上传单位公函", Toast.LENGTH_SHORT).show();
                return;
            }
            showLoadingDialog("正在提交中");
            // Request body: type 1, the three text fields, and area as one or two values (the
            // region, then the sub-region when one was chosen). It also holds empty device and
            // abilities arrays and the remark, which may be empty.
            JsonObject authInfo = new JsonObject();
            authInfo.addProperty("type", 1);
            authInfo.addProperty("name", orgName);
            authInfo.addProperty("contacts", contacts);
            authInfo.addProperty("phone", phone);
            JsonArray authAreas = new JsonArray();
            authAreas.add(selectedArea.getValue());
            if (selectedSubArea != null) {
                authAreas.add(selectedSubArea.getValue());
            }
            authInfo.add("area", authAreas);
            JsonArray areas = new JsonArray();
            authInfo.add("device", areas);
            JsonArray abilities = new JsonArray();
            authInfo.add("abilities", abilities);
            authInfo.addProperty("remark", remarkInput.getText().toString());
            List<String> photos = new ArrayList<>();
            // Only the available path of each media item is handed to the upload service.
            for (LocalMedia photo : selectedPhotos) {
                photos.add(photo.getAvailablePath());
            }
            // The paths are passed in selectedPhotos order, which dragging can change, together
            // with the JSON body. The service reports a single outcome through the callback.
            MediaUploadService uploadService = new MediaUploadService();
            uploadService.uploadImagesAndSubmit(photos, authInfo, new ResultCallback<String>() {
                @Override
                public void onFailure(Exception e) {
                    // On failure the form keeps its contents, so tapping submit again resends the
                    // same data.
                    dismissLoadingDialog();
                    Toast.makeText(OrganizationAuthFragment.this.context, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String result) {
                    // Stops before using the activity when the fragment is no longer attached.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(OrganizationAuthFragment.this.context, "已提交审核", Toast.LENGTH_SHORT).show();
                    dismissLoadingDialog();
                    // Closing the host activity ends the flow after a successful submit.
                    getActivity().finish();
                }
            });
        });

        areaLayout.setOnClickListener((v -> {
            // A new picker is built on every tap. options1 indexes areaOptions and options2
            // indexes the matching child list. For a region without children the sub-region is
            // reset to null, so an earlier choice does not carry over.
            OptionsPickerView areaBuilder = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    StringBuilder area = new StringBuilder();
                    selectedArea = areaOptions.get(options1);
                    if (subAreaOptions.get(options1).size() > 0) {
                        selectedSubArea = subAreaOptions.get(options1).get(options2);
                    } else {
                        selectedSubArea = null;
                    }
                    // Labels are joined without a separator, e.g. region A with sub-region x shows
                    // as "Ax".
                    if (selectedArea != null) {
                        area.append(selectedArea.getLabel());
                    }
                    if (selectedSubArea != null) {
                        area.append(selectedSubArea.getLabel());
                    }
                    areaText.setText(area);
                }
            }).build();
            // Passing both lists links the two columns, so the second column shows the
            // subAreaOptions entry at the first column's index.
            areaBuilder.setPicker(this.areaOptions, this.subAreaOptions);
            areaBuilder.show();
        }));

        sampleImage.setOnClickListener((v) -> {
            // Builds a full-screen view of the sample picture. Giving it the id iv_sample lets
            // addOnClickListener route a tap on it to onViewClick, which closes the dialog.
            ImageView image = new ImageView(this.context);
            image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageResource(R.drawable.icon_org_auth_sample);
            image.setId(R.id.iv_sample);
            // 示例图对话框
            new TDialog.TDialogBuilder(getChildFragmentManager())
                .setDialogView(image)
                .setScreenWidthAspect(this.context, 1f)
                .setScreenHeightAspect(this.context,1f)
                .setGravity(Gravity.CENTER)
                .setTag("DialogTest")
                .setDimAmount(0.6f)
                .setCancelableOutside(true)
                .addOnClickListener(R.id.iv_sample)
                .setOnViewClickListener(new DialogClickListener() {
                    @Override
                    public void onViewClick(DialogHolder dialogHolder, View view, TDialog tDialog) {
                        tDialog.dismiss();
                    }
                })
                .create()
                .show();
        });
    }

    @Override
    protected void initView(View view) {
        orgNameLayout = view.findViewById(R.id.ll_org_name);
        orgNameInput = view.findViewById(R.id.et_org_name);
        contactsLayout = view.findViewById(R.id.ll_contacts);
        contactsInput = view.findViewById(R.id.et_contacts);
        phoneLayout = view.findViewById(R.id.ll_phone);
        phoneInput = view.findViewById(R.id.et_phone);
        areaLayout = view.findViewById(R.id.ll_area);
        areaText = view.findViewById(R.id.tv_area);
        tipText = view.findViewById(R.id.tv_tip);
        sampleImage = view.findViewById(R.id.iv_sample);
        remarkInput = view.findViewById(R.id.et_remark);
        submitButton = view.findViewById(R.id.tv_submit);
        photoRecycler = view.findViewById(R.id.rv_photos);

        // The adapter has to exist before the drag callback is built, because the callback takes
        // photoAdapter.
        initPhotoAdapter();
        // A long press drags a photo (onItemLongClick); dropping it below the form deletes it.
        dialogHelper = new DragItemCallback<>(false, selectedPhotos, (NestedScrollView) view, photoAdapter);
        // The root view is cast to NestedScrollView above, so the layout's root must be one.
        // Attaching the helper here is what lets onItemLongClick start drags.
        itemTouchHelper = new ItemTouchHelper(dialogHelper);
        itemTouchHelper.attachToRecyclerView(photoRecycler);
    }
}
