/*
 * Shows one article in a WebView and wires native controls around it. The intent extras supply the
 * page URL, the article id, the share title and image, and a classify value that picks one of
 * three title bars. The page talks back through a JavaScript bridge named CnsBridge, which pushes
 * counts, author data, image lists and navigation requests. Native code calls page functions such
 * as gotoComment and getCommentDataFun. Three flags shared by the WebView clients and the bridge
 * decide when the loading view turns into content or an error. Like, collect and comment actions
 * need a login and update the local counts and icons from service callbacks.
 */
package com.bribevan.huaren.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arvin.abroads.utils.ToastUtils;
import com.bribevan.huaren.api.ApiCallback;
import com.bribevan.huaren.api.entity.CityEntity;
import com.bribevan.huaren.api.entity.ImgEntity;
import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.api.entity.ReportType;
import com.bribevan.huaren.api.service.CityService;
import com.bribevan.huaren.api.service.CommentService2;
import com.bribevan.huaren.api.service.NewsService;
import com.bribevan.huaren.api.service.StoryService;
import com.bribevan.huaren.app.LoginState;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.utils.Analytics;
import com.bribevan.huaren.utils.ClipboardUtils;
import com.bribevan.huaren.utils.StringUtil;
import com.bribevan.huaren.view.ScrollWebView;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.bribevan.huaren.view.muliteStatePage.OnRetryListener;
import com.bribevan.huaren.view.ShareDialog;
import com.bribevan.qiaob.widget.RoundImageView;
import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.bribevan.qiaob.widget.tdialog.base.DialogHolder;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import com.bribevan.qiaob.widget.tdialog.listener.DialogBindListener;
import com.bribevan.qiaob.widget.tdialog.listener.DialogClickListener;
import com.bribevan.huaren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯详情
 */
@NBSInstrumented
public class NewsDetailActivity extends BaseActivity {
  /**
   * Loading, error and content views bound to this activity; its retry callback reloads the page
   * after resetting the load flags.
   */
  private MultiStatePage stateView;
  private LinearLayout topBar;
  private ScrollWebView webView;
  private ImageView topBackButton;
  private RoundImageView floatAvatar;
  private TextView floatAuthorName;
  private ImageView floatShareButton;
  private ImageView collectButton;
  private  TextView collectCountText;
  private LinearLayout titleBarDefault;
  private ImageView backButton, shareButton;
  private RoundImageView topAvatar;
  private TextView topAuthorName;
  private View commentButton;
  private ImageView commentIconButton;
  private TextView commentCountText;
  private ImageView likeButton;
  private TextView likeCountText;

  private LinearLayout aiKnowTitleBar;
  private ImageView backButtonAi,shareButtonAi;
  private RoundImageView authorAvatarBottom;
  private TextView authorNameBottom;
  private TextView aiChatButton;
  private ImageView footerIcon;

  private NewsService newsService;
  /**
   * Values read from the intent extras; url is rewritten once in loadWebPage to carry the from=app
   * query parameter, so sharing, copying and retrying all use the rewritten form.
   */
  private String url,classify,id,shareTitle,shareImg;

  /**
   * Set when WebChromeClient reports progress 100; together with pageLoaded it decides when the
   * content view may be shown.
   */
  private boolean progressFinished;
  /**
   * Set by a main-frame network error, a 404 or 500 on the article URL, or the page calling
   * loadFail; while true, progress 100 or loadComplete shows the error view instead of content.
   */
  private boolean loadFailed;
  /**
   * Set only by the page through the loadComplete bridge method, which runs off the UI thread.
   */
  private boolean pageLoaded;
  /**
   * Filled from the page's loadData call; while blank, author taps do nothing and the scroll
   * effect keeps the floating avatar hidden.
   */
  private String authorId;
  /**
   * Mirrors the server state as last reported by loadData or changed by a successful toggle; it
   * decides which request collectArticle and the like button send.
   */
  private boolean collected;
  private boolean liked;
  /**
   * Local copies of the page counters; collectCount is adjusted by one on each successful toggle,
   * while likeCount is replaced by the server total.
   */
  private int commentCount = 0;
  private int collectCount = 0;
  private int likeCount = 0;

  /**
   * Packs the five values as string extras under the keys handleIntentExtras reads back. classify
   * and url must not be null, because initListener calls equals on classify and loadWebPage calls
   * contains on url.
   */
  public static void startNewsDetail(Context context,String classify, String url, String id, String shareTitle, String shareImg) {
    Intent intent = new Intent(context, NewsDetailActivity.class);
    intent.putExtra("classify", classify);
    intent.putExtra("url", url);
    intent.putExtra("id", id);
    intent.putExtra("shareTitle", shareTitle);
    intent.putExtra("shareImg", shareImg);
    context.startActivity(intent);
  }

