/*
 * A read-only holder of one slide as the backend sends it. There are no setters, so fields missing
 * from the data stay null and callers check them before use.
 */
package com.bribevan.huaren.api.entity;

/**
 * One carousel slide of a site's home page; type and url tell what a tap opens.
 */
public class HomeCarouseEntity {
    private String id;
    private String img;
    private String title;
    private String desc;
    private String type;
    private String url;

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
