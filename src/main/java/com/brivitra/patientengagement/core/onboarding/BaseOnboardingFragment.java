/*
 * Base onboarding page. onCreateView inflates a shared layout and lets a subclass add its own
 * views. It then reads the page settings from a bundle built by createArgs or createArgsWithVideo,
 * fills in text, theme and image, and configures the navigation control. Subclasses customise a
 * page by overriding the hook methods that return text, image, button type or extra content.
 * Button taps arrive through OnboardingNavigationListener and go to the OnboardingNavigator; when
 * none was set, the navigator is taken from a parent OnboardingFragment. When the page has a video
 * key, it observes a HowToVideosViewModel result, and a non-blank URL makes the play button open
 * the video in a dialog.
 */
package com.brivitra.patientengagement.core.onboarding;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.model.HowToVideosViewModel;
import com.brivitra.patientengagement.core.model.VideoResponse;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.EmbeddedVideoFragment;
import com.brivitra.patientengagement.core.utilities.StringUtils;

public abstract class BaseOnboardingFragment extends Fragment implements OnboardingNavigationListener, Observer<VideoResponse> {
    protected NavigationController navigationListener;
    protected OnboardingNavigator navigator;

    protected ImageView circleView;
    protected ImageView imageView;
    protected FrameLayout upperView;
    protected OnboardingNavigationControlView navControl;
    protected OnboardingTextContentView textContent;

    protected UserContext userContext;
    /**
     * These defaults stay in force only when there is no arguments bundle, because readArguments
     * overwrites all three whenever getArguments() is non-null.
     */
    protected boolean canGoBack = true;
    protected boolean isLast = false;
    protected String videoKey = "";
    /**
     * Set only by onChanged, so onPlayClicked does nothing until a response with a non-blank URL
     * has arrived.
     */
    private String videoUrl = "";

    /**
     * The keys must match those read in readArguments. No video key is stored, so a page built
     * from these arguments never queries for a video.
     */
    protected static Bundle createArgs (UserContext userContext, boolean canGoBack, boolean isLast) {
        Bundle args = new Bundle();
        args.putParcelable("Onboarding_UserContext", userContext);
        args.putBoolean("Onboarding_CanGoBack", canGoBack);
        args.putBoolean("Onboarding_IsLast", isLast);
        return args;
    }

    protected static Bundle createArgsWithVideo (UserContext userContext, boolean canGoBack, boolean isLast, String videoKey){
        Bundle args = new Bundle();
        args.putParcelable("Onboarding_UserContext", userContext);
        args.putBoolean("Onboarding_CanGoBack", canGoBack);
        args.putBoolean("Onboarding_IsLast", isLast);
        // A blank key is left out of the bundle, so readArguments later reads it as null.
        if (!StringUtils.isBlankText(videoKey)){
            args.putString("Onboarding_VideoKey", videoKey);
        }
        return args;
    }

    @Override
    public void onNextClicked() {
        if (navigator != null) {
            // On the last page, the primary button ends the flow with finish(false) instead of
            // advancing.
            if(isLast) {
                navigator.finish(false);
            } else {
                navigator.next();
            }
        }
    }

    @Override
    public void onPlayClicked() {
        if (!StringUtils.isBlankText(videoUrl) && navigationListener != null) {
            DialogFragment embeddedVideoFragment = EmbeddedVideoFragment.newInstance(videoUrl);
            embeddedVideoFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            navigationListener.navigateToFragment(embeddedVideoFragment, NavigationType.ALERT);
            // After the dialog is shown, the fixed welcome-video key is prefetched and fetched,
            // whatever this page's videoKey is.
            HowToVideosViewModel.prefetchHowToVideos("OnboardingVideoWelcomeMobile");
            HowToVideosViewModel.fetchHowToVideos("OnboardingVideoWelcomeMobile");
        }
    }

    @Override
    public void onChanged(VideoResponse videoResponse) {
        // A null response is ignored, so any URL stored earlier is kept.
        if (videoResponse == null) {
            return;
        }
        videoUrl = videoResponse.getUrl();
        // The stored URL is replaced on every non-null response, but only a non-blank URL reveals
        // the play button.
        if (!StringUtils.isBlankText(videoUrl)) {
            navControl.showPlayButton();
        }
    }

    @Override
    public void onBackClicked() {
        if (navigator != null) {
            navigator.back();
        }
    }

    @Override
    public void onActionClicked() {
        //meant to be overridden in subclasses
    }

    protected OnboardingNavigationControlView.OnboardingNavButtonType getNavButtonType(){
        return OnboardingNavigationControlView.OnboardingNavButtonType.NEXT;
    }

