/*
 * Provides the shared screen for the arrival flow: a header image with an overlay icon, a title, a
 * description and up to three buttons. onCreateView inflates the layout, looks up the views,
 * styles the action bar, calls the subclass's bindContent to fill text, images and listeners, and
 * then applies the organization's theme colours. Subclasses get the active user context from the
 * arguments bundle built by createArguments. They navigate through hostListener, which onAttach
 * takes from a host that implements NavigationController. A subclass can return a string resource
 * from getAnnouncementResId to have it spoken once the logo loads.
 */
package epic.mychart.android.library.location.arrival;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.callbacks.ImageLoadListener;
import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.BottomButton;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;

/**
 * Base fragment for the appointment arrival screens, showing a header image, text and up to three buttons.
 */
public abstract class ArrivalInfoFragment extends Fragment {

    /**
     * Null when the host activity does not implement NavigationController. Subclasses read this
     * field directly.
     */
    NavigationController hostListener;

    /**
     * These view fields stay null until onCreateView assigns them, so the setters below must be
     * called from bindContent or later.
     */
    private View headerContainer;
    private View circleView;
    private View contentContainer;
    private TextView titleText;
    private TextView descriptionText;
    private BottomButton positiveButton;
    private BottomButton negativeButton;
    private TextView neutralButton;
    private ImageView imageView;
    private ImageView overlayImage;

    ///
    /// Static Utility Methods
    ///

    static Bundle createArguments(UserContext activeUserContext) {
        // Subclasses add their own keys to this bundle, and getUserContext reads "userContext"
        // back.
        Bundle arguments = new Bundle();
        arguments.putParcelable("userContext", activeUserContext);
        return arguments;
    }

    ///
    /// Private Utility Methods
    ///

    private void applyActionBarStyle() {
        // Does nothing for hosts without an AppCompat support action bar. Otherwise it hides the
        // up arrow and title and enables a custom view slot for the logo.
        if (!(getActivity() instanceof AppCompatActivity)) {
            return;
        }

        final AppCompatActivity compatActivity = (AppCompatActivity) getActivity();
        final ActionBar actionBar = compatActivity.getSupportActionBar();

        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        // With no user context, the bar is left without a logo.
        if (getUserContext() == null) {
            return;
        }

        getUserContext().getOrganization().loadImage(getContext(), new ImageLoadListener() {
            @Override
            public void onImageLoaded(BitmapDrawable image, ImageSource imageSource) {
                Context context = getContext();
                // The image may arrive after the fragment detaches. getContext() is then null and
                // the image is dropped.
                if (context == null) {
                    return;
                }

                final ImageView imageView = new ImageView(getContext());
                imageView.setImageDrawable(image);
                actionBar.setCustomView(imageView);

                // A value of -1 means no announcement. Posting defers the focus event and the
                // announcement until after the new view has been handed to the action bar.
                if (getAnnouncementResId() != -1) {
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            imageView.announceForAccessibility(imageView.getResources().getString(getAnnouncementResId()));
                        }
                    });
                }
            }

