/*
 * Draws the onboarding bar's four buttons (action, back, next and a how-to-video play button) from
 * one inflated layout and forwards each click to a single OnboardingNavigationListener. bind
 * supplies the user context and listener, then restyles the buttons and sets their titles. The
 * show, hide, title and style setters change single buttons afterwards, so call them after bind or
 * bind's restyling overwrites their styles.
 */
package com.brivitra.patientengagement.core.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.ActionButton;

public class OnboardingNavigationControlView extends LinearLayout {
    /**
     * Names a button for setPrimaryButton.
     */
    public enum OnboardingNavButtonType {
        BACK,
        NEXT,
        ACTION
    }

    private UserContext userContext;
    /**
     * May be null; each notify method then drops the click.
     */
    private OnboardingNavigationListener listener;
    private ActionButton actionButton;
    private ActionButton backButton;
    private ActionButton nextButton;
    /**
     * Stays in the layout's default state until showPlayButton is called.
     */
    private ActionButton playButton;

    public OnboardingNavigationControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OnboardingNavigationControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Hides the back button.
     */
    public void hideBackButton() {
        // Disabled as well as hidden so it can't take clicks while GONE.
        backButton.setEnabled(false);
        backButton.setVisibility(GONE);
    }

    /**
     * Binds a UserContext and a listener to this OnboardingNavigationControlView.
     * @param userContext Current UserContext, may be null.
     * @param listener Listener. May be null if the implementation need not handle any events.
     */
    public void bind(UserContext userContext, OnboardingNavigationListener listener) {
        this.userContext = userContext;
        this.listener = listener;
        // Runs before setButtonTitles, so styles are in place before the titles are set.
        updateButtons();
        setButtonTitles();
    }

    public void showActionButton() {
        actionButton.setEnabled(true);
        actionButton.setVisibility(VISIBLE);
    }

    public void showPlayButton() {
        playButton.setEnabled(true);
        playButton.setVisibility(VISIBLE);
    }

    public void setActionTitle(String title) {
        actionButton.setText(title);
    }

    public void setNextButtonStyle(ActionButton.ButtonStyle buttonStyle) {
        nextButton.setStyle(buttonStyle);
    }

    public void setNextTitle(String title) {
        nextButton.setText(title);
    }

    /**
     * Gives only the chosen button the PRIMARY style and leaves the others as they are. NEXT and
     * any other value fall to the default branch.
     */
    public void setPrimaryButton(OnboardingNavButtonType type) {
        switch (type) {
            case BACK:
                backButton.setStyle(ActionButton.ButtonStyle.PRIMARY);
                break;
            case ACTION:
                actionButton.setStyle(ActionButton.ButtonStyle.PRIMARY);
                break;
            default: // assume Next
                nextButton.setStyle(ActionButton.ButtonStyle.PRIMARY);
                break;
        }
    }

    /**
     * Does nothing unless the user context, its organization and its theme are all present. In
     * that case the buttons keep their layout defaults. Otherwise next becomes SECONDARY and the
     * other three TERTIARY, and all four are enabled, including any that are still hidden.
     */
    private void updateButtons() {
        if (userContext == null || userContext.getOrganization() == null || userContext.getOrganization().getTheme() == null) {
            return;
        }

        nextButton.setEnabled(true);
        nextButton.setStyle(ActionButton.ButtonStyle.SECONDARY);
        backButton.setEnabled(true);
        backButton.setStyle(ActionButton.ButtonStyle.TERTIARY);
        actionButton.setEnabled(true);
        actionButton.setStyle(ActionButton.ButtonStyle.TERTIARY);
        playButton.setEnabled(true);
        playButton.setStyle(ActionButton.ButtonStyle.TERTIARY);
    }

    /**
     * The four notify methods share one pattern: return when no listener is bound, otherwise make
     * the one matching callback.
     */
    private void notifyActionClicked() {
        if (listener == null) {
            return;
        }

        listener.onActionClicked();
    }

    private void notifyBackClicked() {
        if (listener == null) {
            return;
        }

        listener.onBackClicked();
    }

    private void notifyNextClicked() {
        if (listener == null) {
            return;
        }

        listener.onNextClicked();
    }

    private void notifyPlayClicked() {
        if (listener == null) {
            return;
        }

        listener.onPlayClicked();
    }

    private void setButtonTitles() {
        backButton.setText(R.string.wp_core_onboarding_back);
        nextButton.setText(R.string.wp_core_onboarding_next);
        playButton.setText(R.string.wp_core_onboarding_how_to_video);
    }

    private void initViews() {
        // Inflates with a null parent and then adds the result as this view's only child. The
        // child fills this view, and the four buttons are looked up inside it.
        LinearLayout navigationLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.wp_core_onboarding_navigation_control, null);
        addView(navigationLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        actionButton = (ActionButton) navigationLayout.findViewById(R.id.wp_action_button);
        backButton = (ActionButton) navigationLayout.findViewById(R.id.wp_back_button);
        nextButton = (ActionButton) navigationLayout.findViewById(R.id.wp_next_button);
        playButton = (ActionButton) navigationLayout.findViewById(R.id.wp_play_button);

        // Clicks go through the notify methods rather than straight to the listener, so a listener
        // bound later is still reached and a null listener is ignored.
        actionButton.setOnClickListener(v -> notifyActionClicked());
        backButton.setOnClickListener(v -> notifyBackClicked());
        nextButton.setOnClickListener(v -> notifyNextClicked());
        playButton.setOnClickListener(v -> notifyPlayClicked());
    }
}
