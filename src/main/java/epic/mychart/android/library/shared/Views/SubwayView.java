/*
 * Stacks views vertically as stations on a themed line, like a subway map. setStops removes all
 * existing children. It then wraps each given view in a SubwayStopView, which is a circle, a line
 * segment and a content container inflated from one layout. Each stop is first built with its line
 * shown; the last stop's line is hidden afterwards, so the line ends at the final circle. The
 * circle and line take the theme's tint when a theme exists.
 */
package epic.mychart.android.library.shared.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

import epic.mychart.android.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of Views in a subway like arrangement.  The centerline and circles for
 * each item is added into a subway stop view, which is then added to the SubwayView.
 */
public class SubwayView extends LinearLayout {

    public SubwayView(Context context) {
        super(context);
        initView();
    }

    public SubwayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SubwayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * setStops always passes false here and hides the last stop's line afterwards, once it knows
     * which stop is last.
     */
    private SubwayStopView createStopView(View stopContentView, boolean hideLine) {
        return new SubwayStopView(getContext(), stopContentView, hideLine);
    }

    private void initView() {
        this.setOrientation(VERTICAL);
    }

    /**
     * Returns null when there are no children or when the last child is not a stop view.
     */
    private SubwayStopView getLastSubwayStopView() {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return null;
        }
        View lastChild = getChildAt(childCount - 1);
        if (lastChild instanceof SubwayStopView) {
            return (SubwayStopView) lastChild;
        }

        return null;
    }

    private List<SubwayStopView> getSubwayViews() {
        List<SubwayStopView> views = new ArrayList<SubwayStopView>();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SubwayStopView) {
                views.add((SubwayStopView) child);
            }
        }

        return views;
    }

    /**
     * Set the stops List.  Each entry in the List should contain a single view.
     * Any old children will first be removed.
     */
    public void setStops(List<View> stops) {
        // Clears the stops from any earlier call, so repeated calls replace rather than append.
        removeAllViews();

        // An empty list leaves no children, and the null check below then skips hiding a line.
        for (View stop: stops) {
            // Each stop gets its own params, filling the width and wrapping its height.
            LinearLayout.LayoutParams subwayLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            SubwayStopView subwayStopView = createStopView(stop, false);
            addView(subwayStopView, subwayLP);
        }
        SubwayStopView lastStopView = getLastSubwayStopView();
        if (lastStopView != null ) {
            lastStopView.setLineHidden(true); // the last stop has no line below it
        }
    }

    /**
     * An inner class, so it can only be built from a SubwayView instance.
     */
    private class SubwayStopView extends ConstraintLayout {

        private View circleView;
        private View lineView;
        private FrameLayout contentContainer;

        public SubwayStopView(Context context, View contentView, boolean hideLine) {
            super(context);
            initViews();
            setContent(contentView, hideLine);
        }

        private void initViews() {
            // Inflating with this as the root attaches the circle, line and container directly to
            // the stop.
            View v = inflate(getContext(), R.layout.wp_shared_subway_stop, this);
            circleView = v.findViewById(R.id.wp_subway_circle_stop_view);
            lineView = v.findViewById(R.id.wp_subway_line_view);
            contentContainer = (FrameLayout) v.findViewById(R.id.wp_content_container);
            applyTheme();
        }

        private void applyTheme() {
            IPETheme theme = SessionStore.getTheme();
            if (theme != null) {
                // Tints the circle's background drawable and colours the line with the theme's
                // tint colour.
                UiThemeUtils.tintDrawableWithTheme(getContext(), circleView.getBackground());
                lineView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
            }
        }

        public void setContent(View contentView, boolean hideLine) {
            // Clears earlier content so setContent can be called again on the same stop.
            contentContainer.removeAllViews();
            // The view is added directly, so it must not already have a parent; Android throws
            // IllegalStateException otherwise.
            contentContainer.addView(contentView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setLineHidden(hideLine);
        }

        /**
         * GONE removes the line from layout completely instead of just making it invisible.
         */
        public void setLineHidden(boolean hideLine) {
            lineView.setVisibility(hideLine ? GONE : VISIBLE);
        }

    }

}
