/*
 * Lets the user write a text story over a chosen background theme, then save it as a draft or pass
 * it on to SelectSubjectActivity. handleIntentExtras decides whether an existing draft is edited,
 * initData loads that draft and the theme list, and applyTheme repaints the background and text
 * colours on each theme change. The views found in initListener, the adapter, and the service
 * created in initData are shared by the click handlers in initView. The Next button is enabled
 * only while the text is non-empty, and a successful result from the subject screen closes this
 * one.
 */
package com.bribevan.huaren.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bribevan.huaren.adapter.TextStoryAdapter;
import com.bribevan.huaren.api.entity.DraftEntity;
import com.bribevan.huaren.api.entity.TextStoryThemeEntity;
import com.bribevan.huaren.api.service.DraftPublishService;
import com.bribevan.huaren.app.StoryThemeConfig;
import com.bribevan.huaren.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布文字图片
 */
@NBSInstrumented
public class PublishTextStoryActivity extends BaseActivity {
    /**
     * Key into StoryThemeConfig.THEMES for the selected theme; 0 is the fallback initData uses
     * when a stored id has no entry.
     */
    private int mCurrentThemeId = 0;
    private View mTitlebar;
    private ConstraintLayout mContainer;
    private TextView mCancel;
    private TextView mSaveDraft;
    private TextView mTitleTextView;
    private TextView mNext;
    private View mBottom;
    private RecyclerView mThemeList;
    private EditText mInputContent;
    private ImageView mAdr;
    private TextStoryAdapter mThemeAdapterThemeAdapter;
    /**
     * Null means a new story; handleIntentExtras turns getLong's 0 for an absent extra into null.
     * saveDraft later replaces it with the id that was returned.
     */
    private Long draftId;
    /**
     * Created in initData; the Next and save-draft handlers use it, so they rely on initData
     * having run.
     */
    private DraftPublishService draftPublishService;

    /**
     * The id goes in boxed, so a null id is stored as a null extra, which handleIntentExtras reads
     * as a new story.
     */
    public static void launch(Context context, Long draftId) {
        Intent intent = new Intent(context, PublishTextStoryActivity.class);
        intent.putExtra("draftId", draftId);
        context.startActivity(intent);
    }


    /**
     * Looks up every view and attaches the horizontal theme adapter; initView and initData use
     * these fields, so this must run before both.
     */
    @Override
    protected void initListener() {
        mTitlebar = findViewById(ResourceIds.Id.top_bar);
        mContainer = findViewById(ResourceIds.Id.container);
        mCancel = findViewById(ResourceIds.Id.tv_cancel);
        mTitleTextView = findViewById(ResourceIds.Id.tv_title);
        mSaveDraft = findViewById(ResourceIds.Id.tv_save_draft);
        mNext = findViewById(ResourceIds.Id.tv_next);
        mBottom = findViewById(ResourceIds.Id.bottom_bar);
        mThemeList = findViewById(ResourceIds.Id.recycler_view);
        mInputContent = findViewById(ResourceIds.Id.et_content);
        mAdr = findViewById(ResourceIds.Id.iv_background);

        // Focus goes to the text box so typing can start at once.
        mInputContent.requestFocus();
        mThemeAdapterThemeAdapter = new TextStoryAdapter();
        mThemeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mThemeList.setAdapter(mThemeAdapterThemeAdapter);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.Layout.activity_publish_text_story;
    }

