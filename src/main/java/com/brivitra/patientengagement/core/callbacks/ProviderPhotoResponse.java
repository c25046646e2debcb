/*
 * Holds a provider photo parsed from a JSON response, either as raw bytes or as Base64 text, and
 * turns it into a BitmapDrawable. ImageLoader treats a null drawable from toDrawable as a failed
 * load.
 */
package com.brivitra.patientengagement.core.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.SerializedName;

class ProviderPhotoResponse {
    @SerializedName("ProviderPhoto")
    private byte[] photoBytes;

    @SerializedName("ProviderPhotoBase64")
    private String photoBase64;

    /**
     * Converts a webservice image response to a BitmapDrawable.
     *
     * @param context application context
     * @return BitmapDrawable or null if image could not be decoded
     */
    BitmapDrawable toDrawable(Context context) {
        byte[] imageBytes;
        // Base64 text wins when both fields are set; a blank string falls through to the raw
        // bytes.
        if(!StringUtils.isBlankText(photoBase64)){
            imageBytes = Base64.decode(this.photoBase64, Base64.DEFAULT);
        } else if(photoBytes != null) {
            imageBytes = this.photoBytes;
        } else {
            return null;
        }

        // decodeByteArray returns null for data that is not a valid image, so the method returns
        // null too.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        if(bitmap == null) {
            return null;
        } else {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
    }
}
