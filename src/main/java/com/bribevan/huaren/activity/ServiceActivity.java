/*
 * A service hub screen made of image tiles, each opening another screen. The activity is itself
 * the click listener for all five tiles, and one onClick picks the destination by view id. Two
 * tiles open a web page, passing a fixed title and URL; one opens the overseas institutions
 * screen. The title bar's left button closes the screen. The lifecycle overrides only add agent
 * timing hooks around the super calls.
 */
package com.bribevan.huaren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.view.AutoHeightImageView;
import com.bribevan.huaren.view.TitleBar;
import com.bribevan.qiaob.activity.AbroadInstitutionActivity;
import com.bribevan.qiaob.activity.WebActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.newki.round_circle_layout.RoundCircleConstraintLayout;

import app.resources.ResourceIds;

@NBSInstrumented
public class ServiceActivity extends BaseActivity implements View.OnClickListener {

  private TitleBar titleBar;

  private ImageView governmentDockImage;
  private ImageView bannerImage;
  private RoundCircleConstraintLayout cardLayout;
  private AutoHeightImageView overseasImage;
  private AutoHeightImageView localServiceImage;

  /**
   * Binds all views here; initView then attaches listeners to them, so it must run after this
   * method.
   */
  @Override
  protected void initListener() {
    titleBar = findViewById(ResourceIds.DrawableIds2.titleBar);
    governmentDockImage = findViewById(ResourceIds.DrawableIds2.governmentDockImage);
    bannerImage = findViewById(ResourceIds.DrawableIds2.bannerImage);
    cardLayout = findViewById(ResourceIds.DrawableIds2.cardLayout);
    overseasImage = findViewById(ResourceIds.DrawableIds2.overseasImage);
    localServiceImage = findViewById(ResourceIds.DrawableIds2.localServiceImage);
  }

  /**
   * This screen reads no intent extras and loads no data, so these two hooks are empty.
   */
  @Override
  protected void handleIntentExtras(Bundle extras) {

  }

  @Override
  protected void initData() {

  }

  @Override
  protected int getLayoutId() {
    return ResourceIds.String.activityService;
  }

  @Override
  protected void initView() {
    // The left button closes the screen instead of going through the shared onClick.
    titleBar.setOnLeftClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        finish();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // All five tiles share this activity as their listener, so each must be told apart by id in
    // onClick.
    governmentDockImage.setOnClickListener(this);
    bannerImage.setOnClickListener(this);
    cardLayout.setOnClickListener(this);
    overseasImage.setOnClickListener(this);
    localServiceImage.setOnClickListener(this);
  }

  /**
   * Hands the base class the title bar view.
   */
  @Override
  public View getTitleBarView() {
    return titleBar;
  }

  /**
   * Dispatches by the clicked view's id. The web destinations get their page title and address
   * through the "title" and "url" extras, which WebActivity reads.
   */
  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v);
    int viewId = v.getId();
    if (viewId == ResourceIds.DrawableIds2.overseasImage) {
      startActivity(new Intent(this, AbroadInstitutionActivity.class));
    } else if (viewId == ResourceIds.DrawableIds2.localServiceImage) {
      Intent webIntent = new Intent(this, WebActivity.class);
      webIntent.putExtra("title", "地方侨务部门");
      webIntent.putExtra("url", "http://www.portal.example/part/3/527.html");
      startActivity(webIntent);
    } else if (viewId == ResourceIds.DrawableIds2.governmentDockImage) {
      Intent webIntent = new Intent(this, WebActivity.class);
      webIntent.putExtra("title", "政企对接");
      webIntent.putExtra("url", "https://activity.media.example/act/zhengqiduijie");
      startActivity(webIntent);
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    NBSGestureInstrument.dispatchTouchEvent(event);
    return super.dispatchTouchEvent(event);
  }

  /**
   * Like the other lifecycle overrides here, this only brackets the super call with agent hooks,
   * so screen behaviour comes from BaseActivity.
   */
  @Override
  public void onCreate(Bundle bundle) {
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
