/*
 * Holds one merchant row for a list adapter through MultiItemEntity, plus a selection flag kept
 * next to the server fields. getItemType returns 0 for every instance, so all merchant rows share
 * a single view type. Unlike MerchantDetailEntity, score and commentCount are primitives that read
 * 0 when absent. price stays a boxed Integer that can be null.
 */
package com.bribevan.huaren.api.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MerchantListEntity implements MultiItemEntity {

    private String serviceId;
    //商户类别
    private String category;
    private String img;
    private String name;
    private String address;
    private String openingHour;
    /**
     * Boxed, so an unset price is null and must be checked before unboxing.
     */
    private Integer price;
    /**
     * Primitive, so a missing score and a real score of 0 both read 0.0.
     */
    private double score;
    /**
     * Primitive, so it is 0 when absent, never null.
     */
    private int commentCount;
    private String characteristic;
    private String recommendation;
    /**
     * Defaults to false. Only setSelected changes it, with no tie to the other fields.
     */
    private boolean isSelected;
    /**
     * Null until setTag is called. The setter keeps the caller's list reference.
     */
    private List<String> tag;


    public String getAddress() {
        return address;
    }

    public String getCategory() {
        return category;
    }

    public String getCharacteristic() {
        return characteristic;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getOpeningHour() {
        return openingHour;
    }

    public Integer getPrice() {
        return price;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public double getScore() {
        return score;
    }

    public String getServiceId() {
        return serviceId;
    }

    public List<String> getTag() {
        return tag;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpeningHour(String openingHour) {
        this.openingHour = openingHour;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    /**
     * Returns the constant 0 whatever the fields hold, so a multi-type adapter maps every merchant
     * row to the same layout.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
