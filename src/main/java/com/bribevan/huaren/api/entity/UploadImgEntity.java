/*
 * Tracks one local image through upload: a tag that identifies it, the paths of the original file
 * and its thumbnail, and the remote URL filled in later through setRemoteUrl. Equality rests only
 * on the tag, so List lookups such as indexOf or remove find an entry by tag.
 */
package com.bribevan.huaren.api.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class UploadImgEntity {
    private String uniqueTag;
    private String filePath;
    private String thumbPath;
    private String remoteUrl;

    public UploadImgEntity(String uniqueTag, String filePath, String thumbPath) {
        this.uniqueTag = uniqueTag;
        this.filePath = filePath;
        this.thumbPath = thumbPath;
    }

    /**
     * Returns true only when the other object is an UploadImgEntity whose tag is non-empty and
     * equals this tag. Paths and remote URL are ignored, and an argument with a null or empty tag
     * always gives false.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof UploadImgEntity) {
            final UploadImgEntity entity = (UploadImgEntity) obj;
            if (!TextUtils.isEmpty(entity.getUniqueTag())) {
                return entity.getUniqueTag().equals(this.uniqueTag);
            }
        }
        return false;
    }

    /**
     * 原图片文件路径
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 上传到远程服务器图片地址
     */
    public String getRemoteUrl() {
        return remoteUrl;
    }

    /**
     * 缩略图路径
     */
    public String getThumbPath() {
        return thumbPath;
    }

    /**
     * 用来本地文件标识
     */
    public String getUniqueTag() {
        return uniqueTag;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setUniqueTag(String uniqueTag) {
        this.uniqueTag = uniqueTag;
    }
}
