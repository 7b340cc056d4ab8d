/*
 * One page of favourites that holds merchant entries and news entries together, plus a flag
 * marking the last page.
 */
package com.bribevan.huaren.api.entity;

import java.util.ArrayList;
import java.util.List;

public class CollectListEntity {
    private boolean isLastPage;
    /**
     * Both lists start empty, so they stay non-null until a setter or deserializer stores null.
     * The setters keep the caller's list itself without copying it.
     */
    private List<MerchantListEntity> serviceList = new ArrayList<>();
    private List<NewsListEntityHuaren> docList = new ArrayList<>();

    public List<NewsListEntityHuaren> getDocList() {
        return docList;
    }

    public List<MerchantListEntity> getServiceList() {
        return serviceList;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setDocList(List<NewsListEntityHuaren> docList) {
        this.docList = docList;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public void setServiceList(List<MerchantListEntity> serviceList) {
        this.serviceList = serviceList;
    }
}
