/*
 * Lays out one barcode image under an optional label line, in a vertical column centred
 * horizontally. The constructor builds both child views, and setBarcode fills them. A caller
 * creates the view, calls setBarcode, and may call applyTheme and setAccessibilityLabel in any
 * order.
 */
package com.brivitra.patientengagement.infectioncontrol.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.IPETheme;

/**
 * One QR code of the COVID record, with the label of its set ("1 of 3") above it when the record
 * needs more than one code.
 */
public class BarcodeView extends LinearLayout {
    private final TextView labelView;
    private final ImageView barcodeImage;

    public BarcodeView(Context context) {
        this(context, null);
    }

    public BarcodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        barcodeImage = new ImageView(context);
        barcodeImage.setAdjustViewBounds(true);
        barcodeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The image box is a fixed square of 260 density-independent pixels, converted with the
        // screen density: at density 2.0 it is 520 by 520 pixels, and FIT_CENTER scales the bitmap
        // inside it while keeping its aspect ratio.
        int size = (int) (260 * getResources().getDisplayMetrics().density);
        addView(barcodeImage, new LayoutParams(size, size));
    }

    /**
     * Shows the code; a null label hides the label line.
     */
    public void setBarcode(@Nullable Bitmap barcode, @Nullable String setLabel) {
        barcodeImage.setImageBitmap(barcode);
        labelView.setText(setLabel);
        // GONE rather than INVISIBLE, so a null label takes no space and the image moves up to the
        // top of the column.
        labelView.setVisibility(setLabel == null ? View.GONE : View.VISIBLE);
    }

    public void applyTheme(@Nullable IPETheme theme) {
        // With a null theme the label keeps its current colour; only the label is tinted, never
        // the image.
        if (theme != null) {
            labelView.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        }
    }

    public void setAccessibilityLabel(String accessibilityLabel) {
        // The description goes on the image rather than the whole layout, so accessibility
        // services announce it for the barcode itself.
        barcodeImage.setContentDescription(accessibilityLabel);
    }
}
