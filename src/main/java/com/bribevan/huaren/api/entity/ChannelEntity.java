/*
 * Built either from backend data or by hand. The one-argument constructor gives a name-only entry
 * whose other fields stay null. It is Serializable, and the city table stores lists of it as text.
 */
package com.bribevan.huaren.api.entity;

import java.io.Serializable;

/**
 * A channel or menu button of a site. type is "native" for channels the app shows itself.
 */
public class ChannelEntity implements Serializable {
    private String name;
    private String code;
    private String type;
    private String img;
    private String url;
    /**
     * Has a getter but no setter, so it stays false unless deserialization fills it.
     */
    private boolean isSelected;

    public ChannelEntity(String name) {
        this.name = name;
    }

    public ChannelEntity(String name, String code, String type, String img, String url) {
        this.name = name;
        this.code = code;
        this.type = type;
        this.img = img;
        this.url = url;
    }

    public String getCode() {
        return code;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
