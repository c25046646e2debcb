/*
 * Builds the home page header: an inflated layout with the person's picture and name, logos and a
 * row of other people's pictures, plus a quick link view, a blurred overlay and a proxy selection
 * list that are added on demand. A caller supplies the listener, binds a user context and person,
 * then drives setCollapseProgress, which sizes and places every part between its expanded and
 * collapsed positions. Tapping the picture, name or tap target slides the selection list down over
 * a blurred capture of the screen. Clicks inside that list come back through the HeaderListener
 * methods, which hide the list and forward to the HeaderViewListener. Whether proxySelectionView
 * is null is the shared record of whether the list is shown.
 */
package com.brivitra.patientengagement.homepage.header;

import static com.brivitra.patientengagement.homepage.HeaderMetrics.getCollapsedHeaderHeight;
import static com.brivitra.patientengagement.homepage.HeaderMetrics.getContentMargin;
import static com.brivitra.patientengagement.homepage.HeaderMetrics.getHeaderArcHeight;
import static com.brivitra.patientengagement.homepage.HeaderMetrics.getHeaderBackgroundOverflowWidth;
import static com.brivitra.patientengagement.homepage.HeaderMetrics.getHeaderHeight;
import static com.brivitra.patientengagement.homepage.HeaderMetrics.getHeaderPatientImageCollapsedRightMargin;
import static com.brivitra.patientengagement.homepage.HeaderMetrics.getHeaderPatientImageSize;
import static com.brivitra.patientengagement.homepage.HeaderMetrics.getHeaderPatientImageSmall;
import static com.brivitra.patientengagement.homepage.HeaderMetrics.getInsetTopOffset;
import static com.brivitra.patientengagement.homepage.HeaderMetrics.getProxySelectionPaddingTop;
import static com.brivitra.patientengagement.homepage.HeaderMetrics.getProxyStackSpacing;
import static com.brivitra.patientengagement.homepage.HeaderMetrics.getQuickLinkSmallSize;
import static com.brivitra.patientengagement.homepage.QuickLinkItems.getCovidStatusItem;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.brivitra.patientengagement.core.callbacks.ImageLoadListener;
import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.core.utilities.color.ColorUtils;
import com.brivitra.patientengagement.homepage.FeedActionHelper;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.views.FeedActionButtonsControl;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.Action;
import com.brivitra.patientengagement.homepage.menu.webservice.MenusLiveModel;
import com.brivitra.patientengagement.homepage.search.MenuFeature;

/**
 * Implements HeaderListener because each HeaderSelectionView it creates is given this view and
 * reports its clicks back here.
 */
public class HeaderView extends FrameLayout implements HeaderListener {

    /**
     * Package-private so that PersonFadeInListener can remove the temporary person image that
     * addPersonView adds to this layout.
     */
    RelativeLayout headerLayout; //Root view

    private TextView profileNameLabel;
    /**
     * Alpha the name label fades back to once the proxy list is hidden; setCollapseProgress keeps
     * it equal to the label's collapse alpha.
     */
    private float nameAlpha;
    /**
     * True while the proxy list's hide animation runs.
     */
    private boolean hidingProxySelection;
    /**
     * A listener given while the hide animation runs; it is called when that animation ends.
     */
    private Animation.AnimationListener pendingHideListener;
    private CollapsiblePersonImageView patientImage;

    private TextView proxyPatientLabel;
    private FrameLayout proxySelectionContainer;
    private HeaderSelectionView proxySelectionView;

    /**
     * Created in init through setUpCovidQuickLink, so it is still null during the
     * setCollapseProgress call that init makes before that; the null checks elsewhere cover that
     * window.
     */
    public com.brivitra.patientengagement.homepage.menu.quicklink.QuickLinkView quickLinkView;
    /**
     * Held so a listener given later still reaches the quick link view; during init it is still
     * null when setUpCovidQuickLink passes it on.
     */
    private com.brivitra.patientengagement.homepage.menu.quicklink.QuickLinksListener quickLinksListener;

    private HeaderBackgroundView backgroundView;
    /**
     * Exists only from showProxySelection until the overlay's fade-out ends in hideProxySelection.
     */
    private BlurredBackgroundView overlayView;

    private LinearLayout proxyStack;
    private ImageView actionBarLogo;
    private ImageView poweredByEpicLogo;
    private View proxyTapTarget;
    private HeaderViewListener headerListener;
    /**
     * Null until bind or setPerson gives a person; isLoading reads this.
     */
    private Person currentPerson;
    private UserContext userContext;
    private MenusLiveModel menuModel;
    /**
     * Last progress given to setCollapseProgress: 0 yields the expanded sizes and 1 the collapsed
     * ones; re-applied when the width changes or the proxy stack is rebuilt.
     */
    private float collapseProgress;
    /**
     * Decided in init from the header colour and passed to the organization's logo load in bind,
     * so the logo variant matches the powered-by logo.
     */
    private boolean useBlackLogo;

