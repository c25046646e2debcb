package com.brivitra.patientengagement.core.session;

import android.content.Context;
import android.graphics.Bitmap;

import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

/**
 * The interface for any user
 */
public interface Person {
    /**
     * Get nick name of person
     * @return String
     */
    String getNickname();

    /**
     * get nickname
     */
    String getNickname(Context context, boolean shouldCapitalize);

    /**
     * get textColor
     */
    int getTextColor(Context context);

    /**
     * get webservice url for method
     */
    String getWebServiceUrl(UrlType method);

    /**
     * Update nickname
     */
    void updateNickname(String nickname);

    /**
     * Update color index
     */
    void updateColorIndex(int colorIndex);

    /**
     * Update photo
     */
    void updatePhoto(Bitmap photoImage);

    /**
     * get photo
     */
    Bitmap getPhoto(Context context);


    /**
     * Get person color
     * @return int
     */
    int getColor(Context context);

    /**
     * get person id
     * @return String
     */
    String getIdentifier();

    /**
     * get person name
     * @return String
     */
    String getFullname();

    /**
     * Optionally get the photo image adjusted for initials
     */
    Bitmap getPhoto(Context context, boolean withAlternateColorForInitialsPhoto);
}
