/*
 * Shows an error message as a banner: tapping the banner surface opens details and its close
 * button dismisses it, and both actions are reported through ErrorBannerListener. initViews
 * inflates the layout and wires the two click handlers once. setBannerText fills both the normal
 * text and the large-font text, then installs a layout listener that, after each layout, shows
 * only one of them depending on how many lines the normal text takes.
 */
package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

/**
 * View to be used as a banner for providing an error message to the user.
 */
public class H2GErrorBannerView extends FrameLayout {

    /**
     * Both callbacks are skipped while no listener is set, and the view does not hide itself on
     * either one.
     */
    public interface ErrorBannerListener {
        void onDismiss();
        void onDetailsClick();
    }

    private View container;
    private TextView bannerText;
    private TextView largeFontText;
    private TextView tapForDetailsText;
    private LinearLayout largeFontContainer;
    private ImageView dismissButton;

    private ErrorBannerListener listener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public H2GErrorBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public H2GErrorBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout's root must be a FrameLayout for this cast; it is stretched to fill this
        // view.
        container = (FrameLayout)LayoutInflater.from(context).inflate(R.layout.wp_h2g_banner, null);
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView warningView = container.findViewById(R.id.wp_warning_image);
        dismissButton = container.findViewById(R.id.wp_dismiss_button);
        bannerText = container.findViewById(R.id.wp_banner_text);
        largeFontContainer = container.findViewById(R.id.wp_banner_text_large_font_container);
        largeFontText = container.findViewById(R.id.wp_banner_text_large_font);
        tapForDetailsText = container.findViewById(R.id.wp_banner_text_tap_for_detail);

        Drawable closeButtonDrawable = getResources().getDrawable(R.drawable.action_x);
        // Tints the close icon grey before it is set on the button.
        UiThemeUtils.tintDrawable(closeButtonDrawable,
                getResources().getColor(R.color.wp_Grey));

        dismissButton.setContentDescription(getResources().getString(R.string.wp_community_dismiss_error));
        dismissButton.setImageDrawable(closeButtonDrawable);
        // The tag gives the dismiss button a fixed lookup key, separate from its localized content
        // description.
        dismissButton.setTag("ACCESSIBILITY_H2G_ERROR_BANNER_DISMISS");

        // A tap anywhere on the banner outside the dismiss button requests details.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailsClick();
                }

            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setBannerText(String text) {
        bannerText.setText(text);
        largeFontText.setText(text);

        String tapForDetailsTextLocalized = getResources().getString(R.string.wp_community_tap_for_details_message);
        tapForDetailsText.setText(tapForDetailsTextLocalized);

        // Removes the listener left by an earlier call, so repeated calls do not stack listeners.
        if (layoutListener != null) {
            bannerText.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: text that wraps to 5 lines hides the normal text and shows the
                // large-font container with its tap-for-details line; 3 lines or fewer do the
                // reverse. The listener stays registered, so this check runs again on every layout
                // pass.
                if (bannerText.getLineCount() > 3) {
                    bannerText.setVisibility(View.GONE);
                    largeFontContainer.setVisibility(View.VISIBLE);
                } else {
                    largeFontContainer.setVisibility(View.GONE);
                    bannerText.setVisibility(View.VISIBLE);
                }
            }
        };
        bannerText.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setListener(ErrorBannerListener listener) {
        this.listener = listener;
    }
}
