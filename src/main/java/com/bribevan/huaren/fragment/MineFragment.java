/*
 * Builds the profile tab. initView binds the header, shortcut and settings rows, and initListener
 * sends all their clicks to onClick. initData subscribes to LoginState's login LiveData, which
 * switches the header between a signed-in avatar and nickname and a sign-in prompt. The observer
 * also stores the login flag in isLoggedIn; onClick reads it and sends most shortcuts to
 * LoginActivity when signed out. refreshPoints fills the points label through TaskService whenever
 * the login data changes, the fragment resumes or its hidden state flips. Three rows open fixed
 * pages in WebActivity, one opens a share dialog, and some rows have no action.
 */
package com.bribevan.huaren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.resources.ResourceIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.api.service.TaskService;
import com.bribevan.huaren.activity.CollectListActivity;
import com.bribevan.huaren.activity.EventActivity;
import com.bribevan.huaren.activity.LoginActivity;
import com.bribevan.huaren.activity.MyHomePageActivity;
import com.bribevan.huaren.activity.MyMessageActivity;
import com.bribevan.huaren.activity.PointsTaskListActivity;
import com.bribevan.huaren.activity.PublishGlobalShootActivity;
import com.bribevan.huaren.activity.ReadHistoryActivity;
import com.bribevan.huaren.activity.UserInfoActivity;
import com.bribevan.huaren.app.LoginState;
import com.bribevan.huaren.base.BaseFragment;
import com.bribevan.huaren.view.ShareDialog;
import com.bribevan.qiaob.activity.WebActivity;
import com.gyf.immersionbar.ImmersionBar;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These view fields are filled by initView and are null until it runs. initListener and the
     * login observer use them without checks.
     */
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView homePageText;
    private ImageView homePageIcon;
    private ImageView collectIcon;
    private TextView collectText;
    private ImageView messageIcon;
    private TextView messageText;
    private ImageView historyIcon;
    private TextView historyText;
    private TextView pointsText;
    private LinearLayout pointsTaskLayout;
    private LinearLayout editInfoLayout;
    private LinearLayout shareLayout;
    private LinearLayout draftBoxLayout;
    private LinearLayout publishLayout;
    private LinearLayout followingLayout;
    private LinearLayout userAgreementLayout;
    private LinearLayout privacyLayout;
    private LinearLayout copyrightLayout;
    private LinearLayout mallLayout;
    private ConstraintLayout signInLayout;
    private ConstraintLayout pointsTaskCard;
    private LinearLayout uploadLayout;

    /**
     * Holds the last login flag the observer saw. It stays false until the first LoginDataEntity
     * arrives, so clicks before then take the signed-out branch.
     */
    private boolean isLoggedIn;

    /**
     * Asks TaskService for the count and writes it to pointsText. A null or non-positive count
     * clears the label: 120 shows as "120积分", while 0 shows nothing. On failure the label keeps
     * whatever text was last set. This runs after login changes, on resume and on every
     * hidden-state change, including when the fragment is being hidden.
     */
    private void refreshPoints() {
        new TaskService(getActivity()).loadTaskCount(new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (result != null && result > 0) {
                    pointsText.setText(result + "积分");
                } else {
                    pointsText.setText("");
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }


    @Override
    protected void handleArguments(@NonNull Bundle arguments) {
    }

    @Override
    protected void initData() {
        // Using the fragment as lifecycle owner ties the subscription to its lifecycle. LiveData
        // also replays the current value once the fragment is started, so the header shows the
        // login state at open time as well as later logins and logouts.
        LoginState.getLoginData().observe(this, new Observer<LoginDataEntity>() {
            @Override
            public void onChanged(LoginDataEntity entity) {
                // The flag is stored before branching, so onClick sees the same state the header
                // shows.
                isLoggedIn = entity.isLogin();
                if (entity.isLogin()) {
                    pointsText.setVisibility(View.VISIBLE);

                    // The avatar is circle-cropped. The same default drawable serves as
                    // placeholder, as error image and as the signed-out image, so a failed load
                    // looks the same as having no avatar.
                    Glide.with(context).load(entity.getHeadImg()).
                            apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .placeholder(ResourceIds.ResourceIds2.w3).
                            error(ResourceIds.ResourceIds2.w3).into(avatarView);

                    nicknameView.setText(entity.getNickname());
                    // Points are loaded only in the signed-in branch. The signed-out branch hides
                    // the label instead of clearing it.
                    refreshPoints();

                } else {
                    pointsText.setVisibility(View.GONE);
                    avatarView.setImageResource(ResourceIds.ResourceIds2.w3);
                    // When signed out, the nickname view becomes a sign-in/register prompt;
                    // tapping it still opens LoginActivity because isLoggedIn is false.
                    nicknameView.setText("登录/注册");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.o1;
    }

    @Override
    protected void initListener() {
        // Every view here shares this fragment as its listener, and onClick tells them apart by
        // id. A view added here also needs a branch there, or its taps do nothing.
        avatarView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        homePageIcon.setOnClickListener(this);
        homePageText.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        collectText.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        messageText.setOnClickListener(this);
        historyIcon.setOnClickListener(this);
        historyText.setOnClickListener(this);
        pointsTaskLayout.setOnClickListener(this);
        editInfoLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        draftBoxLayout.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        followingLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        copyrightLayout.setOnClickListener(this);
        mallLayout.setOnClickListener(this);
        signInLayout.setOnClickListener(this);
        pointsTaskCard.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
    }

    @Override
    protected void initView(View rootView) {

        // Each id looked up here is also tested in onClick, so a change to one must be repeated
        // there.
        avatarView = rootView.findViewById(ResourceIds.DrawableIds2.l7);
        nicknameView = rootView.findViewById(ResourceIds.DrawableIds2.Oj);
        collectIcon = rootView.findViewById(ResourceIds.DrawableIds2.Z7);
        collectText = rootView.findViewById(ResourceIds.DrawableIds2.gk);
        messageIcon = rootView.findViewById(ResourceIds.DrawableIds2.d7);
        messageText = rootView.findViewById(ResourceIds.DrawableIds2.Ui);
        historyIcon = rootView.findViewById(ResourceIds.DrawableIds2.p7);
        historyText = rootView.findViewById(ResourceIds.DrawableIds2.pj);
        pointsTaskLayout = rootView.findViewById(ResourceIds.DrawableIds2.C9);
        pointsText = rootView.findViewById(ResourceIds.DrawableIds2.Ij);
        editInfoLayout = rootView.findViewById(ResourceIds.DrawableIds2.v9);
        shareLayout = rootView.findViewById(ResourceIds.DrawableIds2.H9);
        draftBoxLayout = rootView.findViewById(ResourceIds.DrawableIds2.p9);
        publishLayout = rootView.findViewById(ResourceIds.DrawableIds2.g9);
        homePageIcon = rootView.findViewById(ResourceIds.DrawableIds2.B7);
        homePageText = rootView.findViewById(ResourceIds.DrawableIds2.Jj);
        followingLayout = rootView.findViewById(ResourceIds.DrawableIds2.G9);
        userAgreementLayout = rootView.findViewById(ResourceIds.DrawableIds2.Q9);
        privacyLayout = rootView.findViewById(ResourceIds.DrawableIds2.D9);
        copyrightLayout = rootView.findViewById(ResourceIds.DrawableIds2.m9);
        mallLayout = rootView.findViewById(ResourceIds.DrawableIds2.K8);
        signInLayout = rootView.findViewById(ResourceIds.DrawableIds2.Q8);
        pointsTaskCard = rootView.findViewById(ResourceIds.DrawableIds2.R8);
        uploadLayout = rootView.findViewById(ResourceIds.DrawableIds2.q9);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes points both when the fragment is hidden and when it is shown, because hidden
        // is not checked.
        refreshPoints();
    }

    @Override
    public void setupStatusBar() {
        // Sets a transparent status bar with dark icons. VideoTabFragment switches to light icons
        // when it resumes or is shown.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the count each time the fragment comes back to the foreground, for example
        // after an activity started from here finishes.
        refreshPoints();
    }

    @Override
    public void onClick(View v) {
        // The ids matched below are the ones initView looked up. Most branches follow one rule:
        // run the action when isLoggedIn is true, otherwise open LoginActivity.
        int id = v.getId();
        if (id == ResourceIds.DrawableIds2.l7) {
            if (isLoggedIn) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        } else if (id == ResourceIds.DrawableIds2.Oj) {
            if (isLoggedIn) {
                MyHomePageActivity.start(context);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        } else if (id == ResourceIds.DrawableIds2.B7 || id == ResourceIds.DrawableIds2.Jj) {
            if (isLoggedIn) {
                MyHomePageActivity.start(context);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        } else if (id == ResourceIds.DrawableIds2.Z7 || id == ResourceIds.DrawableIds2.gk) {
            if (isLoggedIn) {
                Intent intent = new Intent(context, CollectListActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        } else if (id == ResourceIds.DrawableIds2.d7 || id == ResourceIds.DrawableIds2.Ui) {
            if (isLoggedIn) {
                Intent intent = new Intent(context, MyMessageActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        } else if (id == ResourceIds.DrawableIds2.p7 || id == ResourceIds.DrawableIds2.pj) {
            if (isLoggedIn) {
                Intent intent = new Intent(context, ReadHistoryActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        } else if (id == ResourceIds.DrawableIds2.v9) {
            // No action for this entry.
        } else if (id == ResourceIds.DrawableIds2.H9) {
            // Sharing needs no login. The dialog is built with an empty image URL and the
            // SHARE_APP type.
            new ShareDialog.Builder(context)
                    .setWebUrl("https://www.overseas-portal.example/m/app/downloadapp.shtml")
                    .setDescription("来自华人+客户端")
                    .setTitle("华人+客户端，全球华侨华人综合服务信息平台")
                    .setImageUrl("")
                    .setType(ShareDialog.ShareType.SHARE_APP).build().show();
        } else if (id == ResourceIds.DrawableIds2.p9 ||id == ResourceIds.DrawableIds2.g9 ||id == ResourceIds.DrawableIds2.G9) {
            // No action for these entries.
        } else if (id == ResourceIds.DrawableIds2.Q9) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title","用户协议");
            intent.putExtra("url","https://www.news-portal.example/part/fabu/2024-03-05/2029.html");
            startActivity(intent);
        } else if (id == ResourceIds.DrawableIds2.D9) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title","隐私政策");
            intent.putExtra("url","https://www.news-portal.example/part/fabu/2024-03-05/2028.html");
            startActivity(intent);
        } else if (id == ResourceIds.DrawableIds2.m9) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title","版权声明");
            intent.putExtra("url","https://www.news-portal.example/part/fabu/2024-03-05/2027.html");

            startActivity(intent);
        } else if (id == ResourceIds.DrawableIds2.K8) {
            if (isLoggedIn) {
                // Points mall and sign-in (next branch) need a login and open EventActivity with a
                // web address and a title.
                EventActivity.start(context,"https://activity-6.m.duiba.com.cn/chw/visual-editor/skins?id=YOUR_SKIN_ID","积分商城");
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        } else if (id == ResourceIds.DrawableIds2.Q8) {
            if (isLoggedIn) {
                EventActivity.start(context,"https://activity-6.m.duiba.com.cn/sign/component/page?signOperatingId=YOUR_SIGN_OPERATING_ID","签到");
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        } else if (id == ResourceIds.DrawableIds2.R8 ||id == ResourceIds.DrawableIds2.C9) {
            // The points card and the points row open the same task list.
            if (isLoggedIn) {
                Intent intent = new Intent(context, PointsTaskListActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        } else if (id == ResourceIds.DrawableIds2.q9) {
            // Upload checks LoginState directly rather than isLoggedIn, and it also requires a
            // bound phone. Short-circuit && means the cast value is read only after isLoggedIn()
            // returned true. If either check fails, a toast asks for a phone-number login;
            // LoginActivity is not opened.
            if (LoginState.isLoggedIn() && ((LoginDataEntity) LoginState.getLoginData().getValue()).isBindPhone()) {
                Intent intent = new Intent(context, PublishGlobalShootActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(context, "请使用手机号登录", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
