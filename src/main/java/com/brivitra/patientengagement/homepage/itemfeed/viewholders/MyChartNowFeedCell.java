/*
 * Binds an encounter item into a card with a colored header, the visit reason, location, dates and
 * an optional what's-new line, and opens the encounter's home with a shared element transition.
 * bindItem records the item's context id and takes colors and images from the appearance the
 * registered component returns for that id. onLinkRequested stores that id on the patient before
 * navigating. While attached to an activity, the cell listens to the window's shared element
 * reenter transition so its text, details and buttons fade back in. The nested home action hands
 * four header views to the navigation as shared elements.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.app.Activity;
import android.content.Context;
import android.transition.Transition;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.MyChartNowFeedItem;
import com.brivitra.patientengagement.homepage.search.MenuFeature;

import java.lang.ref.WeakReference;

public class MyChartNowFeedCell extends FeedCell {
    /**
     * Set on each bind and copied onto the patient when a link is opened, so the id travels with
     * the patient into the navigation.
     */
    private String nowContextId;

    private CardView cardView;
    private ImageView headerBackground;
    private ImageView headerBackgroundStart;
    private ImageView headerBackgroundEnd;
    private TextView primaryProblemText;
    private LinearLayout detailsContainer;
    private TextView locationText;
    private TextView startDateText;
    private TextView endDateText;
    private LinearLayout endDateContainer;
    private TextView whatsNewText;
    private View whatsNewContainer;
    private ImageView whatsNewIcon;
    private ImageView locationIcon;
    private ImageView startDateIcon;
    private ImageView endDateIcon;
    /**
     * Created on attach and removed and cleared on detach; null while detached or when the context
     * is not an activity.
     */
    private SharedElementTransitionListener transitionListener;

    public MyChartNowFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChartNowFeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLinkRequested(Context context, Person person, String uri, String anchor) {
        // Only patient sessions carry the context id; other persons navigate without it.
        if (person instanceof Patient) {
            Patient patient = (Patient) person;
            patient.setNowContextId(nowContextId);
        }
        // Without accessibility services, open the MyChart Now home with shared element transitions
        if (AccessibilityUtil.isAccessibilityEnabled(getContext())) {
            // With accessibility services on, the link takes the plain path to the homepage
            // listener, with no animated transition.
            super.onLinkRequested(context, person, uri, anchor);
        } else {
            // The home action goes through FeedCell's quick-link handling, which forwards it to
            // the homepage listener when it is not a launch action. The action carries the launch
            // uri and this card's shared element views.
            onQuickLinkClicked(context, person, new MyChartNowHomeAction(this));
        }
    }

    @Override
    public void bindItem(AbstractFeedItem item) {
        super.bindItem(item);
        // Anything else keeps only the base binding, and this card's own views are left as they
        // were.
        if (!(item instanceof MyChartNowFeedItem)) {
            return;
        }
        MyChartNowFeedItem nowItem = (MyChartNowFeedItem)item;
        nowContextId = nowItem.getNowContextId();
        // The component may not be registered, or may have no appearance for this id; in either
        // case the header keeps whatever colors and images it already had.
        IMyChartNowComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
        IMyChartNowComponentAPI.MyChartNowAppearance appearance = null;
        if (api != null) {
            appearance = api.getAppearance(nowItem.getNowContextId());
        }
        if (appearance != null) {
            headerBackground.setBackgroundColor(appearance.getBackgroundColor(getContext()));
            headerBackground.setImageDrawable(appearance.getIconDrawable(getContext()));
            primaryProblemText.setTextColor(appearance.getTextColor(getContext()));
            headerBackgroundStart.setImageResource(appearance.getIconRes());
            headerBackgroundEnd.setImageResource(appearance.getTitleRes());
            locationIcon.setImageResource(appearance.getMarginRes());
            startDateIcon.setImageResource(appearance.getSubtitleRes());
            endDateIcon.setImageResource(appearance.getPaddingRes());
        }

        // The what's-new icon is tinted with the session person's color only when the container,
        // its session person and the context are all present.
        if (getContainerViewHolder() != null && getContainerViewHolder().getSessionContext() != null && getContext() != null) {
            whatsNewIcon.setColorFilter(getContainerViewHolder().getSessionContext().getColor(getContext()));
        }

        primaryProblemText.setText(nowItem.getEncounterReasonDisplayText());
        startDateText.setText(nowItem.getStartDateDisplayText());
        endDateText.setText(nowItem.getEndDateDisplayText());
        locationText.setText(nowItem.getDepartmentDisplayText());

        // Both rows set visibility in both branches, so a cell bound again keeps nothing from the
        // previous item. A blank end date hides the whole end-date row, although its text was set
        // above.
        if (StringUtils.isBlankText(nowItem.getWhatsNewDisplayText())) {
            whatsNewContainer.setVisibility(GONE);
        } else {
            whatsNewText.setText(nowItem.getWhatsNewDisplayText());
            whatsNewContainer.setVisibility(VISIBLE);
        }
        if (StringUtils.isBlankText(nowItem.getEndDateDisplayText())) {
            endDateContainer.setVisibility(GONE);
        } else {
            endDateContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // bindItem uses every view found here without null checks; only the transition listener
        // and the home action guard the views they touch.
        cardView = this.findViewById(R.id.wp_feed_mychart_now_cardview);
        headerBackground = findViewById(R.id.wp_feed_mychart_now_header_background);
        headerBackgroundStart = findViewById(R.id.wp_feed_mychart_now_header_background_start);
        headerBackgroundEnd = findViewById(R.id.wp_feed_mychart_now_header_background_end);
        primaryProblemText = findViewById(R.id.wp_feed_mychart_now_primary_problem_text);
        detailsContainer = findViewById(R.id.wp_feed_mychart_now_details);
        locationText = findViewById(R.id.wp_feed_mychart_now_location_text);
        startDateText = findViewById(R.id.wp_feed_mychart_now_start_date_text);
        endDateText = findViewById(R.id.wp_feed_mychart_now_end_date_text);
        whatsNewContainer = findViewById(R.id.wp_feed_mychart_now_whats_new_container);
        whatsNewText = findViewById(R.id.wp_feed_mychart_now_whats_new_text);
        whatsNewIcon = findViewById(R.id.wp_feed_mychart_now_whats_new_icon);
        locationIcon = findViewById(R.id.wp_feed_mychart_now_location_icon);
        startDateIcon = findViewById(R.id.wp_feed_mychart_now_start_date_icon);
        endDateIcon = findViewById(R.id.wp_feed_mychart_now_end_date_icon);
        endDateContainer = findViewById(R.id.wp_feed_mychart_now_end_date_container);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only an activity context has a window to listen to; in any other context no listener is
        // created, so detach has nothing to remove.
        if (getContext() instanceof Activity) {
            transitionListener = new SharedElementTransitionListener();
            Activity activity = (Activity)getContext();
            activity.getWindow().getSharedElementReenterTransition().addListener(transitionListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the listener stops the window's transition from holding this detached cell, and
        // clearing the field lets a later attach add a fresh one.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (transitionListener != null) {
                activity.getWindow().getSharedElementReenterTransition().removeListener(transitionListener);
                transitionListener = null;
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Fades the reason text, the details and the action buttons from transparent to opaque over
     * 150 ms each time the reenter transition starts. The other callbacks do nothing.
     */
    private class SharedElementTransitionListener implements Transition.TransitionListener {
        @Override
        public void onTransitionStart(Transition transition) {
            // Skips the fade if any of the three views has not been looked up.
            if (primaryProblemText != null && detailsContainer != null && actionButtonsControl != null) {
                primaryProblemText.setAlpha(0.0f);
                primaryProblemText.animate().alpha(1.0f).setDuration(150);
                detailsContainer.setAlpha(0.0f);
                detailsContainer.animate().alpha(1.0f).setDuration(150);
                actionButtonsControl.setAlpha(0.0f);
                actionButtonsControl.animate().alpha(1.0f).setDuration(150);
            }
        }

        @Override
        public void onTransitionEnd(Transition transition) {

        }

        @Override
        public void onTransitionCancel(Transition transition) {

        }

        @Override
        public void onTransitionPause(Transition transition) {

        }

        @Override
        public void onTransitionResume(Transition transition) {

        }
    }

    /**
     * A menu feature that reopens the encounter home from this card. It has no display text, icon
     * or synonyms, and its id and launch uri are fixed strings.
     */
    public class MyChartNowHomeAction implements MenuFeature {
        /**
         * Weak, so a pending action does not keep a detached or rebound cell alive.
         */
        private final WeakReference<MyChartNowFeedCell> cellReference;
        private MyChartNowHomeAction(MyChartNowFeedCell cell) {
            cellReference = new WeakReference<>(cell);
        }

        @Override
        public String getId() {
            return "mychart_now_home_id";
        }

        @Override
        public String[] getSynonyms() {
            return new String[0];
        }

        @Override
        public CharSequence getDisplayText() {
            return null;
        }

        @Override
        public ImageSource getIcon(Context context) {
            return null;
        }

        /**
         * Returns four pairs of view and transition name: the card, the header background and the
         * header's start and end images. It returns null if the cell has been collected or any of
         * these views is missing.
         */
        public Pair<View, String>[] getSharedElementPairs() {
            MyChartNowFeedCell cell = cellReference.get();
            if (cell != null && cell.cardView != null && cell.headerBackground != null && cell.headerBackgroundStart != null && cell.headerBackgroundEnd != null) {
                return new Pair[]{new Pair<>(cell.cardView, "myChartNowCardExpansion"),
                        new Pair<>(cell.headerBackground, "myChartNowHeaderBackgroundTransition"),
                        new Pair<>(cell.headerBackgroundStart, "myChartNowHeaderStartImageTransition"),
                        new Pair<>(cell.headerBackgroundEnd, "myChartNowHeaderEndImageTransition")};
            }
            return null;
        }

        @Override
        public String getLaunchUri() {
            return "epichttp://MyChartNow/Home";
        }
    }
}
