package com.brivitra.patientengagement.homepage.header;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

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
    protected void bindViews(View view) {
        // super.bindViews() must run first, because the lines below override the text, icon and
        // visibility it sets.
        super.bindViews(view);

        // Runs from the base constructor, before this class's fields are set, so the icon sources
        // are built here when they are not there yet.
        DrawableImage qrCodeIcon = qrCodeIconSource != null ? qrCodeIconSource : new DrawableImage(getContext(), R.drawable.qr_code);
        DrawableImage covidIcon = covidIconSource != null ? covidIconSource : new DrawableImage(getContext(), R.drawable.covid_status_white_circle_background);

        // Make Covid text invisible, as we want the contentDescription for the entire view rendered
        // at the end of bindViews().
        textView.setText("");

        // Set qr code icon, tinted with the quick link model's color
        iconView.loadImage(qrCodeIcon, null, null, null, new ImageLoaderImageView.BitmapTransformer() {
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
        ImageLoaderImageView covidIconView = (ImageLoaderImageView) view.findViewById(R.id.wp_quicklink_secondary_icon);
        // No transformer, so this icon keeps its own colors.
        if (covidIconView != null) {
            covidIconView.loadImage(covidIcon, null, null, null, null);
            covidIconView.setVisibility(VISIBLE);
        }

        // Make Qr code and Covid icon show
        iconView.setVisibility(VISIBLE);

        // The whole circle carries the accessibility title, since the name text is empty.
        circleLayout.setBackground(circleBackground);

        // Using circleBackground for the Covid quick link view to make it as a whole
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
