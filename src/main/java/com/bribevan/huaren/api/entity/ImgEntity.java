/*
 * Image item for a preview viewer: a URL plus the on-screen bounds of its thumbnail, passed
 * between components as a Parcelable. getVideoUrl always returns null, so no item carries a video.
 */
package com.bribevan.huaren.api.entity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.previewlibrary.enitity.IThumbViewInfo;

public class ImgEntity implements IThumbViewInfo {
    private String url;
    private Rect mBounds;

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Nullable
    @Override
    public String getVideoUrl() {
        return null;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setmBounds(Rect mBounds) {
        this.mBounds = mBounds;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes url first and then the bounds; the Parcel constructor must read them in the same
        // order, or the fields come back mixed up.
        dest.writeString(this.url);
        dest.writeParcelable(this.mBounds, flags);
    }

    public ImgEntity() {
    }

    protected ImgEntity(Parcel in) {
        this.url = in.readString();
        // Uses Rect's class loader to rebuild the bounds; a null Rect written out reads back as
        // null.
        this.mBounds = in.readParcelable(Rect.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, so it must stay
     * public and keep that name.
     */
    public static final Parcelable.Creator<ImgEntity> CREATOR = new Parcelable.Creator<ImgEntity>() {
        @Override
        public ImgEntity createFromParcel(Parcel source) {
            return new ImgEntity(source);
        }

        @Override
        public ImgEntity[] newArray(int size) {
            return new ImgEntity[size];
        }
    };
}