    /**
     * Wires the handlers only; the text, theme and draft state they read is filled in by initData.
     */
    @Override
    protected void initView() {
        mNext.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            // For an existing draft, the stored entity is loaded so that its other fields carry
            // over; only type, content and theme are overwritten here.
            DraftEntity entity = new DraftEntity();
            if(draftId!=null){
                entity = draftPublishService.getDraft(draftId);
            }
            entity.setType(2);
            entity.setContent(mInputContent.getText().toString());
            entity.setThemeId(mCurrentThemeId);
            Intent intent = new Intent(this, SelectSubjectActivity.class);
            intent.putExtra("draft", entity);
            // The result is handled in onSubjectResult, which closes this screen on RESULT_OK.
            subjectResultLauncher.launch(intent);
            NBSActionInstrumentation.onClickEventExit();
        });

        mInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps Next usable only while there is text; "" disables it and any single character
            // enables it.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mNext.setEnabled(true);
                } else {
                    mNext.setEnabled(false);
                }
            }
        });

        mThemeAdapterThemeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                TextStoryThemeEntity entity = (TextStoryThemeEntity) adapter.getItem(position);
                // Clicking the theme already selected does nothing, so the background is not
                // decoded again.
                if (mCurrentThemeId != entity.getThemeId()) {
                    mCurrentThemeId = entity.getThemeId();
                    mThemeAdapterThemeAdapter.setSelectedThemeId(mCurrentThemeId);
                    // The whole list is rebound so that the old and the new selected item both
                    // update their look.
                    mThemeAdapterThemeAdapter.notifyDataSetChanged();

                    applyTheme(entity);
                }
            }
        });

        mCancel.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the keyboard before leaving, since it may still be open over the screen.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        });

        mSaveDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                String content = mInputContent.getText().toString();
                // An empty draft is refused with a toast and nothing is saved.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(PublishTextStoryActivity.this, "请输入内容后保存哦~", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // A fresh entity is built on each save, so only content, type, time and theme are
                // written.
                DraftEntity entity = new DraftEntity();
                entity.setContent(content);
                entity.setType(2);
                entity.setUpdateTime(System.currentTimeMillis());
                entity.setThemeId(mCurrentThemeId);
                // Without a known id the entity has no draft_id, and saveDraft returns a new one;
                // that id is kept below, so a second save updates the same draft. Example: first
                // save returns 7, the next save sends draft_id 7.
                if(draftId!=null&&draftId!=0){
                    entity.setDraft_id(draftId);
                }

                draftId = draftPublishService.saveDraft(entity);

                Toast.makeText(PublishTextStoryActivity.this, "已成功保存至草稿箱~", Toast.LENGTH_SHORT).show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Restores the draft's text and theme if one is being edited, then fills the theme list and
     * paints the chosen theme.
     */
    @Override
    protected void initData() {
        draftPublishService = new DraftPublishService();
        if(draftId!=null){
            DraftEntity entity = draftPublishService.getDraft(draftId);
            mCurrentThemeId = entity.getThemeId();
            if(!TextUtils.isEmpty(entity.getContent())){
                mInputContent.setText(entity.getContent());
            }
        }
        // A theme id with no entry, for instance one removed from the config, falls back to 0;
        // applyTheme below needs THEMES to hold key 0.
        if (StoryThemeConfig.THEMES.get(mCurrentThemeId) == null) {
            mCurrentThemeId = 0;
        }
        // Items appear in the iteration order of THEMES.values().
        List<TextStoryThemeEntity> list = new ArrayList<>(StoryThemeConfig.THEMES.values());
        // The selected id is set before the data so that the first binding already marks the right
        // item.
        mThemeAdapterThemeAdapter.setSelectedThemeId(mCurrentThemeId);
        mThemeAdapterThemeAdapter.setNewInstance(list);

        applyTheme(StoryThemeConfig.THEMES.get(mCurrentThemeId));
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        // getLong returns 0 when the extra is missing or null; 0 is kept as null, a new story.
        long id = extras.getLong("draftId");
        draftId = id != 0 ? id : null;
    }

    /**
     * Sets up ImmersionBar itself: the title bar is padded under the status bar, status icons are
     * dark, and the window resizes for the keyboard. Returns true.
     */
    @Override
    public boolean isImmersionDisabled() {
        ImmersionBar.with(this)
                .titleBar(getTitleBarView())
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        return true;
    }

    @Override
    public View getTitleBarView() {
        return mTitlebar;
    }

    /**
     * Registered as a field initialiser, so registration happens during construction, before the
     * activity is started, as registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> subjectResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onSubjectResult
    );

    private void onSubjectResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            finish();
        }
    }

    /**
     * A type 0 theme uses a solid colour string; any other type decodes a drawable resource and
     * tiles it in both directions. Color.parseColor throws IllegalArgumentException on a colour
     * string it cannot parse.
     */
    private void applyTheme(TextStoryThemeEntity entity) {
        if (entity.getType() == 0) {
            // 纯色主题
            mAdr.setBackgroundColor(Color.parseColor(entity.getBackgroundColor()));
        } else {
            // 资源主题
            Bitmap mBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), entity.getBackground());
            BitmapDrawable mDrawable = new BitmapDrawable(getResources(), mBitmap);
            mDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            mAdr.setBackground(mDrawable);
        }
        mInputContent.setTextColor(Color.parseColor(entity.getTextColor()));
        mInputContent.setHintTextColor(Color.parseColor(entity.getHintColor()));
    }

    /**
     * Passes each touch to the NBS gesture agent before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * The NBS begin and end calls bracket super.onCreate so that the agent can time creation; the
     * other lifecycle overrides below follow the same pattern.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reports the key code to the NBS agent, then handles the key as usual.
     */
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

    /**
     * onStop only reports to the agent before calling super, with no end call.
     */
    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
