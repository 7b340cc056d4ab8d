/*
 * Describes one merchant's details: address, hours, phone, price, comment count, score, tags, text
 * fields and a collected flag. The counts and amounts are boxed, so they can be null when absent.
 * getScore unboxes score with a 0 fallback. The collected flag is a primitive boolean that is
 * filled through a Boolean setter.
 */
package com.bribevan.huaren.api.entity;

import java.util.List;

public class MerchantDetailEntity {
    private String address;
    private String characteristic;
    /**
     * Primitive, so it reads false until set. setCollect unboxes its Boolean argument, so
     * setCollect(null) throws NullPointerException.
     */
    private boolean isCollect;
    /**
     * Boxed, so getCommentCount returns null rather than 0 when no count was set. A caller
     * unboxing it must check first.
     */
    private Integer commentCount;
    private String desc;
    private String img;
    private String name;
    private String openingHour;
    private String phone;
    /**
     * Boxed like commentCount: null when absent, so it needs a null check before arithmetic.
     */
    private Integer price;
    private String recommendation;
    /**
     * Boxed, so a missing score stays null here while getScore reports it as 0. For example, an
     * unset score reads 0.0 and a set 4.5 reads 4.5.
     */
    private Double score;
    /**
     * Null until setTag is called. The setter stores the caller's list reference itself.
     */
    private List<String> tag;

    public String getAddress() {
        return address;
    }

    public String getCharacteristic() {
        return characteristic;
    }

    /**
     * Named getCollect rather than isCollect, and returns the primitive flag.
     */
    public boolean getCollect() {
        return isCollect;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public String getDesc() {
        return desc;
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

    public String getPhone() {
        return phone;
    }

    public Integer getPrice() {
        return price;
    }

    public String getRecommendation() {
        return recommendation;
    }

    /**
     * Unboxes the Double score, returning 0 while score is null.
     */
    public double getScore() {
        return score == null ? 0 : score;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public void setCollect(Boolean collect) {
        isCollect = collect;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }
}
