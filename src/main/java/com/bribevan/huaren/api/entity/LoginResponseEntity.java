/*
 * Carries the access, id and refresh tokens, a qbToken and a nested ProfileEntity of one login
 * response, through plain getters and setters.
 */
package com.bribevan.huaren.api.entity;

public class LoginResponseEntity {
    private String access_token;
    private String id_token;
    /**
     * Stays null until setProfile is called, so a caller chaining getProfile() into another getter
     * must check for null first.
     */
    private ProfileEntity profile;
    private String qbToken;

    public String getAccess_token() {
        return access_token;
    }

    public String getId_token() {
        return id_token;
    }

    public ProfileEntity getProfile() {
        return profile;
    }

    public String getQbToken() {
        return qbToken;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    /**
     * Declared below its getter. A field's position does not limit which methods of the class can
     * use it.
     */
    private String refresh_token;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setId_token(String id_token) {
        this.id_token = id_token;
    }

    public void setProfile(ProfileEntity profile) {
        this.profile = profile;
    }

    public void setQbToken(String qbToken) {
        this.qbToken = qbToken;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
