/*
 * Records one read item as a newsId, a JSON string, a long time and an int type. It is filled
 * through the four-argument constructor or through setters.
 */
package com.bribevan.huaren.api.entity;

public class ReadHistoryEntity {
    private String newsId;
    /**
     * Stored as an opaque string. Nothing here parses it.
     */
    private String json;
    /**
     * Primitive long, left at 0 by the empty constructor.
     */
    private long time;
    private int type;

    public ReadHistoryEntity(String newsId, String json, long time, int type) {
        this.newsId = newsId;
        this.json = json;
        this.time = time;
        this.type = type;
    }

    /**
     * Leaves newsId and json null, and time and type at 0.
     */
    public ReadHistoryEntity() {
    }

    public String getJson() {
        return json;
    }

    public String getNewsId() {
        return newsId;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