  /**
   * Finds every view, starts the page load, then picks the title bar by classify: "normal" keeps
   * the overlay topBar, "aiKnow" shows the aiKnow bar, and any other value shows the default bar.
   * initView attaches listeners to the views found here, so this must run before initView.
   */
  @Override protected void initListener() {
    // On retry the flags are cleared before the reload, so a stale failure or a completion from
    // the previous attempt cannot decide the new state. The url field already holds the from=app
    // suffix, so it is not appended again.
    stateView = MultiStatePageHelper.bind(this, new OnRetryListener() {
      @Override public void onRetry(MultiStatePage page) {
        initData();
        loadFailed = false;
        progressFinished = false;
        pageLoaded = false;
        stateView.showLoading();
        NBSWebLoadInstrument.loadUrl(webView,url);
      }
    });
    // The loading view stays up until the progress and loadComplete checks switch it to content or
    // error.
    stateView.showLoading();

    titleBarDefault = findViewById(R.id.title_bar_default);
    backButton = findViewById(R.id.back_button);
    topAvatar = findViewById(R.id.top_avatar_view);
    topAuthorName = findViewById(R.id.top_author_name_view);
    shareButton = findViewById(R.id.share_button);

    webView = findViewById(R.id.web_view);
    topBar = findViewById(R.id.top_bar);
    topBackButton = findViewById(R.id.top_back_button);
    floatAvatar = findViewById(R.id.float_avatar_view);
    floatAuthorName = findViewById(R.id.float_author_name_view);
    floatShareButton = findViewById(R.id.float_share_button);

    commentButton = findViewById(R.id.comment_view);
    footerIcon = findViewById(R.id.footer_icon_view);
    collectButton = findViewById(R.id.collect_button);
    collectCountText = findViewById(R.id.collect_count_text_view);
    commentIconButton = findViewById(R.id.comment_icon_button);
    commentCountText = findViewById(R.id.comment_count_text_view);
    likeButton = findViewById(R.id.like_button);
    likeCountText = findViewById(R.id.like_count_text_view);

    aiKnowTitleBar = findViewById(R.id.title_bar_ai_know);
    backButtonAi = findViewById(R.id.back_button_ai_know);
    authorAvatarBottom = findViewById(R.id.author_avatar_bottom);
    authorNameBottom = findViewById(R.id.author_name_bottom);
    aiChatButton = findViewById(R.id.ai_chat_button);
    shareButtonAi = findViewById(R.id.share_button_ai_know);

    // Loaded before the bar is chosen; the load is asynchronous, so no bridge callback can arrive
    // before the visibility changes below run on the UI thread.
    loadWebPage();
    if(classify.equals("normal")){
      titleBarDefault.setVisibility(View.GONE);
      aiKnowTitleBar.setVisibility(View.GONE);

      // ImmersionBar's titleBar call adjusts the given bar to sit below the status bar, and dark
      // status-bar icons suit the light bar colours used here.
      ImmersionBar.with(this)
              .titleBar(topBar)
              .statusBarDarkFont(true)
              .init();
    }else if(classify.equals("aiKnow")){
      topBar.setVisibility(View.GONE);
      titleBarDefault.setVisibility(View.GONE);
      aiKnowTitleBar.setVisibility(View.VISIBLE);

      ImmersionBar.with(this)
              .titleBar(aiKnowTitleBar)
              .statusBarDarkFont(true)
              .init();
    }else{
      topBar.setVisibility(View.GONE);
      aiKnowTitleBar.setVisibility(View.GONE);
      ImmersionBar.with(this)
              .titleBar(titleBarDefault)
              .statusBarDarkFont(true)
              .init();
    }
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Detaches the bridge object so the page can no longer reach this activity once it is
    // destroyed.
    webView.removeJavascriptInterface("CnsBridge");
  }

  /**
   * Reads the extras written by startNewsDetail; a missing key leaves its field null.
   */
  @Override protected void handleIntentExtras(Bundle bundle) {
    url = bundle.getString("url");
    classify = bundle.getString("classify");
    id = bundle.getString("id");
    shareTitle = bundle.getString("shareTitle");
    shareImg = bundle.getString("shareImg");
  }

