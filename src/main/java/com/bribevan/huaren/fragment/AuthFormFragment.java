/*
 * Presents a certification form and submits the filled form as JSON through MediaUploadService.
 * The device, ability and area choices come from an AuthOptionsEntity passed in through the
 * fragment arguments. handleArguments stores the options, and initView binds the widgets. initData
 * turns the options into tappable chips and into province and city lists for the area picker, and
 * initListener wires the area picker and the submit button. Chip taps and picker choices write
 * into the selection fields, which the submit handler validates and converts into request fields.
 */
package com.bribevan.huaren.fragment;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.ResourceIds;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.AuthOptionsEntity;
import com.bribevan.huaren.api.service.MediaUploadService;
import com.bribevan.huaren.base.BaseFragment;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class AuthFormFragment extends BaseFragment {
    private LinearLayout nameRow;
    private EditText nameInput;
    private LinearLayout idCardRow;
    private EditText idCardInput;
    private LinearLayout phoneRow;
    private EditText phoneInput;
    private LinearLayout areaRow;
    private TextView areaLabel;
    private FlexboxLayout devicesLayout;
    private FlexboxLayout abilitiesLayout;
    private RadioGroup acceptGroup;
    private RadioButton acceptRadio;
    private RadioButton rejectRadio;
    private EditText remarkInput;
    private TextView submitButton;
    private TextView areaText;

    private MediaUploadService authService;
    private AuthOptionsEntity authOptions;

    /**
     * Selections are kept in tap order, and each chip's click listener adds or removes its own
     * entry. Submit sends codes in this order.
     */
    private List<AuthOptionsEntity.PhotoAbilitiesDTO> selectedAbilities = new ArrayList<>();
    private List<AuthOptionsEntity.PhotoDevicesDTO> selectedDevices = new ArrayList<>();
    /**
     * These are parallel lists for the two-column picker: cities.get(i) holds the city entries of
     * provinces.get(i). Both lists must keep the same length and order.
     */
    private List<AuthOptionsEntity.ChinaAreasDTO> provinces = new ArrayList<>();
    private List<List<AuthOptionsEntity.ChinaAreasDTO>> cities = new ArrayList<>();
    /**
     * Set only by the area picker callback. selectedCity stays null when the chosen province has
     * no children.
     */
    private
    AuthOptionsEntity.ChinaAreasDTO selectedProvince,selectedCity;

    @Override
    protected void handleArguments(@NonNull Bundle arguments) {
        // Reads back the entry that newInstance stores under the same "options" key. initData
        // dereferences authOptions without a null check, so the fragment must be created with
        // options.
        this.authOptions = (AuthOptionsEntity) arguments.getSerializable("options");
    }

    /**
     * Packs the options into the arguments bundle so that handleArguments can read them.
     */
    public static AuthFormFragment newInstance(AuthOptionsEntity options) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("options", options);
        AuthFormFragment fragment = new AuthFormFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // The submit handler uses this service, so submitting relies on initData having run first.
        authService = new MediaUploadService();
        this.addDeviceChips();
        this.addAbilityChips();
        // Each top-level area becomes a picker province. A null or empty child list is replaced
        // with an empty list, so cities keeps exactly one entry per province and its indexes stay
        // aligned with provinces.
        for (AuthOptionsEntity.ChinaAreasDTO city : authOptions.getChinaAreas()) {
            provinces.add(city);
            if (city.getChildren() == null || city.getChildren().isEmpty()) {
                cities.add(new ArrayList<>());
            }else {
                cities.add(city.getChildren());
            }
        }
    }

    /**
     * Creates one chip per photo device option, in the order the options give, and adds it to
     * devicesLayout. initView must already have bound devicesLayout.
     */
    private void addDeviceChips() {
        for (AuthOptionsEntity.PhotoDevicesDTO device : authOptions.getPhotoDevices()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The chip is inflated with no parent, so the root's layout attributes from the XML
            // are not applied and addView supplies default layout params.
            TextView chip = (TextView) inflater.inflate(ResourceIds.String.item_option_chip, null);
            chip.setText(device.getName());
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Membership is tested with contains, so toggling relies on the DTO's equals.
                    // Tapping a selected chip removes it and greys it out; otherwise the device is
                    // added and the chip is highlighted.
                    if (selectedDevices.contains(device)) {
                        selectedDevices.remove(device);
                        setChipSelected(chip, false);
                    } else {
                        selectedDevices.add(device);
                        setChipSelected(chip, true);
                    }
                }
            });

            // Every chip starts unselected, which matches the empty selectedDevices list.
            setChipSelected(chip, false);

            devicesLayout.addView(chip);
        }
    }


    /**
     * Follows the same chip-building pattern as addDeviceChips, applied to the photo ability
     * options and selectedAbilities.
     */
    private void  addAbilityChips() {
        for (AuthOptionsEntity.PhotoAbilitiesDTO ability : authOptions.getPhotoAbilities()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            TextView chip = (TextView) inflater.inflate(ResourceIds.String.item_option_chip, null);
            chip.setText(ability.getName());
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedAbilities.contains(ability)) {
                        selectedAbilities.remove(ability);
                        setChipSelected(chip, false);

                    } else {
                        selectedAbilities.add(ability);
                        setChipSelected(chip, true);
                    }
                }
            });

            setChipSelected(chip, false);

            abilitiesLayout.addView(chip);
        }
    }

    /**
     * Changes only the look of the chip, swapping background and text color. The selection itself
     * lives in the selected lists, so callers must keep the two in step.
     */
    private void setChipSelected(TextView chip, boolean selected) {
        if (selected) {
            chip.setBackgroundResource(ResourceIds.ResourceIds2.bg_chip_selected);
            chip.setTextColor(Color.WHITE);
        } else {
            chip.setBackgroundResource(ResourceIds.ResourceIds2.bg_chip_normal);
            chip.setTextColor(Color.parseColor("#929292"));
        }
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.fragment_auth_form;
    }

    @Override
    protected void initListener() {
        // Validates in a fixed order and stops at the first failing check with a toast, so only
        // one message shows per tap.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameInput.getText().toString();
                String phone = phoneInput.getText().toString();
                String idCard = idCardInput.getText().toString();

                // 数据校验
                if (name.isEmpty()) {
                    Toast.makeText(context, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (phone.isEmpty()) {
                    Toast.makeText(context, "联系电话不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Counts characters after trimming. For example, a 17-character entry fails, while
                // 18 characters with surrounding spaces pass.
                if (idCard.trim().length() != 18) {
                    Toast.makeText(context, "请正确填写身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the province is required; the city may be absent.
                if (selectedProvince == null) {
                    Toast.makeText(context, "所在地区不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (selectedDevices.isEmpty()) {
                    Toast.makeText(context, "请选择设备", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (selectedAbilities.isEmpty()) {
                    Toast.makeText(context, "请选择拍摄能力", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Either radio button satisfies this check. With neither checked, submission stops
                // here.
                if (!acceptRadio.isChecked() && !rejectRadio.isChecked()) {
                    Toast.makeText(context, "请选择是否接受平台指派", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The validation returns above happen before the dialog is shown. Both service
                // callbacks below dismiss it.
                showLoadingDialog("正在提交中");
                //提交表单
                JsonObject param = new JsonObject();

                param.addProperty("type", 0);
                param.addProperty("name", name);
                param.addProperty("idCard", idCard);
                param.addProperty("phone", phone);
                // The area is sent as an array of one or two values: [provinceValue] when no city
                // is chosen, otherwise [provinceValue, cityValue].
                JsonArray pArea = new JsonArray();
                pArea.add(selectedProvince.getValue());
                if (selectedCity != null){
                    pArea.add(selectedCity.getValue());
                }
                param.add("area", pArea);

                //设备
                JsonArray pDevice = new JsonArray();
                // Devices, and abilities below, are sent as arrays of their codes in selection
                // order.
                for (AuthOptionsEntity.PhotoDevicesDTO device : selectedDevices) {
                    pDevice.add(device.getCode());
                }
                param.add("device", pDevice);

                //技能
                JsonArray pAbilities = new JsonArray();
                for (AuthOptionsEntity.PhotoAbilitiesDTO ability : selectedAbilities) {
                    pAbilities.add(ability.getCode());
                }
                param.add("abilities", pAbilities);
                // Validation guarantees one of the two buttons is checked, so an unchecked accept
                // button means reject and is sent as -1. Accept is sent as 0.
                param.addProperty("acceptAssignment", acceptRadio.isChecked() ? 0 : -1);
                param.addProperty("remark", remarkInput.getText().toString());
                // This form always sends officialLetter as an empty array.
                param.add("officialLetter", new JsonArray());

                authService.submitJson(param, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Toast.makeText(context, "已提交审核", Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                        // On success the host activity is closed, which ends the form.
                        getActivity().finish();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // On failure the inputs and selections stay as they were, so the user can
                        // submit again.
                        dismissLoadingDialog();
                        Toast.makeText(context, "提交失败，请重试", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });

        areaRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new picker is built on every tap of the area row. It therefore always reads
                // the current provinces and cities lists.
                OptionsPickerView<AuthOptionsEntity.ChinaAreasDTO> build = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int i, int i1, int i2, View view) {
                        StringBuilder builder = new StringBuilder();
                        // i is the province index, and i1 is the city index within cities.get(i).
                        selectedProvince = provinces.get(i);

                        // A province without children has an empty city list, so the city is
                        // cleared instead of indexed. Choosing such a province leaves selectedCity
                        // null and later sends a one-element area array.
                        if (cities.get(i).size()> 0){
                            selectedCity = cities.get(i).get(i1);
                        }else {
                            selectedCity = null;
                        }

                        if (selectedProvince != null) {
                            builder.append(selectedProvince.getLabel());
                        }

                        if (selectedCity != null) {
                            builder.append(selectedCity.getLabel());
                        }

                        // Labels are joined with no separator; for example, "X" and "Y" show as
                        // "XY".
                        areaText.setText(builder);

                    }
                }).build();
                // The two lists become the first and second picker columns.
                build.setPicker(provinces, cities);
                build.show();
            }
        });
    }

    @Override
    protected void initView(View root) {

        // initData and initListener dereference these fields, so this binding must run before
        // either of them.
        nameRow = root.findViewById(ResourceIds.DrawableIds2.ll_name);
        nameInput = root.findViewById(ResourceIds.DrawableIds2.et_name);
        idCardRow = root.findViewById(ResourceIds.DrawableIds2.ll_id_card);
        idCardInput = root.findViewById(ResourceIds.DrawableIds2.et_id_card);
        phoneRow = root.findViewById(ResourceIds.DrawableIds2.ll_phone);
        phoneInput = root.findViewById(ResourceIds.DrawableIds2.et_phone);
        areaRow = root.findViewById(ResourceIds.DrawableIds2.ll_area);
        areaLabel = root.findViewById(ResourceIds.DrawableIds2.tv_area_label);
        devicesLayout = root.findViewById(ResourceIds.DrawableIds2.flex_devices);
        abilitiesLayout = root.findViewById(ResourceIds.DrawableIds2.flex_abilities);
        acceptGroup = root.findViewById(ResourceIds.DrawableIds2.rg_accept);
        acceptRadio = root.findViewById(ResourceIds.DrawableIds2.rb_accept);
        rejectRadio = root.findViewById(ResourceIds.DrawableIds2.rb_reject);
        remarkInput = root.findViewById(ResourceIds.DrawableIds2.et_remark);
        submitButton = root.findViewById(ResourceIds.DrawableIds2.tv_submit);
        areaText = root.findViewById(ResourceIds.DrawableIds2.tv_area);
    }
}
