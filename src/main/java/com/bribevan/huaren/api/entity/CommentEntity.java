/*
 * Holds one review: its text and time, the reporter's details, the service it is about, a score
 * and image URLs. getItemType always returns 0, so every comment uses the same row type in a
 * multi-type adapter.
 */
package com.bribevan.huaren.api.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CommentEntity implements MultiItemEntity {
    /**
     * When these String fields are parsed by the Gson in RetrofitClient, a JSON null becomes "". A
     * missing key still leaves the field null, so code that reads them must allow for null.
     */
    private String content,createTime,reporterHeaderPic,reporterId,reporterName,serviceCateCode,
            serviceCateName ,serviceId ,serviceImg ,serviceName ,serviceRecom ;
    /**
     * Stored as a double, so a fractional score such as 4.5 is kept; a score that is never set
     * reads as 0.0.
     */
    private double score;
    /**
     * The setter stores the given list itself and the getter returns that same list, so the
     * caller's later changes show through. It is null until set.
     */
    private List<String> imgs;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getReporterHeaderPic() {
        return reporterHeaderPic;
    }

    public String getReporterId() {
        return reporterId;
    }

    public String getReporterName() {
        return reporterName;
    }

    public double getScore() {
        return score;
    }

    public String getServiceCateCode() {
        return serviceCateCode;
    }

    public String getServiceCateName() {
        return serviceCateName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceImg() {
        return serviceImg;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceRecom() {
        return serviceRecom;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setReporterHeaderPic(String reporterHeaderPic) {
        this.reporterHeaderPic = reporterHeaderPic;
    }

    public void setReporterId(String reporterId) {
        this.reporterId = reporterId;
    }

    public void setReporterName(String reporterName) {
        this.reporterName = reporterName;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setServiceCateCode(String serviceCateCode) {
        this.serviceCateCode = serviceCateCode;
    }

    public void setServiceCateName(String serviceCateName) {
        this.serviceCateName = serviceCateName;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceImg(String serviceImg) {
        this.serviceImg = serviceImg;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceRecom(String serviceRecom) {
        this.serviceRecom = serviceRecom;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
