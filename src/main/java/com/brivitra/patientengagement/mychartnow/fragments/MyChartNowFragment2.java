/*
 * Shows a fullscreen MyChart Now screen whose collapsing app bar turns a large header into a
 * compact toolbar. The factory methods store the patient context, an optional secondary deep link
 * and an animation flag in the fragment arguments. onViewCreated binds the views, hides the
 * activity's action bar, builds the home description, colours the header from the proxy's Now
 * context and registers shared-element transition listeners, then runs the base setup.
 * showEncounter either hands off to the MyChart Ref component when there is no encounter, or
 * reveals the close controls and opens the secondary deep link once. onOffsetChanged cross-fades
 * the header and toolbar and moves the profile image as the app bar collapses.
 */
package com.brivitra.patientengagement.mychartnow.fragments;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.LinkComponentAPI;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.PersonImageView;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.mychartnow.R;
import com.brivitra.patientengagement.mychartnow.models.NowContext;
import com.brivitra.patientengagement.mychartnow.models.NowEncounterInfo;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Fullscreen MyChart Now fragment with a collapsing header.
 */
public class MyChartNowFragment2 extends MyChartNowFragment implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Container of the header fragment's view; onOffsetChanged fades it out over the second half
     * of the expanded range and makes it invisible once the bar is fully collapsed.
     */
    private View headerFragmentHolder;
    private TextView toolbarTitle;
    private TextView homeDescription;
    /**
     * Compact profile image in the toolbar; while the bar is partly expanded it is translated and
     * resized so that it overlays the header fragment's profile image.
     */
    private PersonImageView toolbarProfileImage;
    private AppBarLayout appBarLayout;
    private View mainContent;
    private ConstraintLayout toolbarContainer;
    private NestedScrollView scrollView;

    /**
     * Kept as fields so the same instances can be removed from the window's shared-element
     * transitions in onDestroy, or before new ones are added when the view is created again.
     */
    private EnterTransitionListener enterTransitionListener;
    private ReturnTransitionListener returnTransitionListener;

    /**
     * Branded background colour of the organization, white when there is no organization; set only
     * when the proxy is present. The enter animation ends on it, the return animation starts from
     * it, and it is also the close item's text colour.
     */
    private int backgroundColor;

    /**
     * Action view of the toolbar's close menu item; hidden in onViewCreated and shown again by
     * showEncounter.
     */
    private TextView closeMenuActionView;
    private Button closeButton;

    /**
     * Passes an empty deep link URL and no animation.
     */
    public static Fragment newInstance(@NonNull PatientContext patientContext) {
        return newInstanceWithDeepLink(patientContext, "", false);
    }

    /**
     * Stores everything in the arguments bundle so the values survive fragment re-creation;
     * getSecondaryDeepLinkUrl reads the deep link back using the same key.
     */
    public static Fragment newInstanceWithDeepLink(@NonNull PatientContext patientContext, @NonNull String deepLinkUrl, boolean isAnimated) {
        Fragment frag = new MyChartNowFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("MyChartNowFragment.KEY_PATIENT_CONTEXT", patientContext);
        bundle.putString("MyChartNowFragment.KEY_SECONDARY_DEEP_LINK_URL", deepLinkUrl);
        bundle.putBoolean("MyChartNowFragment.KEY_IS_ANIMATED", isAnimated);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Does not remove the fragment. It expands the app bar without animation and passes this
     * fragment's id to the host component's setTitleResource. Both the close button and the close
     * menu item call it.
     */
    private void closeFragment() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, false);
        }

        if (getHostComponent() != null) {
            getHostComponent().setTitleResource(getId());
        }
    }

    /**
     * Opens the link through the DeepLinkManager component for the proxy. The argument is removed
     * even when that component is missing, so a later showEncounter call never opens the link a
     * second time.
     */
    private void handleSecondaryDeepLink() {
        if (!StringUtils.isBlankText(getSecondaryDeepLinkUrl())) {
            LinkComponentAPI linkComponentAPI = ComponentRegistry.getInstance()
                    .getComponent(ComponentAPIKey.DeepLinkManager, LinkComponentAPI.class);
            if (linkComponentAPI != null) {
                linkComponentAPI.openLink(getContext(), getPatientContext().getProxy(), getSecondaryDeepLinkUrl(), null);
            }
            //We only want to open the deep link once
            getArguments().remove("MyChartNowFragment.KEY_SECONDARY_DEEP_LINK_URL");
        }
    }

    @Override
    void showEncounter(NowEncounterInfo encounterInfo) {
        //Without an encounter, clear the Now context and hand off to the MyChart Ref component
        if (encounterInfo.getEncounter() == null) {
            // Clearing the proxy's Now context id before the hand-off means a later NowContext
            // lookup in onViewCreated finds no context.
            getPatientContext().getProxy().setNowContextId(null);
            IMyChartRefComponentAPI myChartRefComponentAPI = ComponentRegistry.getInstance()
                    .getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);

            if (myChartRefComponentAPI != null) {
                myChartRefComponentAPI.showReference(getContext());
            }

            if (getHostComponent() != null) {
                getHostComponent().setTitleResource(getId());
            }

            return;
        }

        // The base class renders the encounter first; only after that are the close controls
        // revealed and the deep link opened.
        super.showEncounter(encounterInfo);

        // The close button and close menu item were set to GONE in onViewCreated; they appear only
        // once a real encounter is shown.
        if (closeButton != null && homeDescription != null) {
            closeButton.setVisibility(View.VISIBLE);
            homeDescription.setVisibility(View.VISIBLE);
            closeMenuActionView.setVisibility(View.VISIBLE);
        }

        // Runs after the encounter is displayed so the linked screen opens on top of it.
        handleSecondaryDeepLink();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Setting the inflate's attach flag to false lets the fragment manager add the view to the
        // container itself.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.wp_mychart_now_fullscreen_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // The window outlives the fragment, so the listeners, which are inner classes holding this
        // fragment, must be removed from its transitions here.
        if (getActivity() != null && getActivity().getWindow() != null) {
            if (enterTransitionListener != null) {
                getActivity().getWindow().getSharedElementEnterTransition().removeListener(enterTransitionListener);
                enterTransitionListener = null;
            }

            if (returnTransitionListener != null) {
                getActivity().getWindow().getSharedElementReturnTransition().removeListener(returnTransitionListener);
                returnTransitionListener = null;
            }
        }

        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Every field used by onOffsetChanged and the transition listeners is bound here, before
        // the listener is added to the app bar.
        scrollView = view.findViewById(R.id.wp_mychart_now_fullscreen_scrollview);
        headerFragmentHolder = view.findViewById(R.id.header_fragment_holder);
        mainContent = view.findViewById(R.id.wp_mychart_now_fullscreen_main_content);
        closeButton = view.findViewById(R.id.wp_mychart_now_fullscreen_close_button);
        homeDescription = view.findViewById(R.id.wp_now_home_desc);
        appBarLayout = view.findViewById(R.id.wp_mychart_now_fullscreen_appBarLayout);
        toolbarTitle = view.findViewById(R.id.wp_mychart_now_fullscreen_toolbar_title);
        toolbarProfileImage = view.findViewById(R.id.wp_mychart_now_fullscreen_toolbar_profileImage);
        toolbarContainer = view.findViewById(R.id.wp_mychart_now_fullscreen_toolbar_container);

        // This layout supplies its own toolbar, so the activity's support action bar is hidden;
        // the host component's toolbar is hidden near the end of this method.
        if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        Toolbar toolbar = view.findViewById(R.id.wp_mychart_now_fullscreen_toolbar);
        // The close menu is inflated straight into this layout's Toolbar instead of going through
        // the fragment's options menu callbacks.
        toolbar.inflateMenu(R.menu.wp_mychart_now_close_menu);

        // Expand the app bar when it gains accessibility focus and collapse it
        // when the main content gains accessibility focus.
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
            // When anything inside the app bar gains accessibility focus, the bar is expanded and
            // the scroll view scrolled to the top, so the focused header item is on screen. The
            // event is still passed on to the default handling.
            appBarLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public boolean onRequestSendAccessibilityEvent(ViewGroup host,
                                                               View child,
                                                               AccessibilityEvent event) {
                    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                        if (appBarLayout != null && scrollView != null) {
                            appBarLayout.setExpanded(true, false);
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    }
                    return super.onRequestSendAccessibilityEvent(host, child, event);
                }
            });
        }
        if (mainContent != null) {
            // The mirror case: focus moving into the main content collapses the bar, without
            // animation, so the content is not hidden under the expanded header.
            mainContent.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public boolean onRequestSendAccessibilityEvent(ViewGroup host,
                                                               View child,
                                                               AccessibilityEvent event) {
                    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                        if (appBarLayout != null) {
                            appBarLayout.setExpanded(false, false);
                        }
                    }
                    return super.onRequestSendAccessibilityEvent(host, child, event);
                }
            });
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeFragment();
                }
            });

            closeButton.setVisibility(View.GONE);
        }

        // Three outcomes: proxy access with a nickname gives the proxy string with organization
        // name and nickname; proxy access with a blank nickname gives the no-name proxy string;
        // non-proxy access gives the plain string with only the organization name. Without a
        // patient context the text stays empty.
        PatientContext patientContext = getPatientContext();
        String homeString = "";
        if (patientContext != null) {
            IPEOrganization org = getPatientContext().getOrganization();
            String myChartName = org != null ? org.getOrganizationName() : "";
            if (patientContext.isProxyAccess()) {
                String proxyName = "";
                if (patientContext.getProxy() != null) {
                    proxyName = patientContext.getProxy().getNickname();
                }
                if (StringUtils.isBlankText(proxyName)) {
                    homeString = getString(R.string.wp_now_home_desc_proxy_no_name, myChartName);
                } else {
                    homeString = getString(R.string.wp_now_home_desc_proxy, myChartName, proxyName);
                }
            } else {
                homeString = getString(R.string.wp_now_home_desc, myChartName);
            }
        }
        homeDescription.setText(homeString);

        // Same action view that is looked up again below for colouring; it gets the same close
        // handler as the button.
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.wp_mychart_now_close_menu_item);
        closeMenuActionView = (TextView) menuItem.getActionView();
        if (closeMenuActionView != null) {
            closeMenuActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeFragment();
                }
            });

            closeMenuActionView.setVisibility(View.GONE);
        }

        // Header theming and the profile image need the proxy; without it backgroundColor keeps
        // its default value and the header keeps its layout colours.
        if (patientContext != null && patientContext.getProxy() != null) {
            // 80 dp converted to pixels for the current display density, passed to setPerson as
            // the image size.
            int profileImageSize =
                    (int)UiThemeUtils.dipToPx(getContext(), 80.0f);

            backgroundColor = Color.WHITE;
            if (patientContext.getOrganization() != null) {
                backgroundColor = patientContext.getOrganization()
                        .getTheme()
                        .getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR);
            }

            if (toolbarProfileImage != null) {
                toolbarProfileImage.setPerson(patientContext.getProxy(), profileImageSize);
                // A pivot at the top-left corner makes any scale transform on the image grow from
                // that corner, matching the translations in onOffsetChanged, which line up left
                // and top edges.
                toolbarProfileImage.setPivotX(0);
                toolbarProfileImage.setPivotY(0);
            }

            // The Now context parsed from the proxy's id drives the header and status bar colours
            // and the title; when it cannot be parsed, all of that is skipped.
            NowContext nowContext = NowContext.getValueFromString(
                    patientContext.getProxy().getNowContextId());
            if (nowContext != null) {
                int headerColor = nowContext.getHeaderBackgroundColor(getContext());
                int toolbarTextColor = nowContext.getItemFeedHeaderTextColor(getContext());

                getActivity().getWindow().setStatusBarColor(headerColor);

                toolbar.setTitleTextColor(toolbarTextColor);
                toolbar.setSubtitleTextColor(toolbarTextColor);
                TextView closeBtn = (TextView) toolbar.getMenu()
                        .findItem(R.id.wp_mychart_now_close_menu_item)
                        .getActionView();
                if (closeBtn != null) {
                    // If a session theme exists, the neutral text colour set further down replaces
                    // this colour on the same view.
                    closeBtn.setTextColor(backgroundColor);
                }

                if (appBarLayout != null) {
                    appBarLayout.setBackgroundColor(headerColor);
                }

                // The title is applied only when it is not blank, so a blank description leaves
                // the layout's default title.
                String title = nowContext.getShortDescription(getContext(), patientContext).toString();
                if (toolbarTitle != null && !StringUtils.isBlankText(title)) {
                    toolbarTitle.setText(title);
                    toolbarTitle.setTextColor(toolbarTextColor);
                }
            }
        }

        // Any listeners from an earlier view are removed first so that a re-created view does not
        // stack duplicate listeners on the window's transitions.
        if (getActivity() != null && getActivity().getWindow() != null) {
            if (enterTransitionListener != null) {
                getActivity().getWindow().getSharedElementEnterTransition().removeListener(enterTransitionListener);
            }
            if (returnTransitionListener != null) {
                getActivity().getWindow().getSharedElementReturnTransition().removeListener(returnTransitionListener);
            }
            // The return transition becomes a clone of the enter transition, so the return motion
            // matches the enter motion while holding its own separate listener.
            getActivity().getWindow().setSharedElementReturnTransition(getActivity().getWindow().getSharedElementEnterTransition().clone());
            enterTransitionListener = new EnterTransitionListener();
            getActivity().getWindow().getSharedElementEnterTransition().addListener(enterTransitionListener);
            returnTransitionListener = new ReturnTransitionListener();
            getActivity().getWindow().getSharedElementReturnTransition().addListener(returnTransitionListener);
        }

        // Close button and close item take the session theme's neutral button colours; the item's
        // background drawable is tinted rather than replaced.
        IPETheme currentTheme = SessionStore.getTheme();
        if (currentTheme != null) {
            int neutralColor = currentTheme.getBrandedColor(getContext(), IPETheme.BrandedColor.NEUTRAL_BUTTON_COLOR);
            closeButton.setBackgroundColor(neutralColor);
            UiThemeUtils.tintDrawable(closeMenuActionView.getBackground(), neutralColor);

            int neutralTextColor = currentTheme.getBrandedColor(getContext(), IPETheme.BrandedColor.NEUTRAL_BUTTON_TEXT_COLOR);
            closeButton.setTextColor(neutralTextColor);
            closeMenuActionView.setTextColor(neutralTextColor);
        }

        if (getHostComponent() != null) {
            // The host's toolbar is hidden because this screen draws its own toolbar inside the
            // app bar.
            getHostComponent().setToolbarVisible(false);
        }

        // The base setup runs last, after every field above is bound and every listener is
        // registered.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * During the shared-element enter transition, fades in the main content and close item from
     * fully transparent and blends the root background from white to backgroundColor.
     */
    private class EnterTransitionListener implements Transition.TransitionListener {
        @Override
        public void onTransitionStart(Transition transition) {
            if (getView() != null && mainContent != null && closeMenuActionView != null) {
                mainContent.setAlpha(0.0f);
                closeMenuActionView.setAlpha(0.0f);

                mainContent.animate().alpha(1.0f);
                closeMenuActionView.animate().alpha(1.0f);

                getView().setBackgroundColor(Color.WHITE);
                // ArgbEvaluator blends each colour channel between white and the branded colour;
                // each frame is applied only while the fragment still has a view.
                ValueAnimator animator = ValueAnimator.ofObject(
                        new ArgbEvaluator(), Color.WHITE, backgroundColor);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (getView() != null) {
                            getView().setBackgroundColor((int)animation.getAnimatedValue());
                        }
                    }
                });
                animator.start();
            }
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            // When the enter transition finishes, the base class's cancelPendingTransaction is
            // called.
            cancelPendingTransaction();
        }

        @Override
        public void onTransitionCancel(Transition transition) {
            // intentionally empty
        }

        @Override
        public void onTransitionPause(Transition transition) {
            // intentionally empty
        }

        @Override
        public void onTransitionResume(Transition transition) {
            // intentionally empty
        }
    }

    /**
     * Reverses the enter effect when the shared element returns: content and close item fade out
     * and the background blends from backgroundColor back to white.
     */
    private class ReturnTransitionListener implements Transition.TransitionListener {
        @Override
        public void onTransitionStart(Transition transition) {
            if (getView() != null && mainContent != null && closeMenuActionView != null) {
                mainContent.animate().alpha(0.0f);
                closeMenuActionView.animate().alpha(0.0f);

                getView().setBackgroundColor(backgroundColor);
                ValueAnimator animator = ValueAnimator.ofObject(
                        new ArgbEvaluator(), backgroundColor, Color.WHITE);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (getView() != null) {
                            getView().setBackgroundColor((int) animation.getAnimatedValue());
                        }
                    }
                });
                animator.start();
            }
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            // intentionally empty
        }

        @Override
        public void onTransitionCancel(Transition transition) {
            // intentionally empty
        }

        @Override
        public void onTransitionPause(Transition transition) {
            // intentionally empty
        }

        @Override
        public void onTransitionResume(Transition transition) {
            // intentionally empty
        }
    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and falls to minus the total scroll range
     * when it is fully collapsed. Example with a range of 200: offset -50 gives offsetPercentage
     * 0.25 and headerPercentage 0.75, so background alpha is 255 times 0.5, truncated to 127,
     * title alpha 0 and header alpha 0.5. At -100 the background is opaque and the header
     * transparent, and the title fades in from there to -200.
     */
    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, int verticalOffset) {
        if (this.appBarLayout == null ||
            toolbarTitle == null ||
            toolbarProfileImage == null ||
            toolbarContainer == null ||
            headerFragmentHolder == null) {
            return;
        }

        float effectiveOffset = Math.abs(verticalOffset);
        float maxEffectiveOffset = appBarLayout.getTotalScrollRange();
        float offsetPercentage = effectiveOffset / maxEffectiveOffset;
        float headerPercentage = 1.0f - offsetPercentage;

        // Adjust alpha of the app bar background, the title and the header.
        Drawable background = this.appBarLayout.getBackground();
        background.setAlpha((int)(255 * Math.min(offsetPercentage * 2, 1)));
        toolbarTitle.setAlpha(Math.max(offsetPercentage * 2 - 1, 0));
        headerFragmentHolder.setAlpha(Math.max(headerPercentage * 2 - 1, 0));

        // Animate the profile image to be in the positions specified by the header fragment and the MyChartNow header.
        View headerImage = null;
        // The image motion needs the header fragment's profile image for its position; without it
        // only the fades and visibility toggles run.
        if (getContext() != null && getHeaderFragment() != null && getHeaderFragment().getProfileImage() != null) {
            headerImage = getHeaderFragment().getProfileImage();
            // Translation is the distance from the toolbar image to the header image, scaled by
            // headerPercentage: fully expanded it sits over the header image, fully collapsed it
            // rests in place. The container's left is subtracted because the toolbar image's left
            // is measured inside that container.
            float newTranslationX = (headerImage.getLeft() - toolbarProfileImage.getLeft() - toolbarContainer.getLeft()) * headerPercentage;
            float newTranslationY = (headerImage.getTop() - toolbarProfileImage.getTop()) * headerPercentage;
            toolbarProfileImage.setTranslationX(newTranslationX);
            toolbarProfileImage.setTranslationY(newTranslationY);

            // Scale the profile image linearly based on the animation position between its maximum and minimum sizes.
            float scaledSize = getContext().getResources().getDimensionPixelSize(R.dimen.now_header_profile_image_size) -
                    getContext().getResources().getDimensionPixelSize(R.dimen.now_toolbar_profile_image_size);
            float deltaSize = scaledSize * headerPercentage;
            int newSize = (int)(getContext().getResources().getDimensionPixelSize(R.dimen.now_toolbar_profile_image_size) + deltaSize);
            ViewGroup.LayoutParams params = toolbarProfileImage.getLayoutParams();
            params.height = newSize;
            params.width = newSize;
            toolbarProfileImage.setLayoutParams(params);
            toolbarTitle.setTranslationX(-deltaSize);
        }

        // Toggle the toolbar and header views depending on whether the app bar is
        // fully expanded, fully collapsed or in between.
        if (verticalOffset == 0) {
            toolbarTitle.setVisibility(View.INVISIBLE);
            toolbarProfileImage.setVisibility(View.INVISIBLE);
            headerFragmentHolder.setVisibility(View.VISIBLE);
            if (headerImage != null) {
                headerImage.setVisibility(View.VISIBLE);
            }
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()){
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarProfileImage.setVisibility(View.VISIBLE);
            headerFragmentHolder.setVisibility(View.INVISIBLE);
            if (headerImage != null) {
                headerImage.setVisibility(View.INVISIBLE);
            }
        } else {
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarProfileImage.setVisibility(View.VISIBLE);
            headerFragmentHolder.setVisibility(View.VISIBLE);
            if (headerImage != null) {
                headerImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns null when there are no arguments or once handleSecondaryDeepLink has removed the
     * key.
     */
    String getSecondaryDeepLinkUrl() {
        return getArguments() != null && getArguments().containsKey("MyChartNowFragment.KEY_SECONDARY_DEEP_LINK_URL") ?
                getArguments().getString("MyChartNowFragment.KEY_SECONDARY_DEEP_LINK_URL") :
                null;
    }
}
