/*
 * Shows one onboarding panel's title and description inside a scrolling container. The
 * constructors inflate a layout whose root must be a ScrollView and add it as this view's single
 * child. The two setters then fill the text views found inside that child.
 */
package com.brivitra.patientengagement.core.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.session.IPETheme;

public class OnboardingTextContentView extends ScrollView {
    private ScrollView contentLayout;
    private TextView titleView;
    private TextView descriptionView;

    public OnboardingTextContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OnboardingTextContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Applies the given theme to this OnboardingTextContentView.
     * @param theme Theme.
     */
    public void applyTheme(IPETheme theme) {
        // Colours only the title, using the theme's header text colour. The description keeps its
        // layout colour, and a null theme is not handled.
        titleView.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
    }

    /**
     * Sets the title and description for this onboarding panel.
     * @param title Title text.
     * @param description Description text.
     */
    public void setTitleAndDescription(String title, String description) {
        titleView.setText(title);
        descriptionView.setText(description);
    }

    private void initViews() {
        // Inflated with a null parent and then added with MATCH_PARENT layout params, so the child
        // fills this view.
        contentLayout = (ScrollView) LayoutInflater.from(getContext()).inflate(R.layout.wp_core_onboarding_text_content, null);
        addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        titleView = (TextView) contentLayout.findViewById(R.id.wp_title_text_view);
        descriptionView = (TextView) contentLayout.findViewById(R.id.wp_description_text_view);
    }
}
