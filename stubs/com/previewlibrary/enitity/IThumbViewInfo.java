// Stand-in for ZoomPreviewPicture's IThumbViewInfo (com.previewlibrary.enitity), which no registry here
// serves: one image handed to the preview.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();

    String getVideoUrl();
}
