/*
 * Shows a provider portrait through the inherited image loading. An initials drawable built from
 * the first character of the name serves as the placeholder, and the loaded bitmap is wrapped in
 * the same drawable type with a blank initial.
 */
package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.callbacks.ProviderImage;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;

public class ProviderImageView extends ImageLoaderImageView {

    public ProviderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProviderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Drawable createInitialsDrawable(String name, final int width, final int height, final int textSize) {
        // A null or blank name gives a space, so the placeholder carries no letter.
        final char initials = (!StringUtils.isBlankText(name)) ? name.charAt(0) : ' ';
        return new InitialsDrawable(getContext(), null, initials, width, height, textSize);
    }

    public void loadDefaultImage(ProviderImage provider, String name, PatientContext patContext) {
        loadImageWithColors(provider, name, patContext,
                getContext().getResources().getColor(R.color.wp_portrait_default_background),
                getContext().getResources().getColor(R.color.wp_portrait_default_background), 1);
    }

    public void loadImageWithSize(final ProviderImage provider, final String name, final PatientContext patContext, final int width, final int height) {
        loadImageWithColors(provider, name, patContext, width, width ,height);
    }

    public void loadImageWithColors(final ProviderImage provider, final String name, final PatientContext patContext, final int width, final int height, final int textSize) {
        loadImage(provider, patContext, createInitialsDrawable(name, width, height, textSize), null, new BitmapTransformer() {
            @Override
            public Drawable transform(BitmapDrawable drawable) {
                // The loaded bitmap is wrapped in an InitialsDrawable with the same width, height
                // and text size as the placeholder, and a space in place of the initial.
                return new InitialsDrawable(getContext(), drawable.getBitmap(), ' ', width, height, textSize);
            }
        });
    }
}
