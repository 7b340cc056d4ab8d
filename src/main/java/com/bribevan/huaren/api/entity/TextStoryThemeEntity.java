/*
 * Bundles the look of one text-story theme: colors kept as strings, drawable resource ids kept as
 * ints, and the type and theme id that identify it. A single constructor sets all nine values, and
 * setters can change any of them later. No value is checked or converted here, so color strings
 * reach whatever parses them exactly as given.
 */
package com.bribevan.huaren.api.entity;

import androidx.annotation.DrawableRes;

public class TextStoryThemeEntity {
    private int type;
    private int themeId;
    private String textColor;
    private String hintColor;
    private String backgroundColor;
    @DrawableRes
    private int background;

    //Item标签背景
    @DrawableRes
    private int tagBgDrawable;
    //Item标签字体颜色
    private String tagTextColor;
    //Item标签图标
    @DrawableRes
    private int tagIcon;

    /**
     * Argument order differs from field order: the background drawable id comes before the
     * background color string, and the three tag values come last. Swapping two ints, such as
     * background and tagBgDrawable, still compiles but shows the wrong image.
     */
    public TextStoryThemeEntity(int type, int themeId, String textColor, String hintColor,  int background, String backgroundColor, int tagBgDrawable, String tagTextColor, int tagIcon) {
        this.type = type;
        this.textColor = textColor;
        this.background = background;
        this.themeId = themeId;
        this.hintColor = hintColor;
        this.backgroundColor = backgroundColor;
        this.tagBgDrawable = tagBgDrawable;
        this.tagTextColor = tagTextColor;
        this.tagIcon = tagIcon;
    }

    /**
     * Marked as a drawable resource id, so lint flags a color or other int used where a drawable
     * is expected.
     */
    @DrawableRes
    public int getBackground() {
        return background;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getHintColor() {
        return hintColor;
    }

    public int getTagBgDrawable() {
        return tagBgDrawable;
    }

    public int getTagIcon() {
        return tagIcon;
    }

    public String getTagTextColor() {
        return tagTextColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getThemeId() {
        return themeId;
    }

    public int getType() {
        return type;
    }

    public void setBackground(@DrawableRes int background) {
        this.background = background;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setHintColor(String hintColor) {
        this.hintColor = hintColor;
    }

    public void setTagBgDrawable(int tagBgDrawable) {
        this.tagBgDrawable = tagBgDrawable;
    }

    public void setTagIcon(int tagIcon) {
        this.tagIcon = tagIcon;
    }

    public void setTagTextColor(String tagTextColor) {
        this.tagTextColor = tagTextColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
