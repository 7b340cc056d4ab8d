/*
 * Lets the user pick a topic and a city for a draft post, then save it as a draft or publish it.
 * The draft arrives through the intent and is held in one field. The topic list, the city picker
 * and the buttons all write into that field. Topics load when the screen starts. Cities are
 * fetched the first time the picker opens and are cached in a field after that. Publishing checks
 * that the user is logged in, then checks that a site and a topic are set, and only then sends the
 * draft through the draft service.
 */
package com.bribevan.huaren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.resources.ResourceIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bribevan.huaren.adapter.SelectSubjectAdapter;
import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.CityEntity;
import com.bribevan.huaren.api.entity.DraftEntity;
import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.api.entity.SelectSubjectEntity;
import com.bribevan.huaren.api.service.DraftPublishService;
import com.bribevan.huaren.app.LoginState;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.utils.ListUtils;
import com.bribevan.qiaob.widget.tdialog.base.DialogHolder;
import com.bribevan.qiaob.widget.tdialog.base.ItemBinder;
import com.bribevan.qiaob.widget.tdialog.list.ListDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@NBSInstrumented
public class SelectSubjectActivity extends BaseActivity {

  /**
   * Returned by getTitleBarView, so the base class receives the top bar view through this field.
   */
  private View rootView;
  private ConstraintLayout cityLayout;
  private ImageView backButton;
  private TextView titleText;
  private TextView saveDraftButton;
  private TextView publishButton;
  private TextView hintText;
  private LinearLayout cityContainer;
  private TextView cityNameText;
  private View divider;
  private TextView countText;
  private RecyclerView subjectList;

  /**
   * Also used by initData and the item-click handler, so it must be created before either of them
   * runs.
   */
  private SelectSubjectAdapter subjectAdapter;

  /**
   * Entry point for this screen. The draft is passed as a Serializable under the "draft" key,
   * which is the key handleIntentExtras reads back.
   */
  public static void start(Context context, DraftEntity draft) {
    Intent intent = new Intent(context, SelectSubjectActivity.class);
    intent.putExtra("draft", draft);
    context.startActivity(intent);
  }

  /**
   * Shared mutable state: the topic list, the city picker, save and publish all read or write this
   * same object.
   */
  private DraftEntity draft;
  private DraftPublishService draftService;

  /**
   * Binds every view and attaches the adapter. initView and initData use these fields without null
   * checks, so both must run after this method.
   */
  @Override
  protected void initListener() {
    rootView = findViewById(ResourceIds.DrawableIds2.topBar);
    cityLayout = findViewById(ResourceIds.DrawableIds2.titleBar);
    backButton = findViewById(ResourceIds.DrawableIds2.backButton);
    titleText = findViewById(ResourceIds.DrawableIds2.titleText);
    saveDraftButton = findViewById(ResourceIds.DrawableIds2.saveDraftButton);

    publishButton = findViewById(ResourceIds.DrawableIds2.publishButton);
    hintText = findViewById(ResourceIds.DrawableIds2.hintText);
    cityContainer = findViewById(ResourceIds.DrawableIds2.cityContainer);
    cityNameText = findViewById(ResourceIds.DrawableIds2.cityNameText);
    divider = findViewById(ResourceIds.DrawableIds2.divider);
    countText = findViewById(ResourceIds.DrawableIds2.countText);
    subjectList = findViewById(ResourceIds.DrawableIds2.subjectList);
    subjectList.setLayoutManager(new LinearLayoutManager(this));
    subjectAdapter = new SelectSubjectAdapter();
    subjectList.setAdapter(subjectAdapter);
  }

  /**
   * Reads the draft that start() put in the intent. Every handler later dereferences this field,
   * so the screen depends on the extra being present.
   */
  @Override
  protected void handleIntentExtras(Bundle extras) {
    draft = (DraftEntity) extras.getSerializable("draft");
  }

  @Override
  protected void initData() {
    draftService = new DraftPublishService();
    // On success the whole list replaces the adapter's data. A failure leaves the list empty with
    // no message.
    draftService.loadSubjects(new ResultCallback<List<SelectSubjectEntity>>() {
      @Override
      public void onSuccess(List<SelectSubjectEntity> data) {
        //加载数据
        subjectAdapter.setNewInstance(data);
      }

      @Override
      public void onFailure(Exception e) {

      }
    });
  }

  @Override
  protected int getLayoutId() {
    return ResourceIds.String.activitySelectSubject;
  }

