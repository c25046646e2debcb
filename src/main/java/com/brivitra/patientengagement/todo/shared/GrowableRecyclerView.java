package com.brivitra.patientengagement.todo.shared;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that grows to the height of all its rows when its parent lets it (inside a
 * scrolling container), instead of scrolling inside itself.
 */
public class GrowableRecyclerView extends RecyclerView {

    public GrowableRecyclerView(Context context) {
        super(context);
    }

    public GrowableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrowableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
