/*
 * Holds one chat row: an answer, its chat id, a list of questions and a loading flag. getItemType
 * returns the stored itemType, which a multi-type list adapter uses to choose the row layout, so
 * the value must be set before the row is shown.
 */
package com.bribevan.huaren.api.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ChatEntity implements MultiItemEntity {
    private String answer;
    private String chatId;
    private int itemType;
    private List<String> questionList;

    public String getAnswer() {
        return answer;
    }

    public String getChatId() {
        return chatId;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public List<String> getQuestionList() {
        return questionList;
    }

    /**
     * Stays false until setLoading is called.
     */
    public boolean isLoading() {
        return isLoading;
    }

    private boolean isLoading;

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setQuestionList(List<String> questionList) {
        this.questionList = questionList;
    }
}
