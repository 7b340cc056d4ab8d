/*
 * Holds one subject page from a paged call: the subject's name, introduction, share image and
 * link, the stories on this page, and whether more pages follow. Callers read and write it through
 * plain getters and setters, and nothing is computed.
 */
package com.bribevan.huaren.api.entity;

import java.util.ArrayList;
import java.util.List;

public class SubjectDetailEntity {
    private String introduction;
    private boolean isLastPage;
    private String shareImg;
    private String shareUrl;
    private String subjectName;
    /**
     * Starts as an empty list, so getList can be iterated before any data is set; setList(null)
     * removes that guarantee.
     */
    private List<StoryListEntity> list = new ArrayList<>();

    public String getIntroduction() {
        return introduction;
    }

    public List<StoryListEntity> getList() {
        return list;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public void setList(List<StoryListEntity> list) {
        this.list = list;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
