package com.bribevan.huaren.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.o_2;

import com.bribevan.huaren.R;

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
import com.luck.picture.lib.engine.UriToFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bribevan.qiaob.widget.tdialog.listener.DialogClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 机构认证申请界面
 */
public class OrganizationAuthFragment extends BaseFragment {
    /**
     * Form screen for an organization authentication request; on a successful submit the whole
     * hosting activity is finished, not only this fragment.
     */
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
     * Single list instance shared with the adapter through setData, so every add or remove here
     * must be followed by a notify call for the grid to match.
     */
    private final ArrayList<LocalMedia> selectedPhotos = new ArrayList<>();
    private o_2 itemTouchHelper;
    private DragItemCallback dialogHelper;

    private AuthOptionsEntity options;
    private List<AuthOptionsEntity.ChinaAreasDTO> areaOptions = new ArrayList<>();
    /**
     * Kept index-aligned with areaOptions: entry i holds the children of area i, or an empty list,
     * because the picker indexes both lists by the same first-level position.
     */
    private List<List<AuthOptionsEntity.ChinaAreasDTO>> subAreaOptions = new ArrayList<>();

    /**
     * Null until the user confirms the area picker; submit refuses to proceed while it is null.
     */
    private AuthOptionsEntity.ChinaAreasDTO selectedArea;
    /**
     * Null when the chosen area has no children, in which case only one area value is sent.
     */
    private AuthOptionsEntity.ChinaAreasDTO selectedSubArea;

    /**
     * Called from initView, so the adapter exists before initListener attaches its listener to it.
     */
    private void initPhotoAdapter() {
        // 初始化
        photoAdapter = new MediaGridAdapter(w0());
        // 最多 9 张
        photoAdapter.setMaxCount(9);
        photoRecycler.setAdapter(photoAdapter);

        // Passes the live list rather than a copy, which is why later edits to selectedPhotos show
        // up after notifyDataSetChanged.
        photoAdapter.setData(selectedPhotos);
    }

    /**
     * 获取实例
     */
    public static OrganizationAuthFragment newInstance(AuthOptionsEntity options) {
        Bundle args = new Bundle();
        args.putSerializable("options", options);
        OrganizationAuthFragment fragment = new OrganizationAuthFragment();
        fragment.k3(args);
        return fragment;
    }

    @Override
    protected void handleArguments(@b.N_2 Bundle bundle) {
        // Assumes newInstance supplied the "options" key; initData dereferences the result without
        // a null check.
        options = (AuthOptionsEntity) bundle.getSerializable("options");
    }

