/*
 * Runs an AI chat screen for one site. It reads the site id and name from the launch intent and
 * seeds the list with a greeting item, then adds a pair of suggested questions once they load. A
 * message is sent through ChatService either when the user types and presses send or when the user
 * taps a suggestion. Each send appends a user item and a loading reply item tagged with a local
 * id, and the callback finds that item by its id to fill in either the answer or an error text.
 * The replying flag keeps one request in flight at a time, and lastChatId carries the server's
 * chat id from each successful reply into the next request.
 */
package com.bribevan.huaren.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.bribevan.huaren.adapter.AiChatAdapter;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.ChatEntity;
import com.bribevan.huaren.api.service.ChatService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.utils.KeyboardUtils;
import com.bribevan.huaren.utils.MaxLengthInputFilter;
import com.bribevan.huaren.utils.NetworkUtils;
import com.bribevan.huaren.view.TitleBar;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class AIChatActivity extends BaseActivity {
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private EditText inputEditText;
    private ImageView sendButton;
    private LinearLayout inputBar;
    private AiChatAdapter adapter;
    /**
     * Read from the launch extras. siteName becomes the text of the greeting item, and siteId is
     * sent when the suggested questions load. Either one is null if its extra was missing.
     */
    private String siteId;
    private String siteName;

    private ChatService chatService;

    /**
     * Null until the first successful reply. Each success replaces it with the result's chat id,
     * and it is passed with every later message. A failed request leaves it unchanged.
     */
    private String lastChatId;

    /**
     * True from the moment a request is sent until its success or failure callback runs. While it
     * is set, both the send button and the suggestion taps refuse to start a new request.
     */
    private boolean replying = false;

    /**
     * 追加一条消息，并自动滚动到底部
     */
    private void appendMessage(ChatEntity entity) {
        // The scroll target is the last index after the add, so the list is never empty at this
        // point and the position is never -1.
        adapter.addData(entity);
        recyclerView.scrollToPosition(adapter.getData().size() - 1);
    }

    /**
     * Only the edit text's colours, background and focusability change. The send button stays
     * clickable, and the replying flag holds it back instead.
     */
    private void setInputEnabled(boolean enabled) {
        if (enabled) {
            inputEditText.setTextColor(Color.parseColor("#091957"));
            inputEditText.setHintTextColor(Color.parseColor("#A1A4B9"));
            inputEditText.setBackground(AppCompatResources.getDrawable(this,ResourceIds.ResourceIds2.bg_chat_input_enabled));
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.setFocusable(true);
        } else {
            inputEditText.setTextColor(Color.parseColor("#A1A4B9"));
            inputEditText.setHintTextColor(Color.parseColor("#A1A4B9"));
            inputEditText.setBackground(AppCompatResources.getDrawable(this,ResourceIds.ResourceIds2.bg_chat_input_disabled));
            inputEditText.setFocusableInTouchMode(false);
            inputEditText.setFocusable(false);
        }
    }

    private void scrollToBottom() {
        // Targets the last adapter position, so it relies on the list holding at least one item.
        recyclerView.scrollToPosition(adapter.getData().size() - 1);
    }

    /**
     * 在 GlobalLayout 回调中检测键盘是否弹出
     */
    private void scrollOnKeyboardShown(View contentView) {
        // Treats the gap between the root view's height and the visible frame's bottom as the keyboard.
        // For example, height 2000 and bottom 1200 give 800, which is over the 100 px threshold.
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = contentView.getRootView().getHeight();
        int keypadHeight = screenHeight - r.bottom;
        if (keypadHeight > 100) {
            // Posted rather than called directly, so the scroll runs after the current layout pass
            // has sized the list to the smaller window.
            recyclerView.post(this::scrollToBottom);
        }
    }

    /**
     * 注册全局布局监听
     */
    private void registerLayoutListener() {
        // The listener fires on every layout change of this view tree. So the keyboard check runs
        // again after each layout and scrolls every time the gap exceeds the threshold.
        View contentView = findViewById(ResourceIds.DrawableIds2.root_view);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> scrollOnKeyboardShown(contentView));
    }

    /**
     * The extra keys written here must match the ones that handleIntentExtras reads back.
     */
    public static void start(Context context,String siteName,String siteId) {
        Intent intent = new Intent(context, AIChatActivity.class);
        intent.putExtra("siteName",siteName);
        intent.putExtra("siteId",siteId);
        context.startActivity(intent);
    }

    @Override
    public boolean isImmersionDisabled() {
        // Returns true, because this screen sets up ImmersionBar itself in initListener, with its
        // own title bar and keyboard mode.
        return true;
    }

    @Override
    public View getTitleBarView() {
        return this.titleBar;
    }

    @Override
    protected void initListener() {
        // 设置软键盘模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The resize mode lets the visible frame shrink when the keyboard opens, and
        // scrollOnKeyboardShown measures that shrink. On API 30 and above the decor is also set to
        // fit system windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        // The views must be looked up before ImmersionBar and the adapter setup below use them,
        // and before initView attaches listeners to them.
        titleBar = findViewById(ResourceIds.DrawableIds2.title_bar);
        recyclerView = findViewById(ResourceIds.DrawableIds2.recycler_view);
        inputEditText = findViewById(ResourceIds.DrawableIds2.et_input);
        sendButton = findViewById(ResourceIds.DrawableIds2.iv_send);
        inputBar = findViewById(ResourceIds.DrawableIds2.ll_input);

        // The keyboard mode given here matches the window's soft input mode set above.
        ImmersionBar.with(this)
                .titleBar(titleBar)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);


        // The adapter is created here, so initListener must run before initData and initView,
        // which both add to it or listen on it.
        adapter=new AiChatAdapter();
        recyclerView.setAdapter(adapter);

        /**
         * 监听布局变化，键盘弹出时滚动到底部
         */
        registerLayoutListener();

        // 限制输入框最大字数
        inputEditText.setFilters(new InputFilter[]{
                new MaxLengthInputFilter(1000, this)
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is reported to the instrumentation hook before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw coordinates and the global visible rect are both in screen space, so the tap
                // is compared against where the focused field is drawn.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    return super.dispatchTouchEvent(ev);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        // The keys must match those that start writes. A missing key yields null.
        siteId = extras.getString("siteId");
        siteName = extras.getString("siteName");
    }

    /**
     * 初始化接口
     */
    @Override
    protected void initData() {
        // Created before any request. The suggested-question load below and every later send go
        // through this one instance.
        chatService = new ChatService(this);

        //默认插入第一条
        ChatEntity aiEntity=new ChatEntity();
        // The greeting item holds the site name in its answer field, has item type 2 and sits at
        // index 0.
        aiEntity.setAnswer(siteName);
        aiEntity.setItemType(2);
        adapter.addData(aiEntity);


        //获取随机问题
        chatService.loadRandomPair(siteId,new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                ChatEntity entity = new ChatEntity();
                entity.setItemType(3);
                entity.setQuestionList(data);
                // Inserting at index 1 rather than appending keeps the pair directly under the
                // greeting. If messages were sent before the load finished, they shift down by
                // one.
                adapter.addData(1,entity); // 插入到第1条之后

            }

            // On failure no suggestion item is added and nothing is shown to the user.
            @Override
            public void onFailure(Exception e) {
            }
        });//end 获取随机问题

    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_ai_chat;
    }

    @Override
    protected void initView() {
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int i) {
                // The keyboard is hidden before the checks, so it closes even when the tap is
                // refused.
                KeyboardUtils.hideKeyboard(inputEditText);

                // 正在回复中，禁止操作
                if (replying) {
                    Toast.makeText(AIChatActivity.this, "正在生成回答，请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!NetworkUtils.isConnected()) {
                    Toast.makeText(AIChatActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Set before the request, so a second tap or a send press during the wait is
                // refused. Both callbacks clear it.
                replying = true;
                setInputEnabled(false);

                String query;
                // The position i belongs to the question-pair item. The first child takes entry 0
                // and any other clickable child takes entry 1, so the list must hold at least two
                // questions.
                if (view.getId() == ResourceIds.DrawableIds2.question_first) {
                    query=((ChatEntity)adapter.getData().get(i)).getQuestionList().get(0);
                } else {
                    query=((ChatEntity)adapter.getData().get(i)).getQuestionList().get(1);
                }

                // 用户问题
                ChatEntity userEntity = new ChatEntity();
                userEntity.setAnswer(query);
                // Type 0 marks the user's own message, with its text stored in the answer field.
                userEntity.setItemType(0);
                appendMessage(userEntity);

                // AI 回答 loading
                ChatEntity loadingEntity = new ChatEntity();
                loadingEntity.setItemType(1);
                loadingEntity.setLoading(true);
                // The timestamp id is only local. It tags the loading item so the callback can
                // find it again by scanning, because its position can shift if items are inserted
                // above it.
                String chatId = "id_" + System.currentTimeMillis();
                loadingEntity.setChatId(chatId);
                appendMessage(loadingEntity);

                // 调接口
                chatService.sendChatMessage(query, lastChatId, new ResultCallback<ChatEntity>() {
                    @Override
                    public void onSuccess(ChatEntity result) {
                        // Stored before the item update, so the next question continues the same
                        // conversation.
                        lastChatId = result.getChatId();
                        List<ChatEntity> list = AIChatActivity.this.adapter.getData();
                        for (int idx = 0; idx < list.size(); idx++) {
                            ChatEntity item = list.get(idx);
                            // Only the first item with this local id is updated. If no item
                            // matches, the list stays as it is, but replying is still cleared.
                            if (chatId.equals(item.getChatId())) {
                                item.setAnswer(result.getAnswer());
                                item.setLoading(false);
                                AIChatActivity.this.adapter.notifyItemChanged(idx);
                                break;
                            }
                        }
                        replying = false;
                        setInputEnabled(true);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        List<ChatEntity> list = AIChatActivity.this.adapter.getData();
                        for (int idx = 0; idx < list.size(); idx++) {
                            ChatEntity item = list.get(idx);
                            if (chatId.equals(item.getChatId())) {
                                // The failure text replaces the loading state in the same item, so
                                // the error shows where the answer would have gone.
                                item.setAnswer("服务器异常，请稍后再试！");
                                item.setLoading(false);
                                AIChatActivity.this.adapter.notifyItemChanged(idx);
                                break;
                            }
                        }
                        replying = false;
                        setInputEnabled(true);
                    }
                });



            }
        });


        // 发送按钮点击事件
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                // 正在回复中，禁止发送
                if (replying) {
                    Toast.makeText(AIChatActivity.this, "正在生成回答，请稍后", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // Emptiness is judged on the trimmed text, but the untrimmed text is what gets
                // displayed and sent.
                String content = inputEditText.getText().toString();
                if (content.trim().isEmpty()) {
                    Toast.makeText(AIChatActivity.this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (!NetworkUtils.isConnected()) {
                    Toast.makeText(AIChatActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                KeyboardUtils.hideKeyboard(inputEditText);
                // The field is cleared before the request, so after a failed send the text remains
                // only in the list.
                inputEditText.setText("");
                replying = true;
                setInputEnabled(false);

                // 用户输入
                ChatEntity userEntity = new ChatEntity();
                userEntity.setAnswer(content);
                userEntity.setItemType(0);
                appendMessage(userEntity);

                // AI 回答 loading
                ChatEntity loadingEntity = new ChatEntity();
                loadingEntity.setItemType(1);
                loadingEntity.setLoading(true);
                // Same scheme as the suggestion path: the local id ties this loading item to its
                // callback. The replying guard keeps two sends from sharing one millisecond and
                // therefore one id.
                String chatId = "id_" + System.currentTimeMillis();
                loadingEntity.setChatId(chatId);
                appendMessage(loadingEntity);

                // 调接口
                chatService.sendChatMessage(content, lastChatId, new ResultCallback<ChatEntity>() {
                    @Override
                    public void onSuccess(ChatEntity result) {
                        // Replaced on each success, so the next send continues from this reply's
                        // chat id.
                        lastChatId = result.getChatId();
                        List<ChatEntity> list = adapter.getData();
                        for (int i = 0; i < list.size(); i++) {
                            ChatEntity item = list.get(i);
                            if (chatId.equals(item.getChatId())) {
                                item.setAnswer(result.getAnswer());
                                item.setLoading(false);
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                        // Cleared in both callbacks, so input is enabled again whether the request
                        // succeeds or fails.
                        replying = false;
                        setInputEnabled(true);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        List<ChatEntity> list = adapter.getData();
                        for (int i = 0; i < list.size(); i++) {
                            ChatEntity item = list.get(i);
                            if (chatId.equals(item.getChatId())) {
                                item.setAnswer("服务器异常，请稍后再试！");
                                item.setLoading(false);
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                        replying = false;
                        setInputEnabled(true);
                    }
                });
                // Every return path in this handler closes the instrumentation click span,
                // matching the enter call at the top.
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                // Back navigation from the title bar only finishes the activity.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }



    @Override
        public void onCreate(Bundle bundle) {
            // Instrumentation begin and end calls surround the superclass call so its creation
            // time is measured. The lifecycle overrides below follow the same pattern.
            NBSAppInstrumentation.activityCreateBeginIns(this);
            super.onCreate(bundle);
            NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the instrumentation hook and then handled normally.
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
        // Stop is reported with a single call before the superclass runs, unlike the begin and end
        // pairs above.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