  /**
   * Also called from the retry callback, which gives the activity a fresh NewsService before
   * reloading.
   */
  @Override protected void initData() {
    newsService = new NewsService(this);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_news_detail;
  }
  /**
   * Attaches click handlers to views found in initListener, and adds the scroll effect only for
   * the "normal" layout, the only one where topBar stays visible.
   */
  @Override
  protected void initView() {
    collectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        collectArticle();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    if(classify.equals("normal")){
      webView.setListener(new ScrollWebView.ScrollListener() {
        @Override
        public void onScrollUp() {
        }
        @Override
        public void onScrolled(int x) {
          // The bar switches once the scroll offset reaches 95% of 450 pixels, that is 427.5: x =
          // 428 gives 0.951 and the scrolled look, while x = 400 gives 0.889 and the plain white
          // look.
          int height = 450;

          float alpha = (0.0f + x) / height;
          if (alpha >= 0.95f) {
            topBar.setBackgroundColor(getResources().getColor(R.color.f8f7fe));
            topBackButton.setImageResource(R.drawable.ic_back_scrolled);
            floatShareButton.setImageResource(R.drawable.ic_share_scrolled);

            // The floating author avatar and name appear only after loadData has supplied an
            // author id; scrolling back up always hides them again.
            if (!TextUtils.isEmpty(authorId)) {
              floatAvatar.setVisibility(View.VISIBLE);
              floatAuthorName.setVisibility(View.VISIBLE);
            }
          } else {
            topBar.setBackgroundColor(getResources().getColor(R.color.white));
            topBackButton.setImageResource(R.drawable.ic_back_normal);
            floatShareButton.setImageResource(R.drawable.ic_share_normal);
            floatAvatar.setVisibility(View.INVISIBLE);
            floatAuthorName.setVisibility(View.INVISIBLE);
          }
        }
        @Override
        public void onScrollDown() {
        }
      });
    }
    commentButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        showCommentDialog();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    commentIconButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Asks the page to scroll to its comment section; the value the script returns is only
        // printed.
        webView.evaluateJavascript("javascript:gotoComment()", new ValueCallback<String>() {
          @Override public void onReceiveValue(String s) {
            System.out.println(s);
          }
        });
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        finish();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    backButtonAi.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        finish();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    topBackButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        finish();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // All four author views share the same routing logic, held in separate methods so each records
    // its own click event.
    floatAvatar.setOnClickListener(this::openAuthorPageFromAvatar);
    floatAuthorName.setOnClickListener(this::openAuthorPageFromName);
    topAuthorName.setOnClickListener(this::openAuthorPageFromTopName);
    topAvatar.setOnClickListener(this::openAuthorPageFromTopAvatar);
    // The bottom author views in the aiKnow bar open NetworkTopologyActivity rather than an author
    // page.
    authorAvatarBottom.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        NetworkTopologyActivity.start(NewsDetailActivity.this);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    authorNameBottom.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        NetworkTopologyActivity.start(NewsDetailActivity.this);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    floatShareButton.setOnClickListener(this::onFloatShareClick);
    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        showShareDialog();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    shareButtonAi.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        showShareDialog();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    aiChatButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
          NBSActionInstrumentation.onClickEventEnter(view);
          // The AI chat screen opens only after the current city loads, with its name and code; if
          // the lookup fails, nothing happens.
          new CityService().loadCurrentCity(new ApiCallback<CityEntity>() {
            @Override public void onFailure(Exception e) {
            }
            @Override public void onSuccess(CityEntity data) {
              AIChatActivity.start(NewsDetailActivity.this, data.getName(), data.getCode());
            }
          });
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    likeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Logged-out users are sent to LoginActivity; the like request is made only with a
        // session.
        if(LoginState.isLoggedIn()){
          showLoadingDialog("");
          // Sends "0" to remove an existing like and "1" to add one, based on the liked flag from
          // loadData or from the last successful toggle.
          new StoryService(NewsDetailActivity.this, "").submitLike(id, liked ? "0":"1", new ApiCallback<JsonObject>() {
            @Override
            public void onFailure(Exception e) {
              dismissLoadingDialog();
              Toast.makeText(NewsDetailActivity.this, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JsonObject entity) {
              // The liked flag and the icon flip only on success, so a failed request leaves both
              // unchanged.
              liked = !liked;
              likeButton.setImageResource(liked ? R.drawable.ic_liked : R.drawable.ic_like);

              if(entity.has("total")){
                // String.valueOf on a Gson element gives its JSON text, so a numeric total such as
                // 12 becomes "12" before parseInt. A total of 0 or less hides the counter and
                // leaves likeCount at its previous value.
                String totalLike = String.valueOf(entity.get("total"));
                if(!TextUtils.isEmpty(totalLike)){
                  int likeCountInt = Integer.parseInt(totalLike);
                  if(likeCountInt > 0){
                    likeCount = likeCountInt;
                    likeCountText.setVisibility(View.VISIBLE);
                    likeCountText.setText(String.valueOf(likeCount));
                  }else{
                    likeCountText.setVisibility(View.INVISIBLE);
                  }
                }
              }

              dismissLoadingDialog();

            }
          });
        }else{
          startActivity(new Intent(NewsDetailActivity.this, LoginActivity.class));
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override public boolean isImmersionDisabled() {
    return true;
  }

  @Override public View getTitleBarView() {
    return null;
  }

  /**
   * Configures both WebView clients, exposes the bridge, then appends the app marker to the URL
   * and loads it. The bridge is added before loadUrl so the page's scripts can reach CnsBridge on
   * the first load.
   */
  private void loadWebPage() {
    // This is a static switch, so it applies to every WebView in the app process, not only this
    // one.
    WebView.setWebContentsDebuggingEnabled(true);
    webView.setWebViewClient(new NBSWebViewClient() {

      @Override
      public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
      }

      @Override public void onPageFinished(WebView view, String url) {
        System.out.println("JSTEST-----onPageFinished");
        super.onPageFinished(view, url);
      }

      // Only main-frame failures count. Failed subresources such as images leave the page visible.
      // The blank page replaces the WebView's own error page, and the error view appears when
      // progress next reaches 100.
      @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        if (request.isForMainFrame()) {
          NBSWebLoadInstrument.loadUrl(view,"about:blank");
          loadFailed = true;
        }
      }

      // Compared with the url field, which carries the from=app suffix. Only 404 and 500 on that
      // exact URL fail the load; other status codes, or errors on other resources, leave the page
      // showing.
      @Override public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        // 当前显示的Url的处理
        if(!TextUtils.isEmpty(url) && request.getUrl().toString().equals(url)) {
          int statusCode = errorResponse.getStatusCode();
          if (404 == statusCode || 500 == statusCode) {
            NBSWebLoadInstrument.loadUrl(view,"about:blank");
            loadFailed = true;
          }
        }
      }

      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The user agent carries the signed-in user's token, so only the article's own scheme and
        // host load here; a link to another site opens in the browser.
        Uri link = Uri.parse(url), page = Uri.parse(NewsDetailActivity.this.url);
        // Examples: a link to a different path on the same https host returns false and loads in
        // place. The same host over http, or a mailto link whose host is null, goes to an
        // ACTION_VIEW intent.
        if (link.getHost() != null && link.getHost().equals(page.getHost()) && TextUtils.equals(link.getScheme(), page.getScheme())) {
          return false;
        }
        try {
          startActivity(new Intent(Intent.ACTION_VIEW, link));
        } catch (ActivityNotFoundException e) {
          Log.d("NewsDetailActivity", "no activity for " + url);
        }
        return true;
      }

      // This request-based overload only defers to the superclass; the host check above is in the
      // String overload.
      @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
      }
    });
    webView.setWebChromeClient(new WebChromeClient() {

      @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
      }

      @Override public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // Progress and loadComplete can arrive in either order, so both paths run the same check.
        // Whichever of the two arrives second shows the content and records the read event.
        if (newProgress == 100) {
          progressFinished = true;
          Log.d("H5Test","onProgressChanged");
          if (loadFailed) {
            stateView.showError();
          } else if (progressFinished && pageLoaded) {
            stateView.showContent();
            // 上报用户浏览信息
            Analytics.track(id, Analytics.EventType.READ_ARTICLE);
          }
        }
      }
    });


    webView.addJavascriptInterface(new JsBridge(), "CnsBridge");
    if(url.contains("?")){
      url += "&from=app";
    }else{
      url += "?from=app";
    }
    NBSWebLoadInstrument.loadUrl(webView,url);
  }

  private class JsBridge {

    /**
     * Expects JSON with an integer "index" and a string array "images". For example,
     * {"index":2,"images":[a,b,c]} opens the preview on the third image with a numeric indicator.
     * Each entry gets an empty Rect, so the preview has no source bounds to animate from.
     */
    @JavascriptInterface
    public void getImages(String json) {
      Log.d("H5Test","getImages");
      runOnUiThread(new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
          NBSRunnableInstrumentation.preRunMethod(this);
          com.alibaba.fastjson.JSONObject dataJson = com.alibaba.fastjson.JSON.parseObject(json);
          int index = dataJson.getIntValue("index");
          com.alibaba.fastjson.JSONArray imgArray = dataJson.getJSONArray("images");
          String[] imagesArray = imgArray.toArray(new String[imgArray.size()]);
          List<ImgEntity> imgs = new ArrayList<>();
          for (String item:imagesArray) {
            Rect rect = new Rect();
            ImgEntity img = new ImgEntity();
            img.setUrl(item);
            img.setmBounds(rect);
            imgs.add(img);
          }

          com.previewlibrary.GPreviewBuilder.from(NewsDetailActivity.this)
                  .setData(imgs)
                  .setIsScale(true)
                  .setCurrentIndex(index)
                  .setType(com.previewlibrary.GPreviewBuilder.IndicatorType.Number)
                  .start();

          NBSRunnableInstrumentation.sufRunMethod(this);
        }
      });
    }

    /**
     * The flag is written on the bridge thread before the UI check is posted. If progress has
     * already reached 100, the posted check shows the content.
     */
    @JavascriptInterface public void loadComplete() {
      Log.d("H5Test","loadComplete");
      pageLoaded = true;
      NewsDetailActivity.this.runOnUiThread(new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override public void run() {
          NBSRunnableInstrumentation.preRunMethod(this);
          if (loadFailed) {
            stateView.showError();
          } else if (progressFinished && pageLoaded) {
            stateView.showContent();
            // 上报用户浏览信息
            Analytics.track(id, Analytics.EventType.READ_ARTICLE);
          }
          NBSRunnableInstrumentation.sufRunMethod(this);
        }
      });
    }

    /**
     * Only records the failure; the error view appears at the next progress-100 or loadComplete
     * check.
     */
    @JavascriptInterface
    public void loadFail() {
      Log.d("H5Test","loadFail");
      loadFailed = true;
    }

    /**
     * Routes by the "type" key: "subject" opens a topic by id, "newsDetail" opens another instance
     * of this screen with the normal layout, and "aiKnowList" opens a list. A missing or unknown
     * type does nothing.
     */
    @JavascriptInterface
    public void turnToPage(String json) {
      Log.d("H5Test","getImages");

      runOnUiThread(new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override public void run() {
          NBSRunnableInstrumentation.preRunMethod(this);
          com.alibaba.fastjson.JSONObject dataJson = com.alibaba.fastjson.JSON.parseObject(json);
          if(dataJson.containsKey("type")){
            String type = dataJson.getString("type");
            if(type.equals("subject")){
              String topicId = dataJson.getString("id");
              TopicDetailActivity.launch(NewsDetailActivity.this, topicId);
            }else if(type.equals("newsDetail")){
              String url = dataJson.getString("url");
              String id = dataJson.getString("id");
              String shareTitle = dataJson.getString("shareTitle");
              String shareImg = dataJson.getString("shareImg");
              NewsDetailActivity.startNewsDetail(NewsDetailActivity.this,"normal",url,id,shareTitle,shareImg);
            }else if(type.equals("aiKnowList")){
              // The value under "name" is passed as both the first and the last argument of
              // AiKnowListActivity.launch, and "level" as the integer type.
              String categoryId = dataJson.getString("name");
              int categoryType = dataJson.getIntValue("level");
              AiKnowListActivity.launch(NewsDetailActivity.this, categoryId, categoryType, categoryId);
            }
          }

          NBSRunnableInstrumentation.sufRunMethod(this);
        }
      });
    }

    /**
     * Each key is optional and handled on its own, so the page can send partial updates. A null
     * payload is ignored before anything is posted to the UI thread.
     */
    @JavascriptInterface
    public void loadData(String json) {
      if(json == null) {
        return;
      }

      NewsDetailActivity.this.runOnUiThread(new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override public void run() {
          NBSRunnableInstrumentation.preRunMethod(this);
          com.alibaba.fastjson.JSONObject dataJson = com.alibaba.fastjson.JSON.parseObject(json);

          if(dataJson.containsKey("commentCount")) {
            String commentCountStr = dataJson.getString("commentCount");
            // Counts arrive as strings and go through parseInt, which throws NumberFormatException
            // on non-numeric text. A count of 0 or less hides the label with INVISIBLE, so the
            // footer keeps its layout space.
            int commentCountInt = Integer.parseInt(commentCountStr);
            if(commentCountInt > 0){
              commentCount = commentCountInt;
              commentCountText.setVisibility(View.VISIBLE);
              commentCountText.setText(String.valueOf(commentCountInt));
            }else{
              commentCountText.setVisibility(View.INVISIBLE);
            }
          }

          if(dataJson.containsKey("isCollect")) {
            boolean isCollect = dataJson.getBooleanValue("isCollect");
            // Stores the server state that collectArticle later inverts when it sends its request.
            collected = isCollect;
            collectButton.setImageResource(isCollect ? R.drawable.ic_collected : R.drawable.ic_collect);
          }

          if(dataJson.containsKey("likeNum")) {
            String likeCountStr = dataJson.getString("likeNum");
            int likeCountInt = Integer.parseInt(likeCountStr);
            if(likeCountInt > 0){
              likeCount = likeCountInt;
              likeCountText.setVisibility(View.VISIBLE);
              likeCountText.setText(String.valueOf(likeCount));
            }else{
              likeCountText.setVisibility(View.INVISIBLE);
            }
          }

          if(dataJson.containsKey("collectNum")) {
            String collectCountStr = dataJson.getString("collectNum");
            int collectCountInt = Integer.parseInt(collectCountStr);
            if(collectCountInt > 0){
              collectCount = collectCountInt;
              collectCountText.setVisibility(View.VISIBLE);
              collectCountText.setText(String.valueOf(collectCountInt));
            }else{
              collectCountText.setVisibility(View.INVISIBLE);
            }
          }

          if(dataJson.containsKey("isLike")) {
            boolean isLike = dataJson.getBooleanValue("isLike");
            liked = isLike;
            likeButton.setImageResource(isLike ? R.drawable.ic_liked : R.drawable.ic_like);
          }


          if(dataJson.containsKey("authorHead")) {
            String avatarUrl = dataJson.getString("authorHead");

            // Glide.with rejects an activity that is destroyed, and this runnable can run after
            // the user has left the screen, so the avatar loads are skipped then.
            if (!isDestroyed() && !isFinishing()) {
              com.bumptech.glide.Glide.with(NewsDetailActivity.this)
                      .load(avatarUrl)
                      .placeholder(R.drawable.avatar_default)
                      .into(topAvatar);

              com.bumptech.glide.Glide.with(NewsDetailActivity.this)
                      .load(avatarUrl)
                      .placeholder(R.drawable.avatar_default)
                      .into(floatAvatar);

              com.bumptech.glide.Glide.with(NewsDetailActivity.this)
                      .load(avatarUrl)
                      .placeholder(R.drawable.avatar_default)
                      .into(authorAvatarBottom);
            }
          }

          if(dataJson.containsKey("authorId")) {
            // Enables author navigation and the floating avatar in the scroll effect.
            authorId = dataJson.getString("authorId");
          }

          if(dataJson.containsKey("authorName")) {
            String authorName = dataJson.getString("authorName");
            topAuthorName.setText(authorName);
            floatAuthorName.setText(authorName);
            authorNameBottom.setText(authorName);
          }
          NBSRunnableInstrumentation.sufRunMethod(this);
        }
      });
    }

  }



  /**
   * Reports the touch to the instrumentation before normal dispatch; the return value is the
   * superclass's.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent motionEvent) {
    NBSGestureInstrument.dispatchTouchEvent(motionEvent);
    return super.dispatchTouchEvent(motionEvent);
  }

  /**
   * Does nothing while authorId is blank. When the signed-in user's uid equals the author id, it
   * opens the user's own home page; otherwise, or when there is no user info, it opens that
   * author's personal page.
   */
  private void openAuthorPageFromAvatar(View view) {

    NBSActionInstrumentation.onClickEventEnter(view);
    if (!StringUtil.isBlank(authorId)) {

      if(LoginState.getLoginData().getUserInfo() != null) {
        if(authorId.equals(((LoginDataEntity) LoginState.getLoginData().getUserInfo()).getUid())) {
          MyHomePageActivity.start(this);
        } else {
          PersonalCenterActivity.start(this, authorId);
        }
      } else {
        PersonalCenterActivity.start(this, authorId);
      }
    }

    NBSActionInstrumentation.onClickEventExit();
  }

  /**
   * Same routing as openAuthorPageFromAvatar, for the floating author name.
   */
  private void openAuthorPageFromName(View view) {

    NBSActionInstrumentation.onClickEventEnter(view);
    if (!StringUtil.isBlank(authorId)) {

      if(LoginState.getLoginData().getUserInfo() != null) {
        if(authorId.equals(((LoginDataEntity) LoginState.getLoginData().getUserInfo()).getUid())) {
          MyHomePageActivity.start(this);
        } else {
          PersonalCenterActivity.start(this, authorId);
        }
      } else {
        PersonalCenterActivity.start(this, authorId);
      }
    }

    NBSActionInstrumentation.onClickEventExit();
  }

  /**
   * Same routing as openAuthorPageFromAvatar, for the author name in the default title bar.
   */
  private void openAuthorPageFromTopName(View view) {

    NBSActionInstrumentation.onClickEventEnter(view);
    if (!StringUtil.isBlank(authorId)) {

      if(LoginState.getLoginData().getUserInfo() != null) {
        if(authorId.equals(((LoginDataEntity) LoginState.getLoginData().getUserInfo()).getUid())) {
          MyHomePageActivity.start(this);
        } else {
          PersonalCenterActivity.start(this, authorId);
        }
      } else {
        PersonalCenterActivity.start(this, authorId);
      }
    }

    NBSActionInstrumentation.onClickEventExit();
  }

  /**
   * Same routing as openAuthorPageFromAvatar, for the avatar in the default title bar.
   */
  private void openAuthorPageFromTopAvatar(View view) {

    NBSActionInstrumentation.onClickEventEnter(view);
    if (!StringUtil.isBlank(authorId)) {

      if(LoginState.getLoginData().getUserInfo() != null) {
        if(authorId.equals(((LoginDataEntity) LoginState.getLoginData().getUserInfo()).getUid())) {
          MyHomePageActivity.start(this);
        } else {
          PersonalCenterActivity.start(this, authorId);
        }
      } else {
        PersonalCenterActivity.start(this, authorId);
      }
    }

    NBSActionInstrumentation.onClickEventExit();
  }

  /**
   * Opens the same share dialog as the other share buttons, wrapped in the click instrumentation.
   */
  private void onFloatShareClick(View view) {

    NBSActionInstrumentation.onClickEventEnter(view);
    showShareDialog();
    NBSActionInstrumentation.onClickEventExit();
  }

  /**
   * Kept in a field so the watcher can remove and re-add itself while it trims the comment text.
   */
  private TextWatcher commentWatcher = null;

  /**
   * Logged-out users go to LoginActivity. Otherwise it asks for the opposite of the current
   * collected state and changes local state only on success.
   */
  private void collectArticle() {

    if(LoginState.isLoggedIn()){
      showLoadingDialog("");
      newsService.toggleFavorite(id, !collected, new ApiCallback<JsonObject>() {
        @Override
        public void onFailure(Exception e) {
          dismissLoadingDialog();
          // collected has not changed yet here, so the message names the action that failed.
          Toast.makeText(NewsDetailActivity.this, collected ? "取消收藏失败" : "收藏失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(JsonObject entity) {
          collected = !collected;
          dismissLoadingDialog();
          Toast.makeText(NewsDetailActivity.this, collected ? "收藏成功" : "取消收藏成功", Toast.LENGTH_SHORT).show();
          collectButton.setImageResource(collected ? R.drawable.ic_collected : R.drawable.ic_collect);

          // The count moves by one locally instead of being read back. For example, 3 becomes 4
          // and is shown after collecting, and 1 becomes 0 and is hidden after uncollecting.
          if(collected){
            collectCount++;
          }else{
            collectCount--;
          }

          if(collectCount > 0){
            collectCountText.setVisibility(View.VISIBLE);
            collectCountText.setText(String.valueOf(collectCount));
          }else{
            collectCountText.setVisibility(View.INVISIBLE);
          }
        }
      });
    }else{
      startActivity(new Intent(NewsDetailActivity.this, LoginActivity.class));
    }

  }

  /**
   * Handles the three extra items added in showShareDialog, matched by their key strings. Each
   * closes the dialog first and returns true; any other title returns false.
   */
  private boolean onShareItemSelected(String title, View view, ShareDialog shareDialog) {
    if ("collect".equals(title)) {
      shareDialog.dismissDialog();
      collectArticle();
      return true;
    } else if ("report".equals(title)) {
      shareDialog.dismissDialog();
      ReportActivity.start(activity, id, ReportType.DOC);

      return true;
    } else if ("copy".equals(title)) {
      shareDialog.dismissDialog();
      // Copies the url field, which includes the from=app parameter added in loadWebPage.
      ClipboardUtils.getInstance(activity).copyText(url);
      ToastUtils.show(activity, "已复制");
      return true;
    }
    else{
      return false;
    }
  }

  /**
   * The second argument of each extra item is the key that onShareItemSelected matches, so a
   * renamed key here must also change there.
   */
  private void showShareDialog() {
    ArrayList<ShareDialog.ShareItem> list = new ArrayList<ShareDialog.ShareItem>() {{
      add(new ShareDialog.ShareItem("收藏", "collect", R.drawable.ic_share_collect));
      add(new ShareDialog.ShareItem("复制链接", "copy", R.drawable.ic_share_copy));
      add(new ShareDialog.ShareItem("举报", "report", R.drawable.ic_share_report));
    }};
      new ShareDialog.Builder(this)
          .setWebUrl(url)
          .setDescription("来自华人+客户端")
          .setTitle(shareTitle)
          .setImageUrl(shareImg)
          .setExtraItems(list)
          .setType(ShareDialog.ShareType.NORMAL)
          .setInterceptor(this::onShareItemSelected)
          .build()
          .show();
  }

  /**
   * Logged-out users go to LoginActivity. Otherwise it shows a full-width bottom sheet with a text
   * box, a length counter and a submit button.
   */
  private void showCommentDialog() {
    if(LoginState.isLoggedIn()){
      new TDialog.TDialogBuilder(getSupportFragmentManager())
              .setLayoutRes(R.layout.activity_comment_comment).setScreenWidthAspect(this, 1.0f).setGravity(Gravity.BOTTOM)
              .setTag("DialogTest").setDimAmount(0.6f).setCancelableOutside(true)
              .addOnClickListener(R.id.btn_dialog_comment_ok)
              .setOnBindViewListener(new DialogBindListener() {
                @Override
                public void bindView(DialogHolder holder) {
                  final EditText editText = holder.getView(R.id.dialog_comment);
                  final TextView countView = holder.getView(R.id.dialog_comment_count);
                  commentWatcher = new TextWatcher() {
                    private int selectionStart;
                    private int selectionEnd;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {

                      // The cursor position is taken before trimming, because the loop removes
                      // characters just before it.
                      selectionStart = editText.getSelectionStart();
                      selectionEnd = editText.getSelectionEnd();
                      // 先去掉监听器，否则会出现栈溢出
                      editText.removeTextChangedListener(commentWatcher);
                      // Length is measured with StringUtil.getCharLength against a limit of 200.
                      // While over the limit, the character before the cursor is removed and the
                      // saved positions move back one, so text pasted mid-string is cut at the
                      // cursor, not at the end.
                      while (StringUtil.getCharLength(s.toString()) > 200) {

                        s.delete(selectionStart - 1, selectionEnd);

                        selectionStart--;
                        selectionEnd--;
                      }
                      // 恢复光标所在位置
                      editText.setSelection(selectionStart);
                      editText.addTextChangedListener(commentWatcher);
                      // Refreshes the counter from the trimmed text, for example "57/200".
                      countView
                              .setText(StringUtil.getCharLength(editText.getText().toString()) + "/200");
                    }
                  };
                  editText.addTextChangedListener(commentWatcher);
                  editText.requestFocus();
                }
              }).setOnViewClickListener(new DialogClickListener() {
                @Override
                public void onViewClick(DialogHolder holder, View view, TDialog tDialog) {
                  // Only the submit button was registered with addOnClickListener, so this is the
                  // only id that reaches here.
                  if (view.getId() == R.id.btn_dialog_comment_ok) {
                    EditText editText = holder.getView(R.id.dialog_comment);
                    String contentString = editText.getText().toString();
                    // Blank input is rejected with a prompt and sends no request.
                    if (!StringUtil.isBlank(contentString)) {
                      showLoadingDialog("正在提交中，请稍候！");
                      new CommentService2().postComment(id, contentString, new ApiCallback<String>() {
                        @Override
                        public void onFailure(Exception e) {
                          dismissLoadingDialog();
                          Toast.makeText(NewsDetailActivity.this, "评论提交失败，请重试",
                                  Toast.LENGTH_SHORT).show();
                        }

                        @Override public void onSuccess(String entity) {
                          // After the comment posts, the sheet closes and the page's
                          // getCommentDataFun is called so the page reloads its comment list.
                          tDialog.dismiss();
                          dismissLoadingDialog();
                          Toast.makeText(NewsDetailActivity.this, "评论提交成功", Toast.LENGTH_SHORT).show();
                          webView.evaluateJavascript("javascript:getCommentDataFun()", new ValueCallback<String>() {
                            @Override public void onReceiveValue(String s) {
                              System.out.println(s);
                            }
                          });
                        }

                      });
                    } else {
                      Toast.makeText(NewsDetailActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                    }

                  }
                }
              })
              .create().show();
    }else{
      startActivity(new Intent(NewsDetailActivity.this, LoginActivity.class));
    }
  }



  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The begin and end calls bracket super.onCreate so the instrumentation measures the creation
    // time.
    NBSAppInstrumentation.activityCreateBeginIns(this);
    super.onCreate(savedInstanceState);
    NBSAppInstrumentation.activityCreateEndIns();

  }

  @Override
  public boolean onKeyDown(int key_code, KeyEvent key_event) {
    // Records the key press before normal key handling; the return value is the superclass's.
    NBSActionInstrumentation.onKeyDownAction(key_code);
    return super.onKeyDown(key_code, key_event);
  }

  @Override
  public void onRestart() {
    // Brackets the restart with timing calls, as in onCreate.
    NBSAppInstrumentation.activityRestartBeginIns(this);
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();

  }

  @Override
  public void onStart() {
    // Brackets the start with timing calls, as in onCreate.
    NBSAppInstrumentation.activityStartBeginIns(this);
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();

  }

  @Override
  public void onStop() {
    // Reports the stop before the superclass handles it.
    NBSAppInstrumentation.activityStop(this);
    super.onStop();
  }

  /**
   * Get called when the activity become visible.
   */
  @Override
  public void onResume() {
    // Brackets the resume with timing calls, as in onCreate.
    NBSAppInstrumentation.activityResumeBeginIns(this);
    super.onResume();
    NBSAppInstrumentation.activityResumeEndIns();

  }
}