    /**
     * Rebuilds the row of small pictures for every person in the user context except the one
     * shown, and shows the switch label and tap target only when at least one such picture was
     * added. Relies on userContext having been set by bind.
     */
    private void refreshProxyStack(final Person person) {
        proxyStack.removeAllViews();
        proxyPatientLabel.setVisibility(GONE);
        proxyTapTarget.setVisibility(GONE);
        String sSwitchPatients = SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(getContext(), IPEOrganization.OrganizationCustomString.SWITCH_PATIENTS);
        String families = getResources().getString(R.string.wp_home_header_switch_accounts);
        String patients = null;
        // A caregiver with a patient gets the organization's custom switch-patients text;
        // otherwise the generic switch-accounts string is used. The accessibility title below is
        // chosen the same way.
        if (userContext.getCaregiver().getPatient() != null) {
            patients = sSwitchPatients;
        } else {
            patients = families;
        }

        proxyPatientLabel.setText(patients);
        String sAccessibilityTitle = getContext().getString(R.string.wp_home_header_switch_patients_accessibility, sSwitchPatients);
        String sAcessibilityFamilies = getContext().getString(R.string.wp_home_header_switch_accounts_accessibility);
        String accessibilityTitle = userContext.getCaregiver().getPatient() != null ? sAccessibilityTitle : sAcessibilityFamilies;

        proxyTapTarget.setContentDescription(accessibilityTitle);
        int proxyCount = 0;
        if (userContext.getAllPersons() != null) {
            Person lastPerson = null;
            // The count is checked before each image is added, so images are added for counts 0
            // through 8, up to nine in all.
            final int proxyStackMax = 8;
            for (Person proxyPerson : userContext.getAllPersons()) {
                // Identifiers are compared by value, so the shown person is left out of the stack.
                if (!proxyPerson.getIdentifier().equals(person.getIdentifier())) {
                    if (proxyCount > proxyStackMax) {
                        break;
                    }

                    CollapsiblePersonImageView proxyImage = new CollapsiblePersonImageView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getHeaderPatientImageSmall(getContext()),
                        getHeaderPatientImageSmall(getContext()));

                    // Only the images after the first get a start margin, so the spacing falls
                    // between images and not before the row.
                    if (proxyCount != 0) {
                        params.setMarginStart(getResources().getDimensionPixelSize(R.dimen.wp_default_proxy_stack_spacing));
                    }

                    proxyStack.addView(proxyImage, params);
                    proxyImage.setPerson(proxyPerson);
                    proxyCount++;
                    lastPerson = proxyPerson;
                }
            }

            if (proxyCount > 0) {
                proxyPatientLabel.setVisibility(VISIBLE);
                proxyTapTarget.setVisibility(VISIBLE);
            }

            // With exactly one other person the row is padded to three slots, [blank, picture,
            // blank], keeping the single picture in the middle, and the label shows that person's
            // nickname instead of the switch text.
            if (proxyCount == 1 && lastPerson != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getHeaderPatientImageSmall(getContext()),
                        getHeaderPatientImageSmall(getContext()));
                proxyStack.addView(new View(getContext()), 0, params);

                // After inserting the blank at index 0 the real picture sits at index 1; it was
                // added as the first child without a start margin, so it gets one now.
                View secondChild = proxyStack.getChildAt(1);
                LinearLayout.LayoutParams paramsForChild = (LinearLayout.LayoutParams)secondChild.getLayoutParams();
                paramsForChild.setMarginStart(getResources().getDimensionPixelSize(R.dimen.wp_default_proxy_stack_spacing));
                secondChild.setLayoutParams(paramsForChild);

                params = new LinearLayout.LayoutParams(getHeaderPatientImageSmall(getContext()),
                        getHeaderPatientImageSmall(getContext()));
                params.setMarginStart(getResources().getDimensionPixelSize(R.dimen.wp_default_proxy_stack_spacing));
                proxyStack.addView(new View(getContext()), params);

                proxyPatientLabel.setText(lastPerson.getNickname(getContext(), true));
            }