    protected String getNextText(){
        return getResources().getString(R.string.wp_core_onboarding_next);
    }

    protected String getCompleteText(){
        return getResources().getString(R.string.wp_core_onboarding_complete);
    }

    /**
     * Skips all styling when the context, its organization or its theme is missing, which leaves
     * the layout defaults. It uses views looked up in onCreateView, so it can only run after that
     * lookup.
     */
    protected void applyTheme(View rootView) {
        if (userContext == null || userContext.getOrganization() == null) {
            return;
        }
        IPETheme theme = userContext.getOrganization().getTheme();
        if (theme == null) {
            return;
        }
        rootView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        upperView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_BACKGROUND_COLOR));
        circleView.setAlpha(0.1f);

        textContent.applyTheme(theme);
    }

    protected void bindTextContent() {
        String title = getTitleText();
        String description = getDescriptionText();

        textContent.setTitleAndDescription(title, description);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wp_core_onboarding_page, container, false);
        upperView = rootView.findViewById(R.id.wp_upper_view);
        circleView = rootView.findViewById(R.id.wp_circle_view);
        imageView = rootView.findViewById(R.id.wp_image_view);
        textContent = rootView.findViewById(R.id.wp_onboarding_text_content);
        navControl = rootView.findViewById(R.id.wp_onboarding_navigation_control);

        // This runs before setupView, so views added by a subclass already exist when the hooks
        // inside setupView run.
        inflateExtraContent(inflater);

        // The parent's navigator is used only when none was injected through setNavigator.
        if (navigator == null && getParentFragment() instanceof OnboardingFragment){
            setNavigator(((OnboardingFragment)getParentFragment()).getNavigator());
        }

        // setupView calls readArguments, so userContext, isLast, canGoBack and videoKey hold their
        // bundle values only from here on. The control setup below depends on that.
        setupView(rootView);

        navControl.bind(userContext, this);
        navControl.setPrimaryButton(getNavButtonType());

        if (isLast) {
            navControl.setNextTitle(getCompleteText());
        } else {
            navControl.setNextTitle(getNextText());
        }

        if (!canGoBack) {
            navControl.hideBackButton();
        }

        // The action button appears only when a subclass returns non-blank action text; the base
        // class returns "".
        String actionTitle = getActionTitle();
        if (!StringUtils.isBlankText(actionTitle)) {
            navControl.setActionTitle(actionTitle);
            navControl.showActionButton();
        }

        if (!StringUtils.isBlankText(videoKey)) {
            // The view model is scoped to the activity and shared with other fragments of it.
            // Observing with the view lifecycle owner stops updates once this view is destroyed.
            HowToVideosViewModel howToVideosViewModel = ViewModelProviders.of(requireActivity()).get(HowToVideosViewModel.class);
            LiveData<VideoResponse> videoResponse = howToVideosViewModel.getVideos(userContext, videoKey);
            videoResponse.observe(getViewLifecycleOwner(), this);
        }

        return rootView;
    }

    /**
     * Arguments are read first because the text, theme and image steps depend on userContext.
     * onContentReady runs last, after all content is bound.
     */
    public void setupView(View rootView){
        readArguments();

        bindTextContent();
        applyTheme(rootView);
        applyImage();

        onContentReady();
    }

    /**
     * A missing boolean key reads as false and a missing video key reads as null, so arguments
     * without those keys give a page with no back button that is not last.
     */
    public void readArguments() {
        @Nullable Bundle args = getArguments();
        if (args != null) {
            this.userContext = args.getParcelable("Onboarding_UserContext");
            this.canGoBack = args.getBoolean("Onboarding_CanGoBack");
            this.isLast = args.getBoolean("Onboarding_IsLast");
            this.videoKey = args.getString("Onboarding_VideoKey");
        }
    }

    public void setNavigationListener(NavigationController controller) {
        this.navigationListener = controller;
    }

    public void setNavigator(OnboardingNavigator navigator) {
        this.navigator = navigator;
    }

    public void onContentReady (){
        //meant to be overridden in subclasses
    }

    protected @Nullable String getTitleText() {
        return "";
    }

    protected @Nullable String getDescriptionText() {
        return "";
    }

    protected @Nullable String getActionTitle() {
        return "";
    }

    protected void inflateExtraContent(LayoutInflater inflater){
        //meant to be overridden in subclasses
    }

    /**
     * A null drawable from getImageDrawable clears the image view.
     */
    protected void applyImage() {
        imageView.setImageDrawable(getImageDrawable());
    }

    protected @Nullable Drawable getImageDrawable() {
        return null;
    }
}
