package com.umeng.socialize.media;

/** Stand-in for the UMeng Share SDK's shared media (share service, not rebuilt): what all media carry. */
public abstract class BaseMediaObject {
    private UMImage thumb;

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumbImage() {
        return thumb;
    }
}
