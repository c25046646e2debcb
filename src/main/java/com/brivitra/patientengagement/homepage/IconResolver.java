/*
 * Turns an icon string into an image source. Web addresses become URL images with a .png suffix
 * ensured, and strings starting with "~/" are joined to a value taken from the current
 * organization. Any other string is looked up as a drawable resource name. Blank or unresolvable
 * input gives null, and so does a missing organization or value in the "~/" case.
 */
package com.brivitra.patientengagement.homepage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.brivitra.patientengagement.core.callbacks.DrawableImage;
import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.callbacks.UrlImage;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

public class IconResolver {

    /**
     * Gets a drawable from application resources based on a name.
     * @param context The current context.
     * @param imageName The filename of the image, without its extension.
     * @return A bitmap drawable for the resource, or null if none is found.
     */
    public static BitmapDrawable getDrawableByName(Context context, String imageName) {
        // A blank name or a null context skips the lookup and returns null.
        if(!StringUtils.isBlankText(imageName) && context != null) {
            // getIdentifier returns 0 when no drawable has that name.
            int resId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
            if(resId != 0) {
                return UiThemeUtils.drawableResToBitmapDrawable(context, resId);
            }
        }

        return null;
    }

    public static ImageSource createIcon(Context context, String iconString) {
        if(StringUtils.isBlankText(iconString)) {
            return null;
        } else if((iconString.length() > 4 && iconString.substring(0,4).equalsIgnoreCase("http"))) {
            final String url;
            if (!iconString.substring(iconString.length() - 4, iconString.length()).equalsIgnoreCase(".png")) {
                url = iconString + ".png";
            } else {
                url = iconString;
            }
            return new UrlImage() {

                @Override
                public String getImageURL() {
                    return url;
                }
            };

        } else if((iconString.length() > 2 && iconString.substring(0,2).equalsIgnoreCase("~/"))) {
            // Without an organization context or an organization, there is no base to join, so no
            // icon is produced.
            if (SessionStore.getInstance().getOrganizationContext() == null ||
                    SessionStore.getInstance().getOrganizationContext().getOrganization() == null) {
                return null;
            }
            String supportEmail = SessionStore.getInstance().getOrganizationContext().getOrganization().getSupportEmail();
            if (supportEmail == null) {
                return null;
            }
            final String url;
            // Same case-insensitive suffix test as in the http branch.
            if (!iconString.regionMatches(true, iconString.length() - 4, ".png", 0, 4)) {
                // The "~/" prefix is stripped and the rest is appended to the getSupportEmail
                // value. A base of "B/" with "~/img/a" gives "B/img/a.png".
                url = supportEmail+iconString.substring(2)+".png";
            } else {
                url = supportEmail+iconString.substring(2);
            }
            return new UrlImage() {
                @Override
                public String getImageURL() {
                    return url;
                }
            };
        } else {
            // Any other string is treated as a drawable resource name.
            final BitmapDrawable drawable = getDrawableByName(context, iconString);
            if (drawable!=null) {
                return new DrawableImage(drawable);
            } else {
                return null;
            }

        }
    }
}
