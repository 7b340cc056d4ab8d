/*
 * Lists embassies or consulates-general by continent and opens a web detail page for a tapped
 * entry. initListener binds the views and attaches the adapter, and initView must run after it
 * because it wires listeners onto those same objects. On a successful fetch, initData fills two
 * continent-keyed tables, stores the page URL and checks Embassy and Asia. Those checks fire the
 * listeners that fill the list. selectedType and continent hold the current choice for the
 * item-click handler.
 */
package com.bribevan.qiaob.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bribevan.huaren.R;

import callback.ResultCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.view.TitleBar;
import com.bribevan.qiaob.RetrofitRxJava.ApiClient;
import com.bribevan.qiaob.adapter.AboardInstitutionAdapter;
import com.bribevan.qiaob.entity.EmbassyBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbroadInstitutionActivity extends BaseActivity {


    private TitleBar titleBar;
    private RadioGroup typeGroup;
    private RadioGroup regionGroup;
    private RadioButton embassyRadio;
    private RadioButton consulateRadio;
    private RadioButton asiaRadio;
    private RadioButton africaRadio;
    private RadioButton europeRadio;
    private RadioButton northAmericaRadio;
    private RadioButton southAmericaRadio;
    private RadioButton oceaniaRadio;
    private RecyclerView recyclerView;
    /**
     * Checked id from typeGroup, 0 until the first check. Any value other than rb_embassy selects
     * the consulate table.
     */
    private int selectedType;

    /**
     * Maps a continent name to its entries and is filled once in onSuccess. If a continent appears
     * twice, the later entry overwrites the earlier one.
     */
    private final Map<String, List<EmbassyBean.Data.Embassy.Content>> consulateGeneralMap = new HashMap<>();
    private Map<String, List<EmbassyBean.Data.Embassy.Content>> embassyMap = new HashMap<>();
    /**
     * Base page for detail links, taken from the response. It stays null until data arrives.
     */
    private String url;
    /**
     * Name of the selected continent, added to the detail URL.
     */
    private String continent;
    private AboardInstitutionAdapter institutionAdapter;

    @Override
    protected void initListener() {

        titleBar = findViewById(R.id.title_bar);

        typeGroup = findViewById(R.id.rg_institution_type);
        embassyRadio = findViewById(R.id.rb_embassy);
        consulateRadio = findViewById(R.id.rb_consulate);
        regionGroup = findViewById(R.id.rg_continent);
        asiaRadio = findViewById(R.id.rb_asia);
        africaRadio = findViewById(R.id.rb_africa);
        europeRadio = findViewById(R.id.rb_europe);
        northAmericaRadio = findViewById(R.id.rb_north_america);
        southAmericaRadio = findViewById(R.id.rb_south_america);
        oceaniaRadio = findViewById(R.id.rb_oceania);
        recyclerView = findViewById(R.id.rv_institution);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        institutionAdapter = new AboardInstitutionAdapter();
        recyclerView.setAdapter(institutionAdapter);
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {

    }

    @Override
    protected void initData() {

        ApiClient.getInstance().fetchEmbassy(new ResultCallback<EmbassyBean.Data>() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onSuccess(EmbassyBean.Data data) {
                // Both lists from the response are iterated without null checks, so each must be
                // non-null.
                for (EmbassyBean.Data.Embassy embassy : data.getConsulateGeneral()) {
                    consulateGeneralMap.put(embassy.getContinent(), embassy.getContent());
                }
                for (EmbassyBean.Data.Embassy embassy : data.getEmbassy()) {
                    embassyMap.put(embassy.getContinent(), embassy.getContent());
                }
                url = data.getUrl();

                // Checking Embassy runs the type listener, which sets selectedType and checks
                // Asia. That fires the region listener, which sets continent to 亚洲 and loads the
                // embassy list for Asia. If Asia is already checked, RadioGroup.check ignores the
                // repeat.
                typeGroup.check(R.id.rb_embassy);
                regionGroup.check(R.id.rb_asia);
            }


        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_abroad_institution;
    }

    @Override
    protected void initView() {

        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This must be set before checking Asia, because the region listener reads
                // selectedType to choose its table.
                selectedType = checkedId;
                // If Asia is already checked, this fires no region event, so the branches below
                // load the Asia list directly.
                regionGroup.check(R.id.rb_asia);
                if (checkedId == R.id.rb_embassy) {
                    // setTextAppearance(int) needs API 23, hence the RequiresApi annotation.
                    embassyRadio.setTextAppearance(R.style.radio_text_checked);
                    consulateRadio.setTextAppearance(R.style.radio_text_normal);
                    // If a continent is missing from the map, get returns null and null is passed
                    // to the adapter.
                    institutionAdapter.setNewInstance(embassyMap.get("亚洲"));
                } else {
                    consulateRadio.setTextAppearance(R.style.radio_text_checked);
                    embassyRadio.setTextAppearance(R.style.radio_text_normal);
                    institutionAdapter.setNewInstance(consulateGeneralMap.get("亚洲"));
                }
            }
        });


        regionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Continent keys must match the continent strings in the response exactly.
                Map<String, List<EmbassyBean.Data.Embassy.Content>> institutionTable;
                if (selectedType == R.id.rb_embassy){
                    institutionTable = embassyMap;
                } else {
                    institutionTable = consulateGeneralMap;
                }
                // An id matched by no branch, such as -1 when the group is cleared, leaves both
                // continent and the list unchanged.
                if (checkedId == R.id.rb_asia) {
                    continent = "亚洲";
                    institutionAdapter.setNewInstance(institutionTable.get("亚洲"));
                } else if (checkedId == R.id.rb_africa) {
                    continent = "非洲";
                    institutionAdapter.setNewInstance(institutionTable.get("非洲"));
                } else if (checkedId == R.id.rb_europe) {
                    continent = "欧洲";
                    institutionAdapter.setNewInstance(institutionTable.get("欧洲"));
                } else if (checkedId == R.id.rb_north_america) {
                    continent = "北美洲";
                    institutionAdapter.setNewInstance(institutionTable.get("北美洲"));
                } else if (checkedId == R.id.rb_south_america) {
                    continent = "南美洲";
                    institutionAdapter.setNewInstance(institutionTable.get("南美洲"));
                } else if (checkedId == R.id.rb_oceania) {
                    continent = "大洋洲";
                    institutionAdapter.setNewInstance(institutionTable.get("大洋洲"));
                }
            }
        });


        institutionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(AbroadInstitutionActivity.this, WebActivity.class);
                String finalUrl;
                String title;
                if (selectedType == R.id.rb_embassy) {
                    // With base U, Embassy, continent 亚洲 and id 12, the final URL is
                    // U?pinyin=embassy&continent=亚洲&id=12.
                    finalUrl = url + "?" +"pinyin" + "=" + "embassy";
                    title = "驻外使馆";
                } else {
                    finalUrl = url + "?"+ "pinyin" + "=" + "consulateGeneral";
                    title = "驻外总领馆";
                }
                intent.putExtra("title", title);
                intent.putExtra("url", finalUrl
                        + "&continent"
                        + "=" +continent
                        + "&" + "id"
                        + "=" + ((EmbassyBean.Data.Embassy.Content)adapter.getData().get(position)).getId());
                startActivity(intent);
            }
        });




        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left title-bar button closes this screen.
                finish();
            }
        });

    }


    @Override
    public View getTitleBarView() {
        return titleBar;
    }


}