    @Override
    protected void initData() {
        // Builds the two picker columns in one pass so each sub-list lines up with its parent;
        // getChinaAreas() must not be null here.
        for (AuthOptionsEntity.ChinaAreasDTO area : options.getChinaAreas()) {
            areaOptions.add(area);
            if (area.getChildren() != null && !area.getChildren().isEmpty()) {
                subAreaOptions.add(area.getChildren());
            } else {
                // An empty list rather than a skipped entry keeps the index pairing intact for
                // areas with no children.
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
            public void loadImage(@b.N_2 Context context, @b.N_2 String url, @b.N_2 ImageView imageView) {
                Glide.E(context)
                        .h(new File(url))
                        .r(DiskCacheStrategy.b)
                        .c()
                        .l1(imageView);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder, String url, int position) {
                // The position equal to the photo count is the trailing add cell, so only real
                // photos start a drag.
                if (viewHolder.getLayoutPosition() != selectedPhotos.size()) {
                    // 长按拖动触发
                    itemTouchHelper.z(viewHolder);
                }
            }

            @Override
            public void onSelectClick(@b.N_2 String url, int position) {
                // 删除
                selectedPhotos.remove(position);
                // 刷新
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(@b.N_2 String url, int position) {
                // 预览
                PictureSelector.d(w0())
                        .k()
                        .p(GlideImageEngine.g())
                        .o(new M0.g_2() {
                            @Override
                            public boolean a(Context context, LocalMedia media) {
                                return false;
                            }

                            @Override
                            public void b(int adapterPosition) {
                                // 删除
                                selectedPhotos.remove(adapterPosition);
                                // 刷新
                                photoAdapter.notifyDataSetChanged();
                            }
                        })
                        .v(position, true, selectedPhotos);
            }

            @Override
            public void onAddClick(int position) {
                // 多选
                PictureSelector.d(w0())
                        .j(J0.i_2.c())
                        .p0(GlideImageEngine.g())
                        .d1(2)
                        .v0(9 - selectedPhotos.size())
                        .m(true)
                        .N(true)
                        .T(true)
                        .w0(Integer.MAX_VALUE)
                        .I0(new M0.p_2() {
                            @Override
                            public boolean a(Fragment fragment, String[] permissions) {
                                return false;
                            }

                            @SuppressLint("CheckResult")
                            @Override
                            public void b(Fragment fragment, String[] permissions, M0.B_2 call) {
                                // Starts true and turns false if any requested permission is
                                // missing, so the callback gets true only when all are already
                                // granted.
                                boolean success = true;
                                for (int i = 0; i < permissions.length; i++) {
                                    boolean isGranted = new RxPermissions(fragment).j(permissions[i]);
                                    if (!isGranted) {
                                        success = false;
                                    }
                                }
                                if (success) {
                                    call.a(permissions, true);
                                } else {
                                    // Each pass overwrites the tip, so the text reflects only the
                                    // last permission in the array.
                                    String permissionTip = "";
                                    for (int j = 0; j < permissions.length; j++) {
                                        if (permissions[j].equals(android.Manifest.permission.CAMERA)) {
                                            permissionTip = "用于在发布图片和头像上传场景中拍摄图片";
                                        } else {
                                            permissionTip = "用于在添加、上传、发布图片和头像上传场景中读取和写入相册和文件内容";
                                        }
                                    }
                                    // Explanation popup stays shown while the system request runs
                                    // and is dismissed in the result callback.
                                    PopupWindow dialog = PermissionDialogs.c(fragment.w0(),
                                            fragment.o1(), "权限使用说明", permissionTip);
                                    new RxPermissions(fragment).q(permissions).subscribe(new l1.g_2<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            dialog.dismiss();
                                            // Reports the combined grant result from the request
                                            // back to the selector.
                                            call.a(permissions,aBoolean);
                                        }
                                    });

                                }

                            }
                        })
                        .U0(new UriToFileEngine() {
                            @Override
                            public void a(Context context, String uri, String filename,
                                         M0.l_2 fileCallback) {
                                if (fileCallback != null) {
                                    fileCallback.a(uri,
                                            com.luck.picture.lib.utils.n_2.a(context, uri, filename));
                                }
                            }
                        })
                        .k(true)
                        .s0(0)
                        .d(new M0.C_2<LocalMedia>() {
                            @Override
                            public void a(ArrayList<LocalMedia> result) {
                                if (result != null) {
                                    // Appends to existing picks instead of replacing them; a null
                                    // result leaves the list unchanged.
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

        // Fields are checked one by one and the first empty one stops submission with its own
        // message; the check order is name, phone, contacts, area, photos.
        submitButton.setOnClickListener((v) -> {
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
            // Loading dialog is dismissed in both upload callbacks; any new exit path after this
            // line must dismiss it too.
            showLoadingDialog("正在提交中");
            JsonObject authInfo = new JsonObject();
            // Request type is fixed at 1 for this form.
            authInfo.B("type", 1);
            authInfo.C("name", orgName);
            authInfo.C("contacts", contacts);
            authInfo.C("phone", phone);
            JsonArray authAreas = new JsonArray();
            // The area array holds one or two values: the parent first, then the child when one
            // was picked.
            authAreas.C(selectedArea.getValue());
            if (selectedSubArea != null) {
                authAreas.C(selectedSubArea.getValue());
            }
            authInfo.y("area", authAreas);
            JsonArray areas = new JsonArray();
            // device and abilities are always sent as empty arrays from this screen.
            authInfo.y("device", areas);
            JsonArray abilities = new JsonArray();
            authInfo.y("abilities", abilities);
            authInfo.C("remark", remarkInput.getText().toString());
            List<String> photos = new ArrayList<>();
            // Only the value of k() of each media item is handed to the upload service.
            for (LocalMedia photo : selectedPhotos) {
                photos.add(photo.k());
            }
            MediaUploadService uploadService = new MediaUploadService();
            uploadService.f(photos, authInfo, new ResultCallback<String>() {
                @Override
                public void onFailure(Exception e) {
                    dismissLoadingDialog();
                    Toast.makeText(OrganizationAuthFragment.this.context, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String result) {
                    Toast.makeText(OrganizationAuthFragment.this.context, "已提交审核", Toast.LENGTH_SHORT).show();
                    dismissLoadingDialog();
                    // Toast goes out before finishing the activity, since the success path closes
                    // the screen.
                    w0().finish();
                }
            });
        });

        areaLayout.setOnClickListener((v -> {
            // Picker is rebuilt on every tap; options2 is only read when the chosen area actually
            // has children.
            OptionsPickerView areaBuilder = new Y.a_2(D0(), new a0.e_2() {
                @Override
                public void a(int options1, int options2, int options3, View v) {
                    StringBuilder area = new StringBuilder();
                    selectedArea = areaOptions.get(options1);
                    // Resets the sub-area to null for childless areas so a value left over from a
                    // previous pick is not submitted.
                    if (subAreaOptions.get(options1).size() > 0) {
                        selectedSubArea = subAreaOptions.get(options1).get(options2);
                    } else {
                        selectedSubArea = null;
                    }
                    if (selectedArea != null) {
                        area.append(selectedArea.getLabel());
                    }
                    if (selectedSubArea != null) {
                        area.append(selectedSubArea.getLabel());
                    }
                    areaText.setText(area);
                }
            }).b();
            // Passes the index-aligned parent and child lists built in initData.
            areaBuilder.H(this.areaOptions, this.subAreaOptions);
            areaBuilder.x();
        }));

        // Shows a full-screen sample image; the click on R.id.iv_sample inside the dialog closes
        // it.
        sampleImage.setOnClickListener((v) -> {
            ImageView image = new ImageView(this.context);
            image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageResource(R.drawable.icon_org_auth_sample);
            image.setId(R.id.iv_sample);
            // 示例图对话框
            new TDialog.TDialogBuilder(C0())
                .setDialogView(image)
                .setScreenWidthAspect(this.context, 1f)
                .setScreenHeightAspect(this.context,1f)
                .setGravity(17)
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
        orgNameLayout = (LinearLayout) view.findViewById(R.id.ll_org_name);
        orgNameInput = (EditText) view.findViewById(R.id.et_org_name);
        contactsLayout = (LinearLayout) view.findViewById(R.id.ll_contacts);
        contactsInput = (EditText) view.findViewById(R.id.et_contacts);
        phoneLayout = (LinearLayout) view.findViewById(R.id.ll_phone);
        phoneInput = (EditText) view.findViewById(R.id.et_phone);
        areaLayout = (LinearLayout) view.findViewById(R.id.ll_area);
        areaText = (TextView) view.findViewById(R.id.tv_area);
        tipText = (TextView) view.findViewById(R.id.tv_tip);
        sampleImage = (ImageView) view.findViewById(R.id.iv_sample);
        remarkInput = (EditText) view.findViewById(R.id.et_remark);
        submitButton = (TextView) view.findViewById(R.id.tv_submit);
        photoRecycler = (RecyclerView) view.findViewById(R.id.rv_photos);

        initPhotoAdapter();
    }
}
