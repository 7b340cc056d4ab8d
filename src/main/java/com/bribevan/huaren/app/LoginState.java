package com.bribevan.huaren.app;

import androidx.lifecycle.MutableLiveData;

import com.bribevan.huaren.api.entity.LoginDataEntity;

public class LoginState {
    private static final MutableLiveData<LoginDataEntity> loginData = new MutableLiveData<>();

    public static MutableLiveData<LoginDataEntity> getLoginData() {
        return loginData;
    }

    /**
     * True only once a value has been set and it reports logged in. An unset value counts as
     * logged out.
     */
    public static boolean isLoggedIn() {
        return loginData.getValue() != null && loginData.getValue().isLogin();
    }
}
