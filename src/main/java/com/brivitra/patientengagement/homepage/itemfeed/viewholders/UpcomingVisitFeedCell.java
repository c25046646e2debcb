/*
 * Shows an upcoming visit: the visit type as a semi-bold header, the visit details control and a
 * watermark. When the visit is being monitored, a top-right icon is added. Clicking that icon
 * shows the monitoring text as a long toast. The icon is tinted with the organization's tint
 * colour when a theme exists, and started if its drawable is animatable.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.views.FeedVisitDetailsControl;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.UpcomingVisitFeedItem;

/**
 * This view will display visit details for an upcoming visit
 */
public class UpcomingVisitFeedCell extends FeedCell {

    private FeedVisitDetailsControl visitDetails;
    private ImageView watermark;

    public UpcomingVisitFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpcomingVisitFeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindItem(AbstractFeedItem item) {
        super.bindItem(item);
        if (item instanceof UpcomingVisitFeedItem) {
            UpcomingVisitFeedItem model = (UpcomingVisitFeedItem) item;
            displayTextControl.setSemiBoldText(model.getVisitTypeDisplayText());
            // Blank or null monitoring text skips all icon setup.
            if (!StringUtils.isBlankText(model.getVisitBeingMonitoredDisplayText())) {
                // Copied into a final local so the anonymous click listener can capture it.
                final String visitBeingMonitoredText = model.getVisitBeingMonitoredDisplayText();
                displayTextControl.setTopRightIcon(R.drawable.wp_icon_geo_monitored_active_animated, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getContext is read when the icon is clicked, not when the item was
                        // bound.
                        ToastUtils.makeToastText(getContext(), visitBeingMonitoredText, Toast.LENGTH_LONG).show();
                    }
                });
                // Tinted only when the session has an organization with a non-null theme at this
                // point.
                if (SessionStore.getInstance().getOrganizationContext().getOrganization() != null
                        && SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme() != null) {
                    UiThemeUtils.tintDrawable(displayTextControl.getTopRightDrawable(), SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
                }
                // Runs after tinting, and only when the drawable implements Animatable; a static
                // drawable is left as it is.
                if (displayTextControl.getTopRightDrawable() instanceof Animatable) {
                    ((Animatable)displayTextControl.getTopRightDrawable()).start();
                }
            }
            // Bound on every call, whether or not the visit is monitored.
            visitDetails.bind(model.getVisitDetails());
            // The watermark is set both ways on every bind because the cell is recycled.
            if (!model.shouldShowWatermark()) {
                watermark.setVisibility(GONE);
            } else {
                watermark.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void initViews() {
        // Chains to FeedCell's setup before finding the visit details and watermark.
        super.initViews();
        visitDetails = findViewById(R.id.wp_hmp_visit_display);
        watermark = findViewById(R.id.wp_watermark);
    }
}
