/*
 * Full-screen overlay for choosing one of the people in a user context. It hosts a header, the
 * selection grid and a remember switch. setData stores the context and callback and applies the
 * theme, which binds the children lazily and registers this view as the grid's selection listener.
 * When the grid reports a tap, the choice is saved if the switch is on, and a label-less copy of
 * the tapped portrait is placed over it. That copy is animated into the header's patient image
 * while the remember row fades. Only when the move ends does the callback receive the person and
 * then the finished signal.
 */
package com.brivitra.patientengagement.homepage.splashscreen;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.homepage.HeaderMetrics;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.SelectedProxyHelper;
import com.brivitra.patientengagement.homepage.header.HeaderView;

public class ProxySplashScreenView extends FrameLayout implements ProxySplashScreenSelectionView.SelectionListener {

    /**
     * Both methods are called back to back at the end of the move animation, onPersonChosen first,
     * and only when a callback was given.
     */
    public interface SelectionCallback {
        void onPersonChosen(Person person);

        void onAnimationsFinished();
    }

    private UserContext userContext;
    private SelectionCallback callback;

    private HeaderView header;
    private ProxySplashScreenSelectionView selectionView;

    private View rememberContainer;
    private Switch rememberSwitch;
    private TextView rememberDescription;

    /**
     * The constructors do no binding; the children are found on the first setData.
     */
    public ProxySplashScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public ProxySplashScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    ///////////////////////////////////////
    // Quick aliases:

    private int getHeaderHeight() {
        return HeaderMetrics.getHeaderHeight(getContext());
    }

    //////////////////////
    // Animations

    protected static int interpolate(float interpolatedTime, int initialValue, int finalValue) {
        return (int)(initialValue + (finalValue - initialValue) * interpolatedTime);
    }