            @Override
            public void onImageFailed(ImageSource imageSource) {
                // Nothing to do here
            }
        }, false);
    }

    private void applyBranding(View contentView) {

        // A missing user context, organization or theme leaves the layout's default colours in
        // place.
        if (getUserContext() == null || getUserContext().getOrganization() == null) {
            return;
        }

        IPETheme theme = getUserContext().getOrganization().getTheme();
        if (theme == null) {
            return;
        }

        contentView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        headerContainer.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_BACKGROUND_COLOR));
        contentContainer.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        titleText.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        neutralButton.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
    }

    /// This is the little gps point next to the calendar
    void animateImageSwap(final int previousResourceId, final int currentResourceId) {
        // Starts from the previous icon and shrinks it to nothing over 500 ms, pivoting at 70% of
        // its width and height. When that ends, the current icon is set and grows back with a
        // bounce over another 500 ms, 1000 ms in all.
        overlayImage.setImageResource(previousResourceId);

        ScaleAnimation anim1 = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.7f, Animation.RELATIVE_TO_SELF, .7f);
        anim1.setDuration(500);
        anim1.setInterpolator(new AccelerateInterpolator());
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                overlayImage.setImageResource(currentResourceId);

                ScaleAnimation anim2 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.7f, Animation.RELATIVE_TO_SELF, .7f);
                anim2.setDuration(500);
                anim2.setInterpolator(new BounceInterpolator());

                overlayImage.setAnimation(anim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        overlayImage.setAnimation(anim1);
    }

    void setHeaderImage(int resourceId) {
        imageView.setImageResource(resourceId);
    }

    void setButtonListeners(View.OnClickListener onPositiveButtonClick, View.OnClickListener onNegativeButtonClick, View.OnClickListener onNeutralButtonClick) {
        positiveButton.setOnClickListener(onPositiveButtonClick);
        negativeButton.setOnClickListener(onNegativeButtonClick);
        neutralButton.setOnClickListener(onNeutralButtonClick);
    }

    void setContentText(String titleText, String descriptionText, String primaryButtonText, String secondaryText, String neutralButtonText) {
        this.titleText.setText(titleText);
        this.descriptionText.setText(descriptionText);

        // Each button is hidden (GONE, taking no space) when its text is null or blank. Otherwise
        // it is styled, shown and labelled. For example, a null secondaryText hides the negative
        // button.
        if (StringUtils.isBlankText(primaryButtonText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setStyle(BottomButton.BottomButtonStyle.POSITIVE);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(primaryButtonText);
        }

        if (StringUtils.isBlankText(secondaryText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setStyle(BottomButton.BottomButtonStyle.SECONDARY_NEGATIVE);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(secondaryText);
        }

        if (StringUtils.isBlankText(neutralButtonText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setText(neutralButtonText);
        }

        this.titleText.requestFocus();
    }

    UserContext getUserContext() {
        // Returns null when there are no arguments or the key is absent, so callers must check for
        // null.
        UserContext userContext = null;
        if (getArguments() != null && getArguments().containsKey("userContext")) {
            userContext = getArguments().getParcelable("userContext");
        }

        return userContext;
    }

    void setOverlayImage(int resourceId) {
        overlayImage.setImageResource(resourceId);
    }

    ///
    /// Override Methods
    ///

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hides the host toolbar. The action bar itself is restyled separately in onCreateView.
        if (context instanceof NavigationController) {
            hostListener = (NavigationController)context;
            hostListener.setToolbarVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.wp_apt_arrival_info_fragment, container, false);

        headerContainer = contentView.findViewById(R.id.wp_image_container_view);
        circleView = contentView.findViewById(R.id.wp_circle_view);
        contentContainer = contentView.findViewById(R.id.wp_content_container_view);
        titleText = contentView.findViewById(R.id.wp_title_text_view);
        descriptionText = contentView.findViewById(R.id.wp_description_text_view);
        positiveButton = contentView.findViewById(R.id.wp_positive_button);
        negativeButton = contentView.findViewById(R.id.wp_negative_button);
        neutralButton = contentView.findViewById(R.id.wp_neutral_button);
        imageView = contentView.findViewById(R.id.wp_image_view);
        overlayImage = contentView.findViewById(R.id.wp_overlay_image);

        // Must run after the views are looked up, because bindContent's setters write to them.
        // Branding comes after binding, so the theme colours are applied last.
        applyActionBarStyle();

        bindContent();

        applyBranding(contentView);

        // The circle behind the header image is drawn at 10% opacity.
        circleView.setAlpha(0.1f);


        return contentView;
    }

    /**
     * Returns -1, meaning no spoken announcement. Subclasses override this to supply a string
     * resource.
     */
    public int getAnnouncementResId() {
        return -1;
    }

    /**
     * Called from onCreateView once the view fields are set. Implementations fill in text, images
     * and button listeners, and may finish the activity when their data is unusable.
     */
    abstract void bindContent();
}
