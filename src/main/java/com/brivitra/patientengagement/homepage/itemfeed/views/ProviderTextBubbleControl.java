/*
 * Builds a feed bubble row in code and fills it from a ProviderTextBubbleViewModel. The row holds
 * an optional coloured tab, a square photo, and a column with a bold name and a date above the
 * text. The constructor creates every child once. bind only changes text, typeface, colour and
 * visibility, so a recycled control can be bound again with another model.
 */
package com.brivitra.patientengagement.homepage.itemfeed.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ProviderTextBubbleViewModel;

/**
 * A speech bubble under a feed item: the writer's photo and name, the date, and the preview of
 * what they wrote (or a note that there is no preview).
 */
public class ProviderTextBubbleControl extends LinearLayout {
    private final ImageLoaderImageView photoView;
    private final TextView nameView;
    private final TextView dateView;
    private final TextView textView;
    private final View tabView;

    public ProviderTextBubbleControl(Context context) {
        this(context, null);
    }

    public ProviderTextBubbleControl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Eight dp is converted to pixels with the display density and truncated, so density 2.75
        // gives 22 px. The same value sets the outer padding, the tab width (half of it) and the
        // gaps before the text column and before the date.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        tabView = new View(context);
        // The tab is added first so it sits at the leading edge. Its width is padding / 2 (11 px
        // in the example above), and it stretches to the row's full height.
        addView(tabView, new LayoutParams(padding / 2, LayoutParams.MATCH_PARENT));
        photoView = new ImageLoaderImageView(context, null);
        // The photo is a 40 dp square, so density 2 gives 80 px on each side.
        int photoSize = (int) (40 * getResources().getDisplayMetrics().density);
        addView(photoView, new LayoutParams(photoSize, photoSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        nameView = new TextView(context);
        nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
        dateView = new TextView(context);
        dateView.setPadding(padding, 0, 0, 0);
        header.addView(nameView);
        header.addView(dateView);
        textView = new TextView(context);
        texts.addView(header);
        texts.addView(textView);
        // Zero width with weight 1 makes the text column take only the space left after the tab
        // and photo, so long text wraps instead of widening the row.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void bind(ProviderTextBubbleViewModel model) {
        nameView.setText(model.getSenderName());
        dateView.setText(model.getDateText());
        // When the date text counts as blank, the date view is removed from layout, so no padded
        // empty gap follows the name.
        dateView.setVisibility(StringUtils.isBlankText(model.getDateText()) ? GONE : VISIBLE);
        // Both branches set the typeface explicitly; otherwise a rebound control would keep the
        // italic from an earlier no-preview model.
        if (model.hasNoPreview()) {
            textView.setText(R.string.wp_homepage_feed_no_preview);
            textView.setTypeface(null, Typeface.ITALIC);
        } else {
            textView.setText(model.getText());
            textView.setTypeface(null, Typeface.NORMAL);
        }
        // -1 means no tab colour. The tab is then GONE and takes no width, so the photo moves to
        // the edge.
        if (model.getTabColor() != -1) {
            tabView.setBackgroundColor(model.getTabColor());
            tabView.setVisibility(VISIBLE);
        } else {
            tabView.setVisibility(GONE);
        }
        // The photo shows only when the item behind the model is itself a ProviderImage; otherwise
        // the view is GONE and leaves no empty square.
        if (model.getProviderImage() != null) {
            photoView.setVisibility(VISIBLE);
            photoView.loadImage(model.getProviderImage(), model.getPatientContext(), null, null, null);
        } else {
            photoView.setVisibility(GONE);
        }
    }
}
