/*
 * Draws a to-do summary card in one of two modes, chosen by the item's title. With a title it
 * shows the task list, the task control and a done-of-total progress view. With a null title it
 * hides the list and shows an arc of the completion percentage with a completed caption. The arc
 * colours start as two packed defaults and are replaced by the organization theme's tint when a
 * theme exists. The watermark is toggled in both modes.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.ArcProgress;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.views.FeedToDoTaskControl;
import com.brivitra.patientengagement.homepage.itemfeed.views.ToDoSummaryProgressView;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ToDoSummaryFeedItem;

/**
 * This view will display a title and list of tasks, task details, and controls for eForm/task redirects
 */
public class ToDoSummaryFeedCell extends FeedCell {

    // stroke color
    private int unfinishedStrokeColor = packColor(0.27F, 0.67F, 0.95F);
    /**
     * Default arc colour. bindItem overwrites both colour fields when a theme is present, so later
     * binds of this instance keep the themed colours even if the theme is gone.
     */
    private int finishedStrokeColor = packColor(0.05F, 0.41F, 0.67F);
    private LinearLayout taskListContainer;
    private FeedToDoTaskControl taskControl;
    private ToDoSummaryProgressView progressView;
    private ImageView watermark;

    public ToDoSummaryFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToDoSummaryFeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Packs opaque ARGB from 0..1 channel fractions, rounding each to the nearest byte
    private static int packColor(float red, float green, float blue) {
        // Adding 0.5 before the cast rounds to the nearest value: red 0.27 gives 68.85 + 0.5 =
        // 69.35, cast to 69, then shifted into bits 16 to 23. Fractions must stay within 0..1,
        // because a value above 1 would carry into the next channel's bits.
        int redBits = (int) (red * 255.0F + 0.5F) << 16;
        int greenBits = (int) (green * 255.0F + 0.5F) << 8;
        int blueBits = (int) (blue * 255.0F + 0.5F);

        // The fixed 0xFF alpha byte makes every packed colour fully opaque; the two defaults come
        // to 0xFF45ABF2 and 0xFF0D69AB.
        return 0xFF000000 | redBits | greenBits | blueBits;
    }

    @Override
    public void bindItem(AbstractFeedItem item) {
        super.bindItem(item);
        if (item instanceof ToDoSummaryFeedItem) {
            final ToDoSummaryFeedItem model = (ToDoSummaryFeedItem) item;
            String headerText = model.getTitleDisplayText();
            // Only null selects arc mode; an empty title still takes the task list branch.
            if (headerText != null) {
                taskListContainer.setVisibility(VISIBLE);
                // The arc is looked up by id on each bind rather than cached in initViews.
                findViewById(R.id.wp_todo_summary_progress_arc).setVisibility(GONE);
                displayTextControl.setSemiBoldText(headerText);
                taskControl.bind(model);
                progressView.setProgress(model.getDoneTasks(), model.getTotalTasks(), model.getCompletedText());
            } else {
                taskListContainer.setVisibility(GONE);
                ArcProgress progressArc = findViewById(R.id.wp_todo_summary_progress_arc);
                progressArc.setVisibility(VISIBLE);
                progressArc.setBottomText(getResources().getString(R.string.wp_homepage_todo_summary_completed));

                OrganizationContext organizationContext = SessionStore.getInstance().getOrganizationContext();
                if (organizationContext.getOrganization() != null) {
                    if (organizationContext.getOrganization().getTheme() != null) {
                        IPETheme theme = organizationContext.getOrganization().getTheme();
                        finishedStrokeColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);
                        // The unfinished stroke is the tint with alpha (int)(255 * 0.3) = 76,
                        // about 30 percent opacity.
                        unfinishedStrokeColor = ColorUtils.setAlphaComponent(finishedStrokeColor, (int) (255 * 0.3));
                    }
                }
                progressArc.setTextColor(finishedStrokeColor);
                progressArc.setFinishedStrokeColor(finishedStrokeColor);
                progressArc.setUnfinishedStrokeColor(unfinishedStrokeColor);
                // Rounded to the nearest whole number, so 66.6 becomes 67.
                progressArc.setProgress(Math.round(model.getCompletionPercentage()));
            }

            if (!model.shouldShowWatermark()) {
                watermark.setVisibility(GONE);
            } else {
                watermark.setVisibility(VISIBLE);
            }

        }
    }

    @Override
    public void initViews() {
        super.initViews();
        taskListContainer = findViewById(R.id.wp_todo_summary_card_item_list);
        taskControl = findViewById(R.id.wp_hmp_todo_summary_list_display);
        progressView = findViewById(R.id.wp_todo_progress);
        watermark = findViewById(R.id.wp_watermark);
    }

}
