/*
 * Generic page of results: the items of type T and whether this is the last page.
 */
package com.bribevan.huaren.api.entity;

import java.util.List;

public class ListEntity<T> {
    // isLastPage 是否是最后一页，list 数据列表
    private boolean isLastPage;
    /**
     * Null until set; unlike CollectListEntity, no empty list is created here.
     */
    private List<T> list;

    public List<T> getList() {
        return list;
    }
    public boolean isLastPage() {
        return isLastPage;
    }
    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
