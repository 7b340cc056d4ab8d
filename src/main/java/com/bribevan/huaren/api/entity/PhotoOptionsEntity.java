/*
 * Holds two OptionsEntity lists, categories and topics. Both are null until set, since neither has
 * an initializer.
 */
package com.bribevan.huaren.api.entity;

import java.util.List;

public class PhotoOptionsEntity {
    /**
     * Unlike MainButtonEntity's lists, this starts null rather than empty.
     */
    private List<OptionsEntity> photoCategories;
    private List<OptionsEntity> photoTopics;

    public List<OptionsEntity> getPhotoCategories() {
        return photoCategories;
    }

    public List<OptionsEntity> getPhotoTopics() {
        return photoTopics;
    }

    public void setPhotoCategories(List<OptionsEntity> photoCategories) {
        this.photoCategories = photoCategories;
    }

    public void setPhotoTopics(List<OptionsEntity> photoTopics) {
        this.photoTopics = photoTopics;
    }
}
