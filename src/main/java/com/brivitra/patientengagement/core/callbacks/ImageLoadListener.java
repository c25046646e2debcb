/*
 * Receives an async image load result: the decoded drawable with its source, or only the source on
 * failure.
 */
package com.brivitra.patientengagement.core.callbacks;

import android.graphics.drawable.BitmapDrawable;

public interface ImageLoadListener
{
    void onImageLoaded(BitmapDrawable drawable,ImageSource source);
    void onImageFailed(ImageSource source);
}
