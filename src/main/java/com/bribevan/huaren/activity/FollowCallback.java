/*
 * Handles the result of the followUser request sent from PersonalCenterActivity: success reloads
 * the profile with loadInfo(false) so the tabs stay as they are, and failure shows a short toast.
 */
package com.bribevan.huaren.activity;

import android.widget.Toast;

import com.bribevan.huaren.api.ResultCallback;

class FollowCallback implements ResultCallback<String> {
    final PersonalCenterActivity personalCenter;

    FollowCallback(final PersonalCenterActivity personalCenter) {
        this.personalCenter = personalCenter;
    }

    @Override
    public void onSuccess(String result) {
        // 刷新页面
        personalCenter.loadInfo(false);
    }

    @Override
    public void onFailure(Exception e) {
        Toast.makeText(personalCenter.activity, "请求失败", Toast.LENGTH_SHORT).show();
    }
}
