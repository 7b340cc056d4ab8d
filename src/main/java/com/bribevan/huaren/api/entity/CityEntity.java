/*
 * Serializable record of a city with its code, name, image, save time and two lists of
 * ChannelEntity, one for buttons and one for channels. The nested converters give
 * FastJsonListConverter the element type for those list fields.
 */
package com.bribevan.huaren.api.entity;

import com.bribevan.huaren.dao.FastJsonListConverter;

import java.io.Serializable;
import java.util.List;

public class CityEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible changes to the
     * class; changing it makes earlier copies fail to deserialize.
     */
    private static final long serialVersionUID = -8696426452779067118L;
    private String code;
    private String name;
    private String img;
    private long savetime;

    private List<ChannelEntity> buttons;

    private List<ChannelEntity> channel;
    /**
     * Takes savetime exactly as given, so a copy rebuilt from stored values keeps its original
     * time.
     */
    public CityEntity(String code, String name, String img, long savetime,
            List<ChannelEntity> buttons, List<ChannelEntity> channel) {
        this.code = code;
        this.name = name;
        this.img = img;
        this.savetime = savetime;
        this.buttons = buttons;
        this.channel = channel;
    }
    public CityEntity(){
        // Stamps the current time in milliseconds, so an object made with this constructor records
        // when it was created unless setSavetime or a deserializer later overwrites it.
        savetime = System.currentTimeMillis();
    }

    public List<ChannelEntity> getButtons() {
        return buttons;
    }

    public List<ChannelEntity> getChannel() {
        return channel;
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

    public long getSavetime() {
        return savetime;
    }

    public void setButtons(List<ChannelEntity> buttons) {
        this.buttons = buttons;
    }

    public void setChannel(List<ChannelEntity> channel) {
        this.channel = channel;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSavetime(long savetime) {
        this.savetime = savetime;
    }

    /**
     * Both converters pass ChannelEntity.class because buttons and channel hold the same element
     * type; apart from their names they are identical.
     */
    public static class ChannelListConverter extends FastJsonListConverter<ChannelEntity> {
        public ChannelListConverter() {
            super(ChannelEntity.class);
        }
    }

    public static class ButtonListConverter extends FastJsonListConverter<ChannelEntity> {
        public ButtonListConverter() {
            super(ChannelEntity.class);
        }
    }
}
