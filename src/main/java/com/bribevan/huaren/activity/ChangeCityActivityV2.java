/*
 * Lets the user pick a city from a full list or a recent-history list and returns the choice to
 * the caller as the "city" extra with RESULT_OK. initListener binds the views and adapters and
 * creates the AMap location client. initView sets up the click handlers and the state page, and
 * initData loads both lists through CityService. Only after a successful load does it check GPS
 * and location permissions and start a one-shot location, whose result shows the country in the
 * location label. Each selection records the city's code in history before finishing, and
 * onDestroy releases the location client.
 */
package com.bribevan.huaren.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.arvin.abroads.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bribevan.huaren.adapter.ChangeCityListAdapterV2;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.CityEntity;
import com.bribevan.huaren.api.service.CityService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.utils.PermissionDialogs;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.bribevan.huaren.view.muliteStatePage.OnRetryListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import gps.GpsUtil;

import java.util.List;
import java.util.Map;

import com.bribevan.huaren.R;

public class ChangeCityActivityV2 extends BaseActivity {

    private View rootView;
    private View backButton;
    private TextView locationText;
    private TextView historyTitle;
    private RecyclerView cityRecycler;
    private RecyclerView historyRecycler;
    private ChangeCityListAdapterV2 cityAdapter;
    private ChangeCityListAdapterV2 historyAdapter;


