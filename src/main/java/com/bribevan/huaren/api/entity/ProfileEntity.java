/*
 * Holds user profile details as a Serializable object, and is the type nested in
 * LoginResponseEntity. As in LoginDataEntity, getProfile and setProfile work on streetAddress, and
 * getWebsite and setWebsite work on company. So the accessor names differ from the fields behind
 * them.
 */
package com.bribevan.huaren.api.entity;

import java.io.Serializable;

public class ProfileEntity implements Serializable {
    private String external_id;
    private String nickname;
    private String phone_number;
    private String picture;
    private String streetAddress;
    /**
     * Plain string with no format check.
     */
    private String qbNumber;
    private String company;
    /**
     * Kept as a free-form string, not an enum.
     */
    private String gender;

    public String getExternal_id() {
        return external_id;
    }

    public String getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * Returns streetAddress, which setProfile fills.
     */
    public String getProfile() {
        return streetAddress;
    }

    public String getQbNumber() {
        return qbNumber;
    }

    /**
     * Returns company, which setWebsite fills.
     */
    public String getWebsite() {
        return company;
    }

    public void setExternal_id(String external_id) {
        this.external_id = external_id;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setProfile(String profile) {
        this.streetAddress = profile;
    }

    public void setQbNumber(String qbNumber) {
        this.qbNumber = qbNumber;
    }

    public void setWebsite(String website) {
        this.company = website;
    }
}
