/*
 * Wraps an already-decoded BitmapDrawable as an ImageSource, either given directly or built from a
 * drawable resource id. ImageLoader hands it straight to the listener, with no network fetch or
 * cache.
 */
package com.brivitra.patientengagement.core.callbacks;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

public class DrawableImage implements ImageSource
{
    private BitmapDrawable drawable;

    public BitmapDrawable getDrawable() {
        return drawable;
    }

    public DrawableImage(BitmapDrawable drawable) {
        this.drawable = drawable;
    }

    public DrawableImage(Context context, int resId) {
        this.drawable = UiThemeUtils.drawableResToBitmapDrawable(context, resId);
    }

    @Override
    public String getImageURL() {
        return null;
    }
}
