/*
 * Computes pixel sizes for the home page header, quick links and patient picture, choosing between
 * portrait and landscape dp values and adjusting for the top system inset. Two static fields hold
 * shared state: the height-to-width ratio set through setDisplayMetrics or updateAspectRatio, and
 * the top inset set through setWindowInsets or setInsetTop. Until those setters run, the ratio and
 * inset are both 0, so the aspect-dependent getters return landscape sizes with no inset
 * adjustment. The other values come straight from dimension resources.
 */
package com.brivitra.patientengagement.homepage;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowInsets;

import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

public class HeaderMetrics {

    /**
     * Top system window inset in pixels; it stays 0 until setInsetTop runs, and 0 disables the
     * adjustment in getInsetTopOffset.
     */
    private static int insetTop = 0;
    /**
     * Display height divided by width. It is 0 before updateAspectRatio runs, which makes
     * selectByAspect and isPortrait treat the screen as landscape.
     */
    private static float aspectRatio = 0f;

    /**
     * Picks the portrait value when height is at least width, so a square screen counts as
     * portrait. Both arguments are truncated to int, so 140.9 becomes 140.
     */
    private static int selectByAspect(float portraitValue, float landscapeValue) {
        return (aspectRatio >= 1 ? (int)portraitValue : (int)landscapeValue);
    }

    public static int getProxyStackSpacing(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.wp_default_proxy_stack_spacing);
    }

    public static void updateAspectRatio(DisplayMetrics metrics) {
        // Float division, so 2340 by 1080 gives about 2.17, which is portrait. A zero width gives
        // infinity, or NaN when height is also zero, and NaN fails the >= 1 test, so the screen
        // reads as landscape.
        aspectRatio = (float)metrics.heightPixels / (float)metrics.widthPixels;
    }

    public static void setInsetTop(WindowInsets windowInsets) {
        HeaderMetrics.insetTop = windowInsets.getSystemWindowInsetTop();
    }

    public static boolean isPortrait() {
        return aspectRatio >= 1;
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels and returns 0 when the theme does not
     * define it.
     */
    private static int getActionBarSize(Context context) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        } else {
            return 0;
        }
    }

    public static int getCollapsedHeaderHeight(Context context) {
        // Subtracts 56 dp in portrait or 20 dp in landscape from the full header height. A
        // portrait header of 140 dp therefore collapses to 84 dp plus the inset offset.
        return (int)(getHeaderHeight(context) - UiThemeUtils.dipToPx(
                context, selectByAspect(56, 20)));
    }

    public static int getHeaderHeight(Context context) {
        // Uses 140 dp in portrait or 95 dp in landscape, then adds getInsetTopOffset, which can be
        // negative.
        return (int)UiThemeUtils.dipToPx(context, selectByAspect(140, 95)) + getInsetTopOffset(context);
    }

    /**
     * Makes the same dp choice as getHeaderHeight but leaves out the inset adjustment.
     */
    public static int getHeaderBaseHeight(Context context) { return (int)UiThemeUtils.dipToPx(context, selectByAspect(140, 95)); }

    public static int getHeaderBackgroundOverflowWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.wp_header_background_image_overflow_width);
    }

    public static int getHeaderPatientImageCollapsedRightMargin(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.wp_header_patient_image_collapsed_right_margin);
    }

    public static int getHeaderPatientImageOffset(Context context) {
        // Portrait uses the 136 dp collapsed width and landscape uses the expanded quick link
        // size; selectByAspect truncates either one to int.
        return selectByAspect(getHeaderCollapsedWidth(context), getQuickLinkExpandedSize(context));
    }

    public static int getHeaderCollapsedWidth(Context context) {
        return (int)UiThemeUtils.dipToPx(context,136);
    }

    public static int getHeaderPatientImageSmall(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.wp_header_patient_image_small);
    }

    public static int getProxySelectionPaddingTop(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.wp_proxy_selection_padding_top);
    }

    public static int getHeaderMinHeight(Context context) {
        return (int)UiThemeUtils.dipToPx(context,108);
    }

    public static int getHeaderGeneralMargin(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.wp_general_margin);
    }

    public static float getQuickLinkExpandedSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.wp_quicklink_menu_expanded);
    }

    public static float getQuickLinkSmallSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.wp_quicklink_menu_small);
    }

    /**
     * Returns the inset minus the action bar height when an inset is recorded, and 0 otherwise. An
     * inset of 63 px with a 147 px action bar yields -84, so adding this value shrinks the header.
     */
    public static int getInsetTopOffset(Context context) {
        int actionBarSizeAdjustment = 0;
        if (HeaderMetrics.insetTop > 0) {
            actionBarSizeAdjustment = HeaderMetrics.insetTop - getActionBarSize(context);
        }
        return actionBarSizeAdjustment;
    }

    public static int getContentMargin(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.wp_general_margin);
    }

    /**
     * The diameter of the patient's picture in the expanded header: the full size that
     * CollapsiblePersonImageView gives it.
     */
    public static int getHeaderPatientImageSize(Context context) {
        return getHeaderPatientImageOffset(context);
    }

    /**
     * The height of the arc at the bottom of the header background.
     */
    public static int getHeaderArcHeight(Context context) {
        return (int) UiThemeUtils.dipToPx(context, selectByAspect(40, 24));
    }

    /**
     * The padding between the header, the quick links and the feed.
     */
    public static int getPadding(Context context) {
        return getHeaderGeneralMargin(context);
    }

    /**
     * The height of the row of quick link cards under the header.
     */
    public static int getQuickLinksHeight(Context context) {
        // With a 100 px expanded quick link and a 16 px margin, this gives 100 + 2 × 16 = 132 px.
        return (int) getQuickLinkExpandedSize(context) + 2 * getHeaderGeneralMargin(context);
    }

    /**
     * The margin around each quick link card.
     */
    public static int getQuickLinkCardMargin(Context context) {
        // Integer division, so an odd margin such as 15 px yields 7.
        return getHeaderGeneralMargin(context) / 2;
    }

    /**
     * The top system inset (status bar) recorded by setWindowInsets.
     */
    public static int getTopInset(Context context) {
        return insetTop;
    }

    /**
     * True when the content is drawn under the status bar, so the header has to move down by the
     * inset.
     */
    public static boolean hasHeaderOffset() {
        return insetTop > 0;
    }

    /**
     * This and setWindowInsets must run before the aspect-dependent getters can return portrait
     * sizes or an inset adjustment.
     */
    public static void setDisplayMetrics(DisplayMetrics metrics) {
        updateAspectRatio(metrics);
    }

    public static void setWindowInsets(WindowInsets windowInsets) {
        setInsetTop(windowInsets);
    }
}
