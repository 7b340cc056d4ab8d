/*
 * Carries one entry of a sectioned subscription list through plain getters and setters. A section
 * adapter treats the entry as a header row only by whether its continent is set.
 */
package com.bribevan.qiaob.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class SubscribeMoreBean extends JSectionEntity {
    private String id;
    private String title;
    private String logo;
    private String isOpen;
    private String shareHzUrl;
    private String continent;
    private String category;
    private String subscribe;

    private String firstWord;
    /**
     * Starts as an empty string, unlike every other field, which starts null.
     */
    private String letterType = "";

    @Override
    public boolean isHeader() {
        return !TextUtils.isEmpty(continent);
    }

    public String getFirstWord() {
        return firstWord;
    }

    public void setFirstWord(String firstWord) {
        this.firstWord = firstWord;
    }

    public String getLetterType() {
        return letterType;
    }

    public void setLetterType(String letterType) {
        this.letterType = letterType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getShareHzUrl() {
        return shareHzUrl;
    }

    public void setShareHzUrl(String shareHzUrl) {
        this.shareHzUrl = shareHzUrl;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }


}
