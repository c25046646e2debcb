package com.brivitra.patientengagement.homepage.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.ui.PersonImageView;
import com.brivitra.patientengagement.homepage.HeaderMetrics;

/**
 * A PersonImageView that shrinks as the header collapses.
 */
public class CollapsiblePersonImageView extends PersonImageView {
    public CollapsiblePersonImageView(Context context) {
        super(context);
    }

    public CollapsiblePersonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsiblePersonImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shrinks the image from its full size toward its small size by the given fraction.
     * @param fraction 0 for the full size, 1 for the small size
     */
    public void setCollapseFraction(float fraction) {
        // collapseSize is the span between the full and small sizes. For example, full 100px and
        // small 40px give 60px, so fraction 0.5 yields 100 - 30 = 70px.
        int collapseSize = HeaderMetrics.getHeaderPatientImageOffset(getContext()) - HeaderMetrics.getHeaderPatientImageSmall(getContext());
        int size = HeaderMetrics.getHeaderPatientImageOffset(getContext()) - (int)(fraction * collapseSize);
        // The view must already have layout params (set by its parent or layout) before this is
        // called. setLayoutParams then requests a new layout at the new size.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = size;
        params.height = size;
        setLayoutParams(params);
    }

    public void setPerson(Person person) {
        // The image is always requested at the full size, whatever the current collapse fraction.
        setPerson(person, HeaderMetrics.getHeaderPatientImageOffset(getContext()));
    }
}