    /**
     * Moves targetView, a copy already placed over sourceView, to the header image position, using
     * offsets measured once before the animation starts. The move begins after a 250 ms offset so
     * it follows the 250 ms fades, then runs for 300 ms with acceleration. The eased fraction is
     * split into phases. Each of the first three tenths covers a third of the horizontal travel,
     * while the vertical travel goes to an eighth and then to a quarter. The last 70% holds the
     * horizontal end, covers the rest of the vertical travel and resizes the copy.
     */
    private void animatePersonToHeader(final Person person, final View sourceView, final View targetView, final View patientImageView) {
        final int[] startPos = getRelativeOffset(this, sourceView);
        final int[] endPos = getRelativeOffset(this, header.getPatientImage());

        final int startWidth = sourceView.getWidth();
        // The header image's measured width is the end size for both width and height, and the
        // source view's width is the start size for both.
        final int endWidth = header.getPatientImage().getMeasuredWidth();

        final float splitPointA = 0.1F;
        final float splitPointB = 0.2F;
        final float splitPointC = 0.3F;

        Animation move = new Animation() {
            @Override
            protected void applyTransformation(float fraction, Transformation t) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)targetView.getLayoutParams();
                if (fraction < splitPointA) {
                    // Move the first third of the way sideways, without moving up.
                    params.setMarginStart(interpolate((fraction / splitPointA) / 3F, startPos[0], endPos[0]));
                    params.topMargin = startPos[1];
                } else if (fraction < splitPointB) {
                    // Example: at fraction 0.15 the step is 0.5, so the copy is half-way across
                    // and a sixteenth of the way up.
                    float step = (fraction - splitPointA) / 0.1F;
                    params.setMarginStart(interpolate(step / 3F + 1F / 3F, startPos[0], endPos[0]));
                    params.topMargin = interpolate(step / 8F, startPos[1], endPos[1]);
                } else if (fraction < splitPointC) {
                    float step = (fraction - splitPointB) / 0.1F;
                    params.setMarginStart(interpolate(step / 3F + 2F / 3F, startPos[0], endPos[0]));
                    params.topMargin = interpolate(step / 8F + 1F / 8F, startPos[1], endPos[1]);
                } else {
                    // Sideways movement is done; finish moving up and scale to the header image size.
                    float scale = (fraction - splitPointC) / 0.7F;
                    // Example: at fraction 0.65 the scale is 0.5, so the copy is 62.5% of the way
                    // up and its size is half-way between the two widths.
                    params.setMarginStart(endPos[0]);
                    params.topMargin = interpolate(6F * scale / 8F + 0.25F, startPos[1], endPos[1]);
                    params.width = interpolate(scale, startWidth, endWidth);
                    RelativeLayout.LayoutParams patientParams = (RelativeLayout.LayoutParams)patientImageView.getLayoutParams();
                    patientParams.width = interpolate(scale, startWidth, endWidth);
                    patientParams.height = interpolate(scale, startWidth, endWidth);
                    patientImageView.setLayoutParams(patientParams);
                }

                // Assigning the parameters back is what makes this frame re-lay out the copy on
                // each animation frame.
                targetView.setLayoutParams(params);
            }
        };
        move.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without a callback nothing else happens, and the copy stays at its final place.
                if (callback != null) {
                    callback.onPersonChosen(person);

                    callback.onAnimationsFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        move.setInterpolator(new AccelerateInterpolator());
        move.setDuration(300);
        move.setStartOffset(250);

        targetView.startAnimation(move);
    }

    // returns the relative offset of one view to another
    private int[] getRelativeOffset(View relativeTo, View view) {
        // Both positions come from the screen, so the result holds however many parents lie
        // between the two views.
        int[] relativeToPos = new int[2];
        relativeTo.getLocationOnScreen(relativeToPos);
        int[] viewPos = new int[2];
        view.getLocationOnScreen(viewPos);

        // In right-to-left layouts, x runs from relativeTo's right edge to the view's right edge,
        // because the callers pass it to setMarginStart, which counts from the right there. For
        // example, a parent at 0 with width 1000 and a 100-wide view at 700 gives 200.
        if (getContext().getResources().getBoolean(R.bool.wp_is_right_to_left)){
            return new int[]{relativeTo.getWidth() - (viewPos[0] - relativeToPos[0] + view.getWidth()), viewPos[1] - relativeToPos[1]};
        }else {
            return new int[]{viewPos[0] - relativeToPos[0], viewPos[1] - relativeToPos[1]};
        }
    }

    ///////////////////////////////////////
    // Setting up views

    private void bindViews() {
        // Called lazily from applyTheme; a non-null header is what marks the children as already
        // bound.
        header = (HeaderView)findViewById(R.id.wp_plain_header);
        selectionView = (ProxySplashScreenSelectionView)findViewById(R.id.wp_splash_screen_selection);
        rememberContainer = findViewById(R.id.wp_remember_container);
        rememberSwitch = (Switch)findViewById(R.id.wp_remember_switch);
        rememberDescription = (TextView)findViewById(R.id.wp_remember_description);

        // Consumes every touch that reaches this view itself, so taps that miss the children never
        // reach views underneath the overlay.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void applyTheme() {
        // Nothing is themed until setData supplies a context.
        if (userContext == null) {
            return;
        }

        if (header == null) {
            bindViews();
        }

        IPETheme theme = userContext.getOrganization().getTheme();
        setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));

        header.bind(userContext, null);
        header.setHeaderElementsHidden(true);

        // Registering this view here routes taps to onPersonSelected. The call also binds the
        // grid's children, which updateSelectionMargin needs next.
        selectionView.setData(userContext, this);

        // Must come after the grid's setData, because it sets the margin on the grid's title
        // label, which that call binds.
        updateSelectionMargin();

        int tintColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);
        // The tint colour at alpha 0x25 gives the row a faint wash of the brand colour.
        rememberContainer.setBackgroundColor(Color.argb(0x25, Color.red(tintColor), Color.green(tintColor), Color.blue(tintColor)));

        // Tapping anywhere in the row flips the switch.
        rememberContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rememberSwitch.setChecked(!rememberSwitch.isChecked());
            }
        });

        // A checked thumb uses the full tint, and every other state uses grey. The empty state set
        // matches anything, so it must stay last.
        DrawableCompat.setTintList(rememberSwitch.getThumbDrawable(), new ColorStateList(
            new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
            },
            new int[]{
                tintColor,
                getContext().getResources().getColor(R.color.wp_Grey)
            }
        ));
        // A checked track uses the tint at alpha 0xCC, and every other state uses grey.
        DrawableCompat.setTintList(rememberSwitch.getTrackDrawable(), new ColorStateList(
            new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{}
            },
            new int[]{
                Color.argb(0xCC, Color.red(tintColor), Color.green(tintColor), Color.blue(tintColor)),
                getContext().getResources().getColor(R.color.wp_Grey)
            }
        ));
        // Both accessibility changes below are made only when accessibility is on at the time the
        // theme is applied.
        if (AccessibilityUtil.isAccessibilityEnabled(getContext())) {
            // Read the switch after the last title label.
            ViewCompat.setAccessibilityDelegate(rememberSwitch, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info); // keeps the default behavior.
                    info.setTraversalAfter(selectionView.getLastTitleLabel());
                }
            });
            // The switch also reads out its description.
            String thisIfUnchecked = rememberSwitch.getContentDescription().toString() + "," + rememberDescription.getText().toString();
            // The switch's own description and the description text are joined with a comma, so
            // both are announced together.
            rememberSwitch.setContentDescription(thisIfUnchecked);
        }
    }

    /**
     * Called by the grid right after it starts its fades. It saves the choice only when the switch
     * is on. It then adds a label-less copy of the tapped item as a child of this frame, placed at
     * the same spot so it draws above the grid, and hands that copy to animatePersonToHeader.
     */
    @Override
    public void onPersonSelected(Person person, View personView) {
        if (rememberSwitch.isChecked()) {
            SelectedProxyHelper.setSelectedProxy(userContext, person);
        }

        View highlightedView = LayoutInflater.from(getContext()).inflate(R.layout.wp_hmp_proxy_splash_screen_selection_item_view, null, false);
        ProxySplashScreenSelectionView.PersonViewHolder vh = new ProxySplashScreenSelectionView.PersonViewHolder(highlightedView);
        vh.bindPerson(person);
        vh.hideLabel();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Uses the same offset helper as the animation, so the copy starts exactly over the tapped
        // item.
        int[] pos = getRelativeOffset(this, personView);
        params.setMarginStart(pos[0]);
        params.topMargin = pos[1];
        addView(highlightedView, params);

        animatePersonToHeader(person, personView, highlightedView, vh.getPersonImage());

        AlphaAnimation fadeOutRemember = new AlphaAnimation(1F, 0F);
        // The switch is disabled as soon as a person is chosen, so it cannot be flipped while its
        // row fades.
        rememberSwitch.setEnabled(false);
        fadeOutRemember.setDuration(250);
        fadeOutRemember.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The row is hidden at the end because the fade does not keep its final alpha.
                rememberContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rememberContainer.startAnimation(fadeOutRemember);
    }

    /**
     * Host entry point; binding, theming and registration with the grid all happen through
     * applyTheme.
     */
    public void setData(final UserContext userContext, SelectionCallback callback) {
        this.userContext = userContext;
        this.callback = callback;

        applyTheme();
    }

    /**
     * Public, so the host can move the title again when the header height changes. It needs
     * setData to have run first, because selectionView is bound there.
     */
    public void updateSelectionMargin() {
        selectionView.setLabelTopMargin(getHeaderHeight());
    }
}