            // With accessibility enabled and several proxies, switching is left to the proxy tap target
            if (!AccessibilityUtil.isAccessibilityEnabled(getContext()) || proxyCount <= 1) {
                patientImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleProxySelection();
                    }
                });
                profileNameLabel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleProxySelection();
                    }
                });
            }

            // The children were just replaced, so their widths and spacing are set again for the
            // current collapse progress.
            layoutProxyStack(collapseProgress);
        }
    }

    /**
     * Gives a 50 ms vibration when the device has a vibrator, then opens the list only if the
     * header listener reports the header as expanded, or closes it only if its slide-in animation
     * has finished.
     */
    private void toggleProxySelection() {
        Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (v.hasVibrator()) {
            v.vibrate(50);
        }
        if (proxySelectionView == null) {
            if (headerListener != null && headerListener.isExpanded()) {
                showProxySelection();
            }
        } else {
            // A list whose show animation is still running is left alone, so a second tap cannot
            // start a hide mid slide-in.
            if (proxySelectionView.getAnimation() == null || proxySelectionView.getAnimation().hasEnded()) {
                hideProxySelection(null);
            }
        }
    }

    /**
     * Puts a blurred capture of the root view behind the header content, fades out the quick link,
     * hides the name and slides a new HeaderSelectionView down from above. Needs headerListener,
     * whose root view is captured.
     */
    private void showProxySelection() {
        overlayView = new BlurredBackgroundView(getContext());
        // Index 0 places the overlay behind the header layout and the quick link view, which were
        // added earlier.
        addView(overlayView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        overlayView.captureAndBlur(headerListener.getRootView(), 20f, Color.argb(175, 250, 250, 250));

        // The tap-to-close overlay is only set without accessibility services; with them the list
        // is closed through its own callbacks, back or the tap target.
        if (!AccessibilityUtil.isAccessibilityEnabled(getContext())) {
            overlayView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideProxySelection(null);
                }
            });
        }

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(overlayView, "alpha", 0, 1);
        alphaAnimator.setDuration(200);
        alphaAnimator.start();

        // The quick link fades out only if it is fully visible; when collapse has already lowered
        // its alpha it is left as it is.
        if (quickLinkView.getAlpha() == 1) {
            ObjectAnimator quickLinkAnimator = ObjectAnimator.ofFloat(quickLinkView, "alpha", 1, 0);
            quickLinkAnimator.setDuration(200);
            quickLinkAnimator.start();
        }

        // Hidden while the list covers the header; hideProxySelection makes it visible again and
        // fades it back in.
        profileNameLabel.setVisibility(INVISIBLE);

        proxySelectionView = new HeaderSelectionView(getContext(),
            userContext, currentPerson, menuModel,this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

        // The list content starts below whichever reaches lower, the background or the bottom of
        // the picture, plus a fixed padding. Example: background height 200 and picture top margin
        // 150 plus height 100 give max(200, 250) = 250, plus the padding.
        final int topPadding = Math.max(backgroundView.getLayoutParams().height,
            ((RelativeLayout.LayoutParams) patientImage.getLayoutParams()).topMargin + patientImage.getLayoutParams()
                .height) + getProxySelectionPaddingTop(getContext());

        proxySelectionView.setPadding(0, topPadding, 0, 0);

        proxySelectionContainer.addView(proxySelectionView, params);

        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(200);
        // Moves the container's top margin from -(topPadding + list height) to 0 as time runs 0 to
        // 1, so the list slides down from fully above the header. The height is read on each frame
        // because the new list may not be laid out when the animation starts.
        Animation slide = new Animation() {
            @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
                int totalOffset = -(topPadding + proxySelectionView.getHeight());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) proxySelectionContainer.getLayoutParams();
                params.topMargin = (int) (totalOffset * (1 - interpolatedTime));
                proxySelectionContainer.setLayoutParams(params);
            }
        };

        slide.setDuration(200);
        // True makes the fade and the slide share one interpolator.
        AnimationSet animations = new AnimationSet(true);
        animations.addAnimation(alpha);
        animations.addAnimation(slide);

        animations.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            // Once the list is in place its title takes focus, the header listener is reset and
            // the header's picture and tap target leave the accessibility order.
            @Override public void onAnimationEnd(Animation animation) {
                proxySelectionView.requestTitleFocus();

                if (headerListener != null) {
                    headerListener.reset();
                }
                disableAccessibilityFocus();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Started on the list view itself; toggleProxySelection checks this animation to tell
        // whether the slide-in is still running.
        proxySelectionView.startAnimation(animations);
    }

    /**
     * Both constructors take attributes and run the same setup.
     */
    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Fits the proxy pictures into the space between the action bar logo and the end of the row.
     * The gap shrinks with progress as spacing = S - progress * (small + S), so pictures overlap
     * as the header collapses; e.g. S = 8, small = 32, progress 0.5 gives 8 - 20 = -12. Each width
     * is (available - (n - 1) * spacing) / n, capped at the small size.
     */
    private void layoutProxyStack(float progress) {

        // An empty row would divide by zero when the width per picture is computed below.
        if (proxyStack.getChildCount() == 0) {
            return;
        }

        //Calculate spacing between images
        int spacing = getProxyStackSpacing(getContext()) - ((int)(progress *
            (getHeaderPatientImageSmall(getContext()) + getProxyStackSpacing(getContext()))));

        //Get available width between the action bar logo and the end of the proxy stack
        int leftBoundary;

        // In right-to-left layouts the logo lies to the right of the row, so the space runs from
        // the row's start to the logo's left edge.
        if (getResources().getBoolean(R.bool.wp_is_right_to_left)) {
            leftBoundary = (int) (actionBarLogo.getX() - proxyStack.getX());
        } else {
            leftBoundary = (int)(proxyStack.getX() + proxyStack.getWidth()
                - (actionBarLogo.getX() + actionBarLogo.getWidth()));
        }
        //Remove extra margin
        leftBoundary = leftBoundary - getResources().getDimensionPixelSize(R.dimen.wp_general_margin_double);

        //Evenly divide remaining space
        int imageSpace = (leftBoundary - (proxyStack.getChildCount() - 1)*spacing)/proxyStack.getChildCount();

        // Example: 200 px available, 3 pictures and spacing 8 give (200 - 16) / 3 = 61, capped to
        // a small size of 32.
        imageSpace = Math.min(getHeaderPatientImageSmall(getContext()), imageSpace);

        //Set margins and sizes
        for (int i = 0; i < proxyStack.getChildCount(); i++) {
            View child = proxyStack.getChildAt(i);
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) child.getLayoutParams());
            if (i > 0) {
                params.setMarginStart(spacing);
            }
            params.width = imageSpace;
            child.setLayoutParams(params);
        }
    }

    /**
     * Inflates the header, finds its parts, wires the tap target, themes the label and powered-by
     * logo from the organization, and adds the quick link view.
     */
    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's own layout params are dropped and explicit
        // match-parent params are given when it is added.
        headerLayout = (RelativeLayout) layoutInflater.inflate(R.layout.wp_hmp_header_view, null);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backgroundView = (HeaderBackgroundView)headerLayout.findViewById(R.id.wp_header_background);

        patientImage= (CollapsiblePersonImageView) headerLayout.findViewById(R.id.wp_profile_image);
        poweredByEpicLogo = (ImageView) headerLayout.findViewById(R.id.wp_powered_by_epic);
        actionBarLogo = (ImageView) headerLayout.findViewById(R.id.wp_actionbar_logo);
        proxyStack = (LinearLayout) headerLayout.findViewById(R.id.wp_proxy_stack);
        proxyPatientLabel = (TextView) headerLayout.findViewById(R.id.wp_proxy_patient_label);

        profileNameLabel = (TextView) headerLayout.findViewById(R.id.wp_profile_name_label);

        proxySelectionContainer = (FrameLayout) headerLayout.findViewById(R.id.wp_proxy_selection_content);

        proxyTapTarget= headerLayout.findViewById(R.id.wp_tap_target_proxy);
        proxyTapTarget.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                toggleProxySelection();
            }
        });

        // The traversal order is only set if accessibility is enabled when the view is created,
        // putting the tap target after the picture.
        if (AccessibilityUtil.isAccessibilityEnabled(getContext())) {
            ViewCompat.setAccessibilityDelegate(proxyTapTarget, new AccessibilityDelegateCompat() {
                @Override public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setTraversalAfter(patientImage);
                }
            });
        }

        // Hides the action bar and lets the window draw under a transparent status bar;
        // applyStatusBarMargin then pushes the logos and proxy row down by the inset offset.
        if (context instanceof AppCompatActivity) {
            // Draw the header behind a transparent status bar
            AppCompatActivity activity = (AppCompatActivity) context;
            activity.getSupportActionBar().hide();
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Applies the initial progress of 0; the measured width is still 0 here, so the centred
        // picture margin is recomputed by the layout listener once the width is known.
        setCollapseProgress(collapseProgress);

        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                int oldBottom) {
                // The picture's centred margin depends on the measured width, so progress is
                // re-applied only when the width changes; the quick link is repositioned on every
                // layout.
                if (right-left != oldRight-oldLeft) {
                    setCollapseProgress(collapseProgress);
                }
                updateQuickLinkPosition(getContext());
            }
        });

        OrganizationContext organizationContext = SessionStore.getInstance().getOrganizationContext();
        if (organizationContext != null && organizationContext.getOrganization() != null) {
            IPETheme theme = organizationContext.getOrganization().getTheme();
            // The label gets a colour contrasting with the header background, and its shadow a
            // colour contrasting with that label colour. A white label selects the white
            // powered-by logo; any other colour the black one.
            int blendedColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_BACKGROUND_COLOR);
            blendedColor = ColorUtils.getContrastingTextColor(getContext(), blendedColor);
            int shadowColor = ColorUtils.getContrastingTextColor(getContext(), blendedColor);
            proxyPatientLabel.setTextColor(blendedColor);
            proxyPatientLabel.setShadowLayer(proxyPatientLabel.getShadowRadius(), proxyPatientLabel.getShadowDx(),
                proxyPatientLabel.getShadowDy(), shadowColor);

            int epicLogoResource;
            int white = context.getResources().getColor(com.brivitra.patientengagement.core.R.color.wp_White);

            if (blendedColor == white) {
                epicLogoResource = R.drawable.mychart_epiclogowhite;
                useBlackLogo = false;
            } else {
                epicLogoResource = R.drawable.mychart_epiclogoblack;
                useBlackLogo = true;
            }

            poweredByEpicLogo.setImageResource(epicLogoResource);
        }

        // Runs while currentPerson is still null, so no quick link item is set here; setPerson
        // sets it once a person is known.
        setUpCovidQuickLink(context);



        // A tap spins the powered-by logo a full turn about its centre in 300 ms.
        poweredByEpicLogo.setOnClickListener(new OnClickListener() {

            @Override public void onClick(View view) {
                RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
                animation.setDuration(300);
                poweredByEpicLogo.startAnimation(animation);
            }
        });

    }

    /**
     * The view must be a child of a RelativeLayout; its top margin is replaced, not added to.
     */
    private void applyStatusBarMargin(View view) {
        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        headerParams.topMargin = getInsetTopOffset(getContext());
        view.setLayoutParams(headerParams);
    }

    /**
     * sin(acos(x / r)) equals sqrt(1 - (x / r)^2), the height fraction of a circle of radius r at
     * horizontal distance x from its centre. Scaled by the arc height and lowered by the icon
     * size, it puts the icon's bottom on the arc, plus min(content margin, iconSize / 5). Example:
     * r = 200, x = 100 gives about 0.866 * arcHeight - iconSize + margin.
     */
    private float computeArcOffset(float xOffset, float iconSize, float headerRadius, float arcHeight) {
        return (float) (Math.sin(Math.acos(xOffset / headerRadius)) * arcHeight - iconSize + Math.min(getContentMargin(getContext()),iconSize/5));
    }

    /**
     * Slides the list back up, fades the overlay out and removes both, then calls the given
     * listener with a null animation. With no list shown the listener is called at once. During a
     * hide already running the listener is stored and called when that hide ends, and a later one
     * replaces it.
     */
    private void hideProxySelection(final Animation.AnimationListener listener) {
        if (proxySelectionView == null) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }

        if (hidingProxySelection) {
            if (listener != null) {
                pendingHideListener = listener;
            }
            return;
        }
        hidingProxySelection = true;

        // Called at the start of the hide, before any animation runs.
        if (headerListener != null) {
            headerListener.refreshSelection();
        }

        // Saves the label's current alpha, then shows the label at alpha 0 so that it can fade
        // back to that alpha after the slide.
        nameAlpha = profileNameLabel.getAlpha();
        profileNameLabel.setAlpha(0);
        profileNameLabel.setVisibility(VISIBLE);

        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(200);

        // The slide moves the container's top margin from 0 to minus the list's top margin plus
        // its height, taking it fully out of view.
        int offset = -(((FrameLayout.LayoutParams) proxySelectionView.getLayoutParams()).topMargin + proxySelectionView.getHeight());
        Animation slide = new Animation() {
            @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) proxySelectionContainer.getLayoutParams();
                params.topMargin = (int) (offset * interpolatedTime);
                proxySelectionContainer.setLayoutParams(params);
            }
        };
        slide.setDuration(200);

        AnimationSet animations = new AnimationSet(true);
        animations.addAnimation(alpha);
        animations.addAnimation(slide);

        animations.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            // The list is removed and the flags are cleared before any listener runs, so a
            // listener that calls hideProxySelection again sees no list and is answered at once;
            // the pending listener is taken and cleared first so that call cannot clash with it.
            @Override public void onAnimationEnd(Animation animation) {
                proxySelectionContainer.removeAllViews();
                proxySelectionView = null;
                hidingProxySelection = false;
                Animation.AnimationListener pendingListener = pendingHideListener;
                pendingHideListener = null;

                if (headerListener != null) {
                    headerListener.collapse();
                }

                // Fades the name back in over 300 ms to the alpha saved when the hide started.
                ObjectAnimator nameAnimator = ObjectAnimator.ofFloat(profileNameLabel, "alpha", 0, nameAlpha);
                nameAnimator.setDuration(300);
                nameAnimator.start();

                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                if (pendingListener != null) {
                    pendingListener.onAnimationEnd(null);
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });

        proxySelectionView.startAnimation(animations);

        // The overlay fades over 200 ms independently of the list's animation.
        if (overlayView != null) {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(overlayView, "alpha", 1, 0);
            alphaAnimator.setDuration(200);
            alphaAnimator.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animator) {

                }

                @Override public void onAnimationEnd(Animator animator) {
                    // Read again when the fade ends rather than captured, so a cleared field is
                    // skipped; the blurred bitmaps are recycled before the view is removed.
                    if (overlayView != null) {
                        overlayView.recycleBitmaps();
                        removeView(overlayView);
                    }
                    overlayView = null;
                    patientImage.requestFocus();
                }

                @Override public void onAnimationCancel(Animator animator) {

                }

                @Override public void onAnimationRepeat(Animator animator) {

                }
            });
            alphaAnimator.start();
        }
        // Runs right away, without waiting for the animations to end.
        enableAccessibilityFocus();
    }

    /**
     * Example: header height 200 and picture size 100 give 200 + 50 plus the label's measured
     * height.
     */
    public int getExpandedHeight() {
        // We want to calculate the height of the header when it's expanded

        // The profile name label has a measured height when wrapping into a single line
        profileNameLabel.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int measuredHeight = profileNameLabel.getMeasuredHeight();

        // The large patient image is centered on the bottom edge of the header, so half of it extends below
        return getHeaderHeight(getContext()) + (getHeaderPatientImageSize(getContext()) / 2) + measuredHeight;
    }

    public View getPatientImage() {
        return patientImage;
    }

    /**
     * Adds a transparent picture of the person aligned to the current picture's four edges, used
     * by PersonChangeListener to cross-fade; the caller must remove it.
     */
    final CollapsiblePersonImageView addPersonView(Person person) {
        CollapsiblePersonImageView personImage = new CollapsiblePersonImageView(getContext());
        personImage.setPerson(person);
        personImage.setAlpha(0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_START, R.id.wp_profile_image);
        params.addRule(RelativeLayout.ALIGN_END, R.id.wp_profile_image);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.wp_profile_image);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.wp_profile_image);
        headerLayout.addView(personImage, params);
        return personImage;
    }

    public void setQuickLinksVisible(boolean visible) {
        quickLinkView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Relies on userContext from bind; with accessibility on and only one person, the picture gets
     * the actionable description string instead of the plain one.
     */
    final void setPersonName(Person person) {
        profileNameLabel.setTextColor(person.getTextColor(getContext()));
        profileNameLabel.setText(person.getNickname(getContext(), true));

        if (AccessibilityUtil.isAccessibilityEnabled(getContext()) && userContext.getAllPersons().size() == 1) {
            patientImage.setContentDescription(getResources().getString(R.string.wp_homepage_accessibility_viewing_chart_actionable,
                person.getNickname(getContext(), true)));
        } else {
            patientImage.setContentDescription(getResources().getString(R.string.wp_homepage_accessibility_viewing_chart,
                person.getNickname(getContext(), true)));
        }
    }

    /**
     * Stores the context and, for a non-null person, fills the header with it. The organization
     * logo stays invisible until its image loads and remains so if loading fails. The userContext
     * must not be null.
     */
    public void bind(UserContext userContext, Person person) {
        this.userContext = userContext;
        this.currentPerson = person;
        if (person != null) {
            setPerson(person);
        }
        actionBarLogo.setVisibility(INVISIBLE);
        userContext.getOrganization().loadImage(getContext(),
                new ImageLoadListener() {
                    @Override public void onImageLoaded(BitmapDrawable image, ImageSource imageSource) {
                        actionBarLogo.setVisibility(VISIBLE);
                        actionBarLogo.setImageDrawable(image);
                    }

                    @Override public void onImageFailed(ImageSource imageSource) {

                    }
                },useBlackLogo);
    }

    /**
     * Callbacks from the HeaderSelectionView created in showProxySelection; they need
     * headerListener set, as most of them call it without a null check.
     */
    @Override public void onHeaderClicked() {
        hideProxySelection(null);
    }

    /**
     * Stores the person, notifies the listener and rebuilds the proxy row for them at once; the
     * picture changes through a cross-fade once the list has gone.
     */
    @Override public void onPersonSelected(Person person) {
        this.currentPerson = person;
        headerListener.onPersonSelected(person);
        refreshProxyStack(person);
        hideProxySelection(new PersonChangeListener(this, person));
    }

    /**
     * The hide is only started here; the listener is told of the click right away, while the list
     * is still animating out.
     */
    @Override public void onQuickLinkClicked(Context context, Person person, MenuFeature menuFeature) {
        hideProxySelection(null);
        headerListener.onQuickLinkClicked(context, person, menuFeature);
    }

    @Override
    public void onActionClicked(FeedActionButtonsControl.ActionProvider actionProvider, Action action) {
        FeedActionHelper.onFeedAction(this, actionProvider, action);
    }

    @Override public void onLinkRequested(Context context, Person person, String url,
        String sourceId) {
        hideProxySelection(null);
        headerListener.onLinkRequested(context, person, url, sourceId);
    }

    /**
     * Takes the tap target and picture out of focus and the accessibility tree while the list or
     * menu covers them; does nothing without accessibility services.
     */
    public void disableAccessibilityFocus() {
        if (!AccessibilityUtil.isAccessibilityEnabled(getContext())) {
            return;
        }

        proxyTapTarget.setFocusable(false);
        proxyTapTarget.setFocusableInTouchMode(false);
        proxyTapTarget.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        patientImage.setFocusable(false);
        patientImage.setFocusableInTouchMode(false);
        patientImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * The picture's content description carries the person's name, so a focus event on it has the
     * name read aloud.
     */
    public void announceProfileName() {
        patientImage.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    public void enableAccessibilityFocus() {
        if (!AccessibilityUtil.isAccessibilityEnabled(getContext())) {
            return;
        }

        proxyTapTarget.setFocusable(true);
        proxyTapTarget.setFocusableInTouchMode(true);
        proxyTapTarget.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        patientImage.setFocusable(true);
        patientImage.setFocusableInTouchMode(true);
        patientImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Refreshes the picture, name, proxy row and quick link colour for the person, who must not be
     * null.
     */
    public void setPerson(Person person) {
        currentPerson = person;

        patientImage.setPerson(currentPerson);
        setPersonName(currentPerson);
        refreshProxyStack(currentPerson);
        if (quickLinkView != null) {
            quickLinkView.setQuickLink(new com.brivitra.patientengagement.homepage.menu.quicklink.QuickLinkItem(getCovidStatusItem(), -1 ,currentPerson.getColor(getContext()) ));
        }
    }

    /**
     * INVISIBLE keeps each element's space in the layout, so hiding and showing them does not move
     * the rest of the header.
     */
    public void setHeaderElementsHidden(boolean hidden) {
        View[] elements = {poweredByEpicLogo, proxyStack, patientImage, profileNameLabel, proxyPatientLabel, proxyTapTarget};

        for (View element : elements) {
            element.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Interpolates each part linearly between expanded (0) and collapsed (1). Example: header
     * heights 300 and 100 at progress 0.5 give a background 200 tall. The picture's end margin
     * goes from centred to the collapsed margin, e.g. width 1080 and picture 200 give 440, and a
     * collapsed margin of 40 gives 240 at 0.5. Its top goes from straddling the header's bottom
     * edge to the status bar inset.
     */
    public void setCollapseProgress(float progress) {
        collapseProgress = progress;
        //Configure background
        int headerDiff = getHeaderHeight(getContext()) - getCollapsedHeaderHeight(getContext());
        RelativeLayout.LayoutParams updatedParams = (RelativeLayout.LayoutParams)backgroundView.getLayoutParams();
        updatedParams.height = getHeaderHeight(getContext())- (int)(headerDiff*progress);
        backgroundView.setLayoutParams(updatedParams);

        //Calculate margins and update collapsible items
        int centerMargin = getMeasuredWidth()/2 - (getHeaderPatientImageSize(getContext()) / 2);
        int newMarginEnd = centerMargin - (int)((centerMargin - getHeaderPatientImageCollapsedRightMargin(getContext()))*progress);
        int centerTopMargin = getHeaderHeight(getContext()) - (getHeaderPatientImageSize(getContext()) / 2);
        int newMarginTop = centerTopMargin - (int)((centerTopMargin - getInsetTopOffset(getContext()))*progress);

        RelativeLayout.LayoutParams profileImageParams = (RelativeLayout.LayoutParams) patientImage.getLayoutParams();
        profileImageParams.setMarginEnd(newMarginEnd);
        profileImageParams.topMargin = newMarginTop;

        patientImage.setLayoutParams(profileImageParams);
        patientImage.setCollapseFraction(progress);

        applyStatusBarMargin(poweredByEpicLogo);
        applyStatusBarMargin(actionBarLogo);
        applyStatusBarMargin(proxyStack);

        // With 1 - 5 * progress the labels and quick link are fully faded by progress 0.2, e.g.
        // 0.1 gives alpha 0.5.
        profileNameLabel.setAlpha(1 - 5*progress);
        proxyPatientLabel.setAlpha(1 - 5*progress);
        nameAlpha = 1 - 5*progress;

        //Update quick links
        if (quickLinkView != null) {
            quickLinkView.setCollapseProgress(progress);
            quickLinkView.setAlpha(1 - 5*progress);
        }

        layoutProxyStack(progress);
    }

    /**
     * Places the quick link on the header's curved lower edge, a quarter of the width in from the
     * left. The 80 dp image's centre is width / 2 - (width / 4 - 80dp + 40dp) from the header
     * centre; e.g. width 1080 with 240 px images gives x = 30 and a distance of 390. The expanded
     * y uses the background height plus half the arc height, and the collapsed y uses the
     * collapsed header height.
     */
    public void updateQuickLinkPosition(Context context) {
        if(quickLinkView == null){
            return;
        }
        float headerWidth = getMeasuredWidth();
        float headerWidthHalf = headerWidth/2;
        float headerRadius = headerWidthHalf+getHeaderBackgroundOverflowWidth(context);
        float headerArcOffset = (getHeaderArcHeight(getContext())/2.0f)+backgroundView.getLayoutParams().height;
        float optimizedImageSize = UiThemeUtils.dipToPx(context, 80);
        float optimizedSmallImageSize = getQuickLinkSmallSize(context);
        float defaultQuickLinkXOffset = (headerWidth/4) - optimizedImageSize;
        float optimizedXOffset = defaultQuickLinkXOffset + (optimizedImageSize/2);
        float defaultQuickLinkYOffset = computeArcOffset(headerWidthHalf - optimizedXOffset, optimizedImageSize, headerRadius, headerArcOffset);
        float smallImageQuickLinkYOffset = computeArcOffset(headerWidthHalf - optimizedXOffset, optimizedImageSize, headerRadius, getCollapsedHeaderHeight(getContext()));

        quickLinkView.setExpandedPosition(defaultQuickLinkXOffset, defaultQuickLinkYOffset, optimizedImageSize);
        quickLinkView.setCollapsedPosition(defaultQuickLinkXOffset, smallImageQuickLinkYOffset,optimizedSmallImageSize);
    }

    /**
     * Must be set before the list can open, as toggleProxySelection needs it to report the header
     * as expanded.
     */
    public void setHeaderListener(HeaderViewListener headerListener) {
        this.headerListener = headerListener;
    }

    /**
     * Passed to the next HeaderSelectionView created; a list already shown keeps the model it was
     * given.
     */
    public void setMenu(MenusLiveModel menus) {
        this.menuModel = menus;
    }

    public void setQuickLinksListener(com.brivitra.patientengagement.homepage.menu.quicklink.QuickLinksListener quickLinksListener) {
        this.quickLinksListener = quickLinksListener;
        if(quickLinkView!=null) {
            quickLinkView.setFeatureSelectionListener(quickLinksListener);
        }
    }

    /**
     * The quick link is added to this frame, not the header layout, pinned top-left and placed
     * through setExpandedPosition; it stays GONE until setQuickLinksVisible(true), and it is read
     * after the tap target.
     */
    private void setUpCovidQuickLink(Context context){
        quickLinkView = new CovidQuickLinkView(context);

         if(currentPerson!=null) {
             quickLinkView.setQuickLink(new com.brivitra.patientengagement.homepage.menu.quicklink.QuickLinkItem(getCovidStatusItem(), -1, currentPerson.getColor(context)));
         }
        quickLinkView.setFeatureSelectionListener(quickLinksListener);
        addView(quickLinkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        quickLinkView.setVisibility(GONE);
        ViewCompat.setAccessibilityDelegate(quickLinkView, new AccessibilityDelegateCompat() {
            @Override public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setTraversalAfter(proxyTapTarget);
            }
        });
        updateQuickLinkPosition(context);
    }

    /**
     * Returns true when the press was used to close the list, so the caller skips its own back
     * handling.
     */
    public boolean onBackPressed() {
        if (proxySelectionView != null) {
            hideProxySelection(null);
            return true;
        } else {
            return false;
        }
    }

    public void dismissProxySelection() {
        if (proxySelectionView != null) {
            hideProxySelection(null);
        }
    }

    /**
     * Still true while the list is hiding, as the field is cleared only when the slide-out ends.
     */
    public boolean isProxySelectionShown() {
        return proxySelectionView != null;
    }

    /**
     * The header's own content (name, pictures, logos), without the quick link and the proxy list.
     */
    public View getHeaderContent() {
        return headerLayout;
    }

    /**
     * True until the header is bound to a person.
     */
    public boolean isLoading() {
        return currentPerson == null;
    }

    /**
     * The menu opened over the home page: the header leaves the accessibility order.
     */
    public void onMenuOpened() {
        dismissProxySelection();
        disableAccessibilityFocus();
    }

    /**
     * The menu closed: the header is back in the accessibility order.
     */
    public void onMenuClosed() {
        enableAccessibilityFocus();
    }
}
