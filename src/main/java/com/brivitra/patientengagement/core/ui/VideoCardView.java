package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.model.VideoResponse;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * A card that offers a how-to video: its name and a play link. Tapping the card plays the video
 * in an EmbeddedVideoFragment shown by the component host.
 */
public class VideoCardView extends LinearLayout {

    private final TextView titleView;
    private final TextView playView;
    @Nullable
    private NavigationController componentHost;
    @Nullable
    private String videoUrl;
    @Nullable
    private String patientName;

    public VideoCardView(Context context) {
        this(context, null);
    }

    public VideoCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        playView = new TextView(context);
        playView.setText(R.string.wp_video_card_play);
        playView.setGravity(Gravity.END);
        addView(titleView);
        addView(playView);
        setOnClickListener(v -> playVideo());
    }

    /**
     * @param componentHost the host that shows the video when the card is tapped
     */
    public void setComponentHost(@Nullable NavigationController componentHost) {
        this.componentHost = componentHost;
    }

    /**
     * Colours the play link with the organization's link colour; null keeps the default.
     */
    public void setTheme(@Nullable IPETheme theme) {
        if (theme != null) {
            playView.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.LINK_COLOR));
        }
    }

    /**
     * @param patientName the patient the video is for; shown in the card's title
     */
    public void setPatientName(@Nullable String patientName) {
        this.patientName = patientName;
    }

    /**
     * @return Whether the response names a video that can be played.
     */
    public boolean hasContent(@Nullable VideoResponse videoResponse) {
        return videoResponse != null && !StringUtils.isBlankText(videoResponse.getUrl());
    }

    /**
     * Loads the response's video into the card when it has one.
     * @return Whether the card should be shown for the response: it has a video and the server
     * has not collapsed it.
     */
    public boolean shouldShow(@Nullable VideoResponse videoResponse) {
        return hasContent(videoResponse) && !videoResponse.isCollapsed() && loadVideo(videoResponse);
    }

    /**
     * Puts the response's video into the card.
     * @return False, leaving the card as it was, when the response has no video.
     */
    public boolean loadVideo(@Nullable VideoResponse videoResponse) {
        if (!hasContent(videoResponse)) {
            return false;
        }
        videoUrl = videoResponse.getUrl();
        String name = StringUtils.isBlankText(videoResponse.getName()) ? getContext().getString(R.string.wp_video_card_default_title) : videoResponse.getName();
        titleView.setText(StringUtils.isBlankText(patientName) ? name : getContext().getString(R.string.wp_video_card_title_for_patient, name, patientName));
        return true;
    }

    private void playVideo() {
        if (componentHost == null || StringUtils.isBlankText(videoUrl)) {
            return;
        }
        DialogFragment videoFragment = EmbeddedVideoFragment.newInstance(videoUrl);
        videoFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        componentHost.navigateToFragment(videoFragment, NavigationType.ALERT);
    }
}
