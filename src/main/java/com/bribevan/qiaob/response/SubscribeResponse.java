/*
 * A response that adds a category, an id and a point string to the base response fields.
 */
package com.bribevan.qiaob.response;

import com.bribevan.qiaob.base.BaseResponse;

public class SubscribeResponse extends BaseResponse {

    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Starts as an empty string rather than null, unlike category and point.
     */
    public String id = "";

    public String point;
}
