package com.brivitra.patientengagement.homepage.header;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brivitra.patientengagement.core.callbacks.DrawableImage;
import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.menu.quicklink.QuickLinkView;

/**
 * View for Covid quick link
 */
public final class CovidQuickLinkView extends QuickLinkView {
    private final DrawableImage qrCodeIconSource;
    private final DrawableImage covidIconSource;

    public CovidQuickLinkView(Context context) {
        super(context);

        // Both sources are built once and reused on every bindViews().
        qrCodeIconSource = new DrawableImage(context, R.drawable.qr_code);
        covidIconSource = new DrawableImage(context, R.drawable.covid_status_white_circle_background);
    }

    @Override
    protected void updateContent() {
        // super.updateContent() must run first, because the lines below override the text, icon and
        // visibility it sets.
        super.updateContent();

        // The Covid item has no display text of its own, so the label is set here.
        textView.setText(R.string.wp_home_covid_quick_link);

        // Set qr code icon, tinted with the quick link model's color
        iconView.loadImage(qrCodeIconSource, null, null, null, new ImageLoaderImageView.BitmapTransformer() {
            @Override
            public Drawable transform(BitmapDrawable bitmapDrawable) {
                // Tint the drawable with quick link model color.
                if (item != null && bitmapDrawable != null) {
                    // Without a model, the drawable is returned untinted.
                    UiThemeUtils.tintDrawable(bitmapDrawable, item.getIconColor());
                }
                return bitmapDrawable;
            }
        });

        // Set circle to white background
        ImageLoaderImageView covidIconView = (ImageLoaderImageView) findViewById(R.id.wp_quicklink_secondary_icon);
        // No transformer, so this icon keeps its own colors.
        if (covidIconView != null) {
            covidIconView.loadImage(covidIconSource, null, null, null, null);
            covidIconView.setVisibility(VISIBLE);
        }

        // Make Qr code and Covid icon show
        iconView.setVisibility(VISIBLE);

        // The whole circle carries the accessibility title.
        circleLayout.setBackground(circleBackground);

        circleLayout.setContentDescription(getResources().getString(R.string.wp_home_onboarding_covid_quick_access_title));
    }

    /**
     * Get the covid icon model
     * @return Icon source for Covid quick link view
     */
    public final DrawableImage getCovidIconSource() {
        return covidIconSource;
    }

    /**
     * Get the qr code model
     * @return Qr Code image model as source for covid quick link view
     */
    public final DrawableImage getQRCodeIconSource() {
        return qrCodeIconSource;
    }
}
