/*
 * Fills a visit card with a stacked date, a start time, the provider, and the department with an
 * arrival-location line; each line is hidden when its text is blank. Views are looked up on the
 * first bind, which also saves the time text's layout colour. A null visit clears the date stack
 * and hides every row. The date stack can also be rebound on its own with its override flag.
 */
package com.brivitra.patientengagement.homepage.itemfeed.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.VisitDisplayDetails;

/**
 * A control for displaying the details of a visit.
 */
public class FeedVisitDetailsControl extends LinearLayout {

    private StackedDateView dateStack;
    private TextView departmentName;
    private TextView departmentSubtext;
    private TextView providerName;
    private TextView timeText;
    /**
     * Layout default colour of the time text, captured once in initViews. Each non-null bind
     * restores it, undoing any earlier setTimeTextColor.
     */
    private int timeTextColor;
    private LinearLayout providerContainer;
    private LinearLayout departmentContainer;
    private LinearLayout startsAtContainer;

    public FeedVisitDetailsControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedVisitDetailsControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initViews() {
        departmentName = findViewById(R.id.wp_department_name);
        departmentSubtext = findViewById(R.id.wp_department_subtext);
        providerName = findViewById(R.id.wp_provider_name);
        timeText = findViewById(R.id.wp_starts_at);
        timeTextColor = timeText.getCurrentTextColor();
        providerContainer = findViewById(R.id.wp_provider_container);
        departmentContainer = findViewById(R.id.wp_department_container);
        startsAtContainer = findViewById(R.id.wp_starts_at_container);
        dateStack = findViewById(R.id.wp_date_stack);
    }

    /**
     * Non-null details rebuild every row from the visit. Null details clear the date and hide the
     * four rows but leave the old texts in the hidden views.
     */
    public void bind(@Nullable VisitDisplayDetails details) {
        if (departmentName == null) {
            initViews();
        }
        if (details != null) {
            dateStack.bind(details);
            // This tint overrides any colour from setVerticalDateStackTextColor each time non-null
            // details are bound while the session has an organization with a theme.
            if (SessionStore.getInstance().getOrganizationContext().getOrganization() != null
                    && SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme() != null) {
                IPETheme theme = SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme();
                dateStack.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
            }
            // Reset to the saved default so that a colour set for a previous item does not carry
            // over.
            setTimeTextColor(timeTextColor);

            if (StringUtils.isBlankText(details.getTimeDisplayText())) {
                startsAtContainer.setVisibility(GONE);
            } else {
                startsAtContainer.setVisibility(VISIBLE);
                timeText.setText(details.getTimeDisplayText());
            }

            if (StringUtils.isBlankText(details.getProviderDisplayText())) {
                providerContainer.setVisibility(GONE);
            } else {
                providerContainer.setVisibility(VISIBLE);
                providerName.setText(details.getProviderDisplayText());
            }

            if (StringUtils.isBlankText(details.getDepartmentDisplayText())) {
                departmentContainer.setVisibility(GONE);
            } else {
                departmentContainer.setVisibility(VISIBLE);
                departmentName.setText(details.getDepartmentDisplayText());
            }

            // The arrival location is toggled on its own, separately from whether the department
            // name is blank.
            if (StringUtils.isBlankText(details.getArrivalLocationDisplayText())) {
                departmentSubtext.setVisibility(GONE);
            } else {
                departmentSubtext.setVisibility(VISIBLE);
                departmentSubtext.setText(details.getArrivalLocationDisplayText());
            }

        } else {
            dateStack.clear();
            startsAtContainer.setVisibility(GONE);
            providerContainer.setVisibility(GONE);
            departmentContainer.setVisibility(GONE);
            departmentSubtext.setVisibility(GONE);
        }
    }

    /**
     * Rebinds only the date stack, with its override flag set.
     * @param details Details of the visit
     */
    public void bindDateStack(@Nullable VisitDisplayDetails details) {
        // Does not look up views itself, so an earlier bind is required. The details, null or not,
        // go straight to the date stack.
        dateStack.bindWithOverride(details, true);
    }

    /**
     * Lasts only until the next non-null bind, which restores the saved default colour.
     */
    public void setTimeTextColor(int color) {
        timeText.setTextColor(color);
    }

    public void setVerticalDateStackTextColor(int color) {
        dateStack.setTextColor(color);
    }
}
