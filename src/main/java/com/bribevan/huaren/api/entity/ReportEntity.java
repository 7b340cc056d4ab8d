/*
 * name comes from the data; isSelected starts false and is the one field the list changes, through
 * setSelected.
 */
package com.bribevan.huaren.api.entity;

/**
 * A report reason; isSelected is row state.
 */
public class ReportEntity {
    private String name;
    private boolean isSelected;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