  @Override
  protected void initView() {
    // Opens the city picker. If nothing is cached yet, it first loads the list over the network
    // and shows the picker only once the result arrives.
    cityContainer.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (ListUtils.isEmpty(cities)) {
          // The request runs on the IO scheduler and delivers on the main thread, so the
          // handleResult callback can update views and open the dialog.
          RetrofitClient.getInstance().getApiService().getCityList()
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<List<CityEntity>>() {

                @Override
                protected void handleError(Exception e) {

                }

                @Override
                protected void handleResult(List<CityEntity> data) {
                  // Caches the list, so later taps skip the request. An empty result keeps the
                  // cache empty, so the next tap fetches again.
                  cities = data;
                  showCityPicker();
                }
              });
        } else {
          showCityPicker();
        }
        NBSActionInstrumentation.onClickEventExit();
      }

    });

    publishButton.setOnClickListener(this::onPublishClick);

    saveDraftButton.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Saves the draft exactly as it stands, with whatever topic and city are set so far. The
        // toast is shown right after the call, without checking the outcome.
        draftService.saveDraft(draft);
        Toast.makeText(SelectSubjectActivity.this, "已成功保存至草稿箱~", Toast.LENGTH_SHORT).show();
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    // The adapter is asked to change its highlight only when the tapped topic differs from the
    // draft's current one. The draft's name and id are then overwritten either way. For example,
    // tapping the already-selected topic skips the redraw and just rewrites the same values.
    subjectAdapter.setOnItemClickListener(new OnItemClickListener() {

      @Override
      public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view,
          int position) {
        SelectSubjectEntity selectedSubject = (SelectSubjectEntity) adapter.getData()
            .get(position);

        if (!selectedSubject.getSubjectId().equals(draft.getSubjectId())) {
          subjectAdapter.setSelectedSubjectId(selectedSubject.getSubjectId());
          subjectAdapter.notifyDataSetChanged();
        }
        draft.setSubjectName(selectedSubject.getSubjectName());
        draft.setSubjectId(selectedSubject.getSubjectId());
      }
    });

    backButton.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        finish();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * Requires login data that is present and flagged as logged in. Otherwise it opens the login
   * screen with a plain startActivity, so publishing does not resume afterwards and the user has
   * to tap again.
   */
  private void onPublishClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view);
    if (LoginState.getInstance().getLoginData() != null
        && ((LoginDataEntity) LoginState.getInstance().getLoginData()).isLogin()) {
      publish();
    } else {
      startActivity(new Intent(this, LoginActivity.class));
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  /**
   * Lazily filled by the city request in initView and used as the picker's data source.
   */
  private List<CityEntity> cities;

  /**
   * Checks fields in a fixed order, site before topic, so a draft missing both only shows the "add
   * a location" prompt. Only when both pass does it show a loading dialog and send the draft.
   */
  private void publish() {
    if (TextUtils.isEmpty(draft.getSiteId())) {
      Toast.makeText(this, "请添加地点", Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(draft.getSubjectName())) {
      Toast.makeText(this, "请选择话题", Toast.LENGTH_SHORT).show();
    } else {
      showLoadingDialog("正在提交中！");
      draftService.publishDraft(draft, new ResultCallback<String>() {
        @Override
        public void onSuccess(String str) {
          dismissLoadingDialog();
          Toast.makeText(SelectSubjectActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
          // A draft opened from the draft box carries an id and is removed after a successful
          // publish. A new post has a null id and skips the delete.
          if (draft.getDraft_id() != null) {
            draftService.deleteDraft(draft.getDraft_id());
          }
          // Returns RESULT_OK so a caller that started this screen for a result can tell that
          // publishing succeeded.
          setResult(RESULT_OK);
          finish();
        }

        @Override
        public void onFailure(Exception e) {
          // The dialog is dismissed on both outcomes. The draft is kept, so the user can retry
          // with the same content.
          dismissLoadingDialog();
          Toast.makeText(SelectSubjectActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  /**
   * Shows a full-width list dialog anchored to the bottom, with a 0.6 dim; tapping outside it
   * cancels. A row is checked when its code equals the draft's siteId, so the current choice is
   * marked.
   */
  private void showCityPicker() {
    new ListDialog.Builder(getSupportFragmentManager())
        .setListLayoutRes(ResourceIds.String.dialogCityList, 1)
        .setScreenWidthAspect(this, 1.0f)
        .setGravity(Gravity.BOTTOM)
        .setDimAmount(0.6f)
        .setCancelableOutside(true)
        .setAdapter(new ItemBinder<CityEntity>(ResourceIds.String.itemCity, cities) {
          @Override
          protected void onBind(DialogHolder holder, int position, CityEntity item) {
            holder
                .setText(ResourceIds.DrawableIds2.cityItemName, item.getName())
                .setChecked(ResourceIds.DrawableIds2.cityItemCheck, item.getCode().equals(draft.getSiteId()));
          }
        })
        .setOnAdapterItemClickListener((holder, position, data, tDialog) -> {
          // Copies the chosen city's name and code into the label and the draft. The siteId set
          // here is what publish() checks first.
          cityNameText.setText(data.getName());
          draft.setSiteId(data.getCode());
          draft.setSiteName(data.getName());
          tDialog.dismiss();
        })
        .create()
        .show();
  }

  @Override
  public View getTitleBarView() {
    return rootView;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    NBSGestureInstrument.dispatchTouchEvent(event);
    return super.dispatchTouchEvent(event);
  }

  /**
   * This and the lifecycle overrides below only wrap the super call with the performance-agent
   * begin/end hooks. They add no screen logic of their own.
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
