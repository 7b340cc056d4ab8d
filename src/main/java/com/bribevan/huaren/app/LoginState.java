/*
 * Holds one app-wide LiveData of the login entity. Its three static getters all return that same
 * instance, and isLoggedIn reads its current value.
 */
package com.bribevan.huaren.app;

import androidx.lifecycle.MutableLiveData;

import com.bribevan.huaren.api.entity.LoginDataEntity;

public class LoginState {
    public static final LoginLiveData loginData = new LoginLiveData();

    public static LoginLiveData getLoginData() {
        return loginData;
    }

    public static LoginLiveData getInstance() {
        return loginData;
    }

    public static LoginLiveData loginLiveData() {
        return loginData;
    }

    public static boolean isLoggedIn() {
        // False both before any value is set and when the stored entity reports isLogin() as
        // false.
        return loginData.getValue() != null && loginData.getValue().isLogin();
    }

    /**
     * The login data and the names its callers read and write it by.
     */
    public static class LoginLiveData extends MutableLiveData<LoginDataEntity> {
        public LoginDataEntity getData() {
            return getValue();
        }

        public LoginDataEntity getLoginData() {
            return getValue();
        }

        public LoginDataEntity getUserData() {
            return getValue();
        }

        public LoginDataEntity getUserInfo() {
            return getValue();
        }

        /**
         * setValue must run on the main thread; setData and updateData behave identically.
         */
        public void setData(LoginDataEntity data) {
            setValue(data);
        }

        public void updateData(LoginDataEntity data) {
            setValue(data);
        }
    }
}
