/*
 * Serializable draft of a post: id, kind, theme, title, text, site and subject with their names,
 * poster, update time and picture list. It is a plain holder: the full constructor fills every
 * field, and the no-arg one leaves them all at their defaults.
 */
package com.bribevan.huaren.api.entity;

import java.io.Serializable;
import java.util.List;

public class DraftEntity implements Serializable {
    /**
     * Fixed so that serialized drafts stay readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = -5798757782962279674L;
    /**
     * A boxed Long, so it can be null, as it is after the no-arg constructor; unboxing it to a
     * long at that point throws NullPointerException.
     */
    private Long draft_id;
    private int type, themeId;
    private String title, content, siteId, siteName, subjectId, subjectName, poster;
    private long updateTime;
    private List<String> picList;

    /**
     * The parameter order differs from the field order: updateTime comes right after title, and
     * themeId comes after subjectName. Several Strings and the two ints sit side by side, so
     * swapping arguments still compiles and silently stores the wrong values. picList is kept by
     * reference, not copied.
     */
    public DraftEntity(Long draft_id, int type, String title,long updateTime, String content, String siteId, String siteName, String subjectId, String subjectName, int themeId,List<String> picList,String poster) {
        this.draft_id = draft_id;
        this.type = type;
        this.title = title;
        this.updateTime = updateTime;
        this.content = content;
        this.siteId = siteId;
        this.siteName = siteName;
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.themeId = themeId;
        this.picList = picList;
        this.poster = poster;
    }
    /**
     * Leaves type, themeId and updateTime at 0 and every object field null, including picList.
     */
    public DraftEntity(){
    }

    public String getContent() {
        return content;
    }

    public Long getDraft_id() {
        return draft_id;
    }

    public List<String> getPicList() {
        return picList;
    }

    public String getPoster() {
        return poster;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getThemeId() {
        return themeId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDraft_id(Long draft_id) {
        this.draft_id = draft_id;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
