package com.brivitra.patientengagement.core.onboarding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.callbacks.ImageLoadListener;
import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * Header strip with the organization logo and a skip button; a skip tap goes to the listener given
 * to bind.
 */
public class OnboardingHeaderView extends LinearLayout {
    private UserContext userContext;
    private LinearLayout headerLayout;
    private TextView skipButton;
    private ImageView logoView;
    private OnboardingSkipListener skipListener;

    public OnboardingHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OnboardingHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Shows the skip button and sets its contentDescription. This is what will be read by the accessibility engine
     * when visiting this view.
     * @param skipDescription Description to set for the skip button.
     */
    public void setSkipDescription(String skipDescription) {
        skipButton.setVisibility(VISIBLE);
        if (!StringUtils.isBlankText(skipDescription)) {
            skipButton.setContentDescription(skipDescription);
        }
    }

    /**
     * Sends an accessibility focus event so screen readers move to the skip button.
     */
    public void focusSkipButton() {
        skipButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * Sets the padding of the inner content (not the whole header view)
     * @param left The padding on the left edge in pixels.
     * @param top The padding on the top edge in pixels.
     * @param right The padding on the right edge in pixels.
     * @param bottom The padding on the bottom edge in pixels.
     */
    public void setHeaderPadding(int left, int top, int right, int bottom) {
        headerLayout.setPadding(left, top, right, bottom);
    }

    /**
     * Binds a UserContext and a callback to this OnboardingHeaderView.
     * @param userContext Current UserContext, may be null.
     * @param skipListener Callback. May be null if the implementation need not handle
     *                    skip events.
     */
    public void bind(UserContext userContext, OnboardingSkipListener skipListener) {
        // Both arguments may be null; notifySkip ignores a null listener.
        this.userContext = userContext;
        this.skipListener =skipListener;
        // Styling and logo loading run on every bind, so binding twice starts a second image load.
        applyStyleAndLogo();
        setSkipLabel();
    }

    private void applyStyleAndLogo() {
        skipButton.setTextColor(getResources().getColor(R.color.wp_White));
        skipButton.setBackgroundColor(Color.TRANSPARENT);

        // Without an organization the logo view keeps its layout default and no load starts.
        if (userContext != null && userContext.getOrganization() != null) {
            userContext.getOrganization().loadImage(getContext(), new ImageLoadListener() {
                @Override
                public void onImageLoaded(BitmapDrawable image, ImageSource source) {
                    logoView.setImageDrawable(image);
                }

                @Override
                public void onImageFailed(ImageSource source) {
                    // INVISIBLE rather than GONE keeps the logo's space, so the header height does
                    // not change.
                    logoView.setVisibility(INVISIBLE);
                }
            }, false);
        }
    }

    private void notifySkip() {
        if (skipListener == null) {
            return;
        }

        skipListener.onSkip();
    }

    private void setSkipLabel() {
        skipButton.setText(R.string.wp_core_onboarding_skip);
    }

    private void initViews() {
        // Inflating with a null root drops the layout's root params, so explicit params are passed
        // to addView.
        headerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.wp_core_onboarding_header, null);
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        skipButton = (TextView) headerLayout.findViewById(R.id.wp_skip_button);
        logoView = (ImageView) headerLayout.findViewById(R.id.wp_logo_view);
        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySkip();
            }
        });
    }
}
