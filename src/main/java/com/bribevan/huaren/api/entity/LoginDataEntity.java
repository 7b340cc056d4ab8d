/*
 * Holds a signed-in user's tokens, display details and two status flags as one Serializable
 * object, through plain getters and setters over private fields. Some accessor names differ from
 * the fields they touch. The profile accessors read and write streetAddress, and the website
 * accessors read and write company. So a value passed to setProfile comes back from getProfile,
 * while no accessor is named after streetAddress or company.
 */
package com.bribevan.huaren.api.entity;

import java.io.Serializable;

public class LoginDataEntity implements Serializable {

    /**
     * Stored and returned as given, with no check. A null or empty token passes through unchanged.
     */
    private String access_token;
    private String streetAddress;
    private String nickname;
    private String company;
    private String headImg;
    private String uid;
    /**
     * 是否登录
     */
    private boolean isLogin;
    /**
     * 是否绑定手机号
     */
    private boolean isBindPhone;
    private String qbToken;
    private String refresh_token;
    private String id_token;


    public String getAccess_token() {
        return access_token;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getId_token() {
        return id_token;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns streetAddress, the field that setProfile fills.
     */
    public String getProfile() {
        return streetAddress;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Returns company, the field that setWebsite fills.
     */
    public String getWebsite() {
        return company;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Writes the isBindPhone field. The "is" prefix is dropped in the setter name.
     */
    public void setBindPhone(boolean bindPhone) {
        isBindPhone = bindPhone;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId_token(String id_token) {
        this.id_token = id_token;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfile(String profile) {
        this.streetAddress = profile;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWebsite(String website) {
        this.company = website;
    }
}
