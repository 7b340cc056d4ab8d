/*
 * Holds one recommended subject: id, name, introduction and an image list that starts empty.
 */
package com.bribevan.huaren.api.entity;

import java.util.ArrayList;
import java.util.List;

public class RecommendSubjectEntity {
    /**
     * Starts as an empty ArrayList, so getImgList is non-null on a new instance. setImgList can
     * still replace it with null.
     */
    private List<String> imgList = new ArrayList<>();
    private String introduction;
    private String subjectId;
    private String subjectName;

    public List<String> getImgList() {
        return imgList;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getImgList.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
