/*
 * Describes one submitted photo or video document. It holds text fields such as title, topic,
 * category, location, description, status and submit time, and a file count. It also holds several
 * string lists for image URLs and sizes, original video names and URLs, transcode job ids, video
 * sizes and video URLs. Each list is a separate field that is stored and returned as given.
 * Nothing here checks that sizes line up with URLs or that the lists have equal lengths. Sizes are
 * strings, so a caller doing arithmetic on them must parse them first.
 */
package com.bribevan.huaren.api.entity;

import java.util.List;

public class PhotoDocEntity {
    private String category;
    private String desc;
    /**
     * Primitive, so it reads 0 when absent. Nothing compares it with the sizes of the lists.
     */
    private int fileNum;
    private String id;
    /**
     * Null until setImgArr is called. The setter keeps the caller's list reference.
     */
    private List<String> imgArr;
    /**
     * Sizes are held as strings. For example, a value such as "2048" needs parsing before any sum.
     */
    private List<String> imgFileSizeArr;
    private String location;
    private List<String> originalVideoNameArr;
    private List<String> originalVideoUrlArr;
    /**
     * Raw string with no date parsing.
     */
    private String submitTime;
    private String topic;
    private String title;
    /**
     * Like the other lists, each entry is an opaque string that nothing here inspects.
     */
    private List<String> transcodeJobIdArr;
    private List<String> videoFileSizeArr;
    private List<String> videoUrlArr;
    /**
     * Free-form status string, not an enum, so any value the server sends is accepted.
     */
    private String docStatus;

    public String getCategory() {
        return category;
    }

    public String getDesc() {
        return desc;
    }

    public String getDocStatus() {
        return docStatus;
    }

    public int getFileNum() {
        return fileNum;
    }

    public String getId() {
        return id;
    }

    public List<String> getImgArr() {
        return imgArr;
    }

    public List<String> getImgFileSizeArr() {
        return imgFileSizeArr;
    }

    public String getLocation() {
        return location;
    }

    public List<String> getOriginalVideoNameArr() {
        return originalVideoNameArr;
    }

    public List<String> getOriginalVideoUrlArr() {
        return originalVideoUrlArr;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public List<String> getTranscodeJobIdArr() {
        return transcodeJobIdArr;
    }

    public List<String> getVideoFileSizeArr() {
        return videoFileSizeArr;
    }

    public List<String> getVideoUrlArr() {
        return videoUrlArr;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDocStatus(String docStatus) {
        this.docStatus = docStatus;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgArr(List<String> imgArr) {
        this.imgArr = imgArr;
    }

    public void setImgFileSizeArr(List<String> imgFileSizeArr) {
        this.imgFileSizeArr = imgFileSizeArr;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOriginalVideoNameArr(List<String> originalVideoNameArr) {
        this.originalVideoNameArr = originalVideoNameArr;
    }

    public void setOriginalVideoUrlArr(List<String> originalVideoUrlArr) {
        this.originalVideoUrlArr = originalVideoUrlArr;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTranscodeJobIdArr(List<String> transcodeJobIdArr) {
        this.transcodeJobIdArr = transcodeJobIdArr;
    }

    public void setVideoFileSizeArr(List<String> videoFileSizeArr) {
        this.videoFileSizeArr = videoFileSizeArr;
    }

    public void setVideoUrlArr(List<String> videoUrlArr) {
        this.videoUrlArr = videoUrlArr;
    }
}