    /**
     * Created by initLocation, started by startLocation and released in onDestroy; it stays null
     * if creation throws.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    private View stateContainer;

    /**
     * Called by the location client. Error code 0 means a fix was obtained; any other code, or a
     * null location, shows the failure text.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    // Only the country is displayed, although the option also asks for address
                    // details.
                    locationText.setText(location.getCountry());
                } else {
                    locationText.setText("定位失败");

                }
            } else {
                locationText.setText("定位失败");
            }
        }
    };

    /**
     * A second call does nothing, because the fields are cleared after the client is destroyed.
     */
    private void releaseLocation() {
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Builds the options for a single high-accuracy fix, with a 30-second network timeout and
     * Chinese reverse-geocoding text.
     */
    private AMapLocationClientOption buildLocationOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否gps优先
        mOption.setGpsFirst(false);
        //设置网络请求超时时间
        mOption.setHttpTimeOut(30000);
        //设置定位间隔
        mOption.setInterval(2000);
        //设置是否返回地址信息
        mOption.setNeedAddress(true);
        //设置是否只定位一次
        mOption.setOnceLocation(true);
        mOption.setOnceLocationLatest(false);
        //设置定位协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置是否使用传感器
        mOption.setSensorEnable(false);
        //设置是否开启wifi扫描
        mOption.setWifiScan(true);
        //设置是否开启缓存
        mOption.setLocationCacheEnable(true);
        //设置逆地理信息的语言
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);
        return mOption;
    }

    @SuppressLint("CheckResult")
    private void checkLocationPermission() {
        // If GPS is off, the attempt ends before any permission prompt and the label is marked as
        // failed.
        if (!GpsUtil.isGpsOpen(this)) {
            locationText.setText("定位失败");
            ToastUtils.showToast(this, "定位失败，请打开GPS");
            return;
        }
        final RxPermissions rxPermissions = new RxPermissions(this);
        // Both fine and coarse location have to be granted already for the prompt to be skipped.
        if (rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION))
            startLocation();
        else {
            // An explanation popup stays on screen while the system prompt is shown, and the
            // result callback dismisses it.
            final PopupWindow dialog = PermissionDialogs.showPermissionExplain(this,
                    getWindow().getDecorView(),
                    "权限使用说明",
                    "用于在切换站点场景中使用定位获取位置信息");

            // requestEach emits one Permission per requested name, so this consumer runs once for
            // each of the two permissions and handles each result on its own.
            rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            dialog.dismiss();
                            if (permission.granted) {
                                startLocation();
                            } else {
                                locationText.setText("定位失败");
                                ToastUtils.showToast(ChangeCityActivityV2.this, "定位失败，请检查定位权限");
                            }
                        }
                    });
        }
    }

    /**
     * Builds the client and attaches the options and listener without starting it. If the
     * constructor throws, the exception is printed and locationClient stays null.
     */
    private void initLocation() {
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationOption = buildLocationOption();
            locationClient.setLocationOption(locationOption);
            locationClient.setLocationListener(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs no extras; handleIntentExtras reads nothing.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, ChangeCityActivityV2.class));
    }

    /**
     * All cities from the last successful load, or null before one. Click handlers ignore taps
     * while it is null, and the city adapter shows this same list, so adapter positions index into
     * it.
     */
    private List<CityEntity> cities;

    @Override
    protected void initListener() {
        locationText = findViewById(R.id.location);
        cityRecycler = findViewById(R.id.city_recycler);
        historyRecycler = findViewById(R.id.history_recycler);
        historyTitle = findViewById(R.id.history_title);
        backButton = findViewById(R.id.back);
        stateContainer = findViewById(R.id.multi_state_container);
        rootView = findViewById(R.id.root_view);
        // Placeholder text until the location callback or a failure path replaces it.
        locationText.setText("定位中");
        // Three columns, the same as the history grid below.
        cityRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        cityAdapter = new ChangeCityListAdapterV2();
        cityRecycler.setAdapter(cityAdapter);

        historyRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        historyAdapter = new ChangeCityListAdapterV2();
        historyRecycler.setAdapter(historyAdapter);

        // The client is only created here; checkLocationPermission starts it later.
        initLocation();
    }


    private void startLocation(){
        try{
            // If initLocation left locationClient null, the resulting exception is caught here
            // too, and the label keeps its loading text.
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {

    }


    @Override
    protected void initData() {
        // A new CityService is created for each load; a retry calls initData again.
        CityService cityService = new CityService();

        cityService.loadCityList(new ResultCallback<Map<String, List<CityEntity>>>() {
            @Override
            public void onFailure(Exception e) {
                // statePage is assigned only in initView, hence the null check.
                if (statePage != null) {
                    statePage.showError();
                }
            }

            @Override
            public void onSuccess(Map<String, List<CityEntity>> result) {
                // The result map is read under the keys "history" and "allCity".
                List<CityEntity> historyCities = result.get("history");
                // The history heading is hidden when there are no history entries.
                historyTitle.setVisibility(historyCities.size() == 0 ? View.GONE : View.VISIBLE);
                historyAdapter.setNewInstance(historyCities);
                historyAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        CityEntity cityEntity = (CityEntity) adapter.getItem(position);
                        if (null == cities) {
                            return;
                        }
                        // History entries are matched by code against the full list, so the object
                        // returned is the one from cities. For example, a history code equal to
                        // the third city's code returns that third entry; a code with no match
                        // leaves the screen open.
                        for (CityEntity city : cities) {
                            if (city.getCode().equals(cityEntity.getCode())) {
                                Intent intent = new Intent();
                                intent.putExtra("city", city);
                                setResult(Activity.RESULT_OK, intent);
                                // Selecting from history records the code again, just as a pick
                                // from the full list does.
                                new CityService().saveHistoryCity(city.getCode());
                                finish();
                                return;
                            }
                        }
                    }
                });
                if (null != statePage) {
                    statePage.showContent();
                }
                cities = result.get("allCity");
                // Both adapters are filled before the location check starts.
                cityAdapter.setNewInstance(cities);
                // Location is attempted only after a successful list load, and again after each
                // successful retry.
                checkLocationPermission();
            }
        });

    }

    private MultiStatePage statePage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_city_v2;
    }

    /**
     * Installs the click handlers and binds statePage; cityAdapter, backButton and stateContainer
     * come from initListener, which has to run first.
     */
    @Override
    protected void initView() {
        cityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (null == cities) {
                    return;
                }
                Intent intent = new Intent();
                // position indexes cities directly because cityAdapter was given that same list.
                intent.putExtra("city", cities.get(position));
                setResult(Activity.RESULT_OK, intent);
                // Records the chosen code in history before closing.
                new CityService().saveHistoryCity(cities.get(position).getCode());
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The state page wraps stateContainer, and a retry reruns initData.
        statePage = MultiStatePageHelper.bind(stateContainer, new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage page) {
                initData();
            }
        });

    }


    @Override
    public View getTitleBarView() {
        // Returns the root view, since this screen has no TitleBar field.
        return rootView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override from here on brackets the super call with NBS instrumentation
        // and otherwise keeps the default behavior.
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

    @Override
    protected void onDestroy() {
        // Destroys the location client and clears its fields before the base class tears down the
        // activity.
        releaseLocation();
        super.onDestroy();
    }
}
