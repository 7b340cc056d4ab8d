/*
 * Describes one task in a list of tasks: its code and name, the condition text, the points it
 * gives, and progress as completedNum out of totalNum plus a separate completed flag. It has only
 * getters and setters, and the class does not derive the flag from the counts, so both must be
 * set.
 */
package com.bribevan.huaren.api.entity;

public class TaskListEntity {
    /**
     * Stored on its own, so completedNum reaching totalNum does not change it here.
     */
    private boolean completed;
    private int completedNum;
    private String condition;
    private int points;
    private String taskCode;
    private String taskName;
    private int totalNum;

    public int getCompletedNum() {
        return completedNum;
    }

    public String getCondition() {
        return condition;
    }

    public int getPoints() {
        return points;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCompletedNum(int completedNum) {
        this.completedNum = completedNum;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
