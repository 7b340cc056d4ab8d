/*
 * Pairs a page of stories with a list of recommended subjects so that one result carries both.
 * Both are set in the constructor and can be replaced through setters, and nothing here checks
 * either for null.
 */
package com.bribevan.huaren.api.entity;

import java.util.List;

public class WrapStoryList {
    private ListEntity<StoryListEntity> storyList;

    private List<RecommendSubjectEntity> recommendSubjectList;

    /**
     * There is no no-arg constructor, so each instance needs both values when it is created.
     */
    public WrapStoryList(ListEntity<StoryListEntity> storyList, List<RecommendSubjectEntity> recommendSubjectList) {
        this.storyList = storyList;
        this.recommendSubjectList = recommendSubjectList;
    }

    public List<RecommendSubjectEntity> getRecommendSubjectList() {
        return recommendSubjectList;
    }

    public ListEntity<StoryListEntity> getStoryList() {
        return storyList;
    }

    public void setRecommendSubjectList(List<RecommendSubjectEntity> recommendSubjectList) {
        this.recommendSubjectList = recommendSubjectList;
    }

    public void setStoryList(ListEntity<StoryListEntity> storyList) {
        this.storyList = storyList;
    }
}
