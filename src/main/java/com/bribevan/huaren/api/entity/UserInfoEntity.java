/*
 * Holds a user's editable profile: photo, gender and nickname, plus two values exposed as profile
 * and website. The class has only getters and setters.
 */
package com.bribevan.huaren.api.entity;

public class UserInfoEntity {
    private String photo;
    private String gender;
    private String nickname;
    private String streetAddress;
    private String company;

    public String getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Reads the streetAddress field, which setProfile writes, so the property name and the field
     * name differ.
     */
    public String getProfile() {
        return streetAddress;
    }

    /**
     * Backed by the company field, which setWebsite writes.
     */
    public String getWebsite() {
        return company;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setProfile(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setWebsite(String company) {
        this.company = company;
    }
}
