package com.brivitra.patientengagement.education.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.brivitra.patientengagement.education.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Draws a row of equal-width slots, one per data point. Runs of adjacent positive or negative
 * points are merged into pill-shaped rectangles.
 */
public class CaterpillarView extends View {

    /**
     * An interface to be implemented by a Data Provider for the Caterpillar View.
     */
    public interface DataProvider {
        /**
         * @return The total number of data points.
         */
        int getCount();

        /**
         * @return The category of the data point at the given index.
         * Indexes in the range 0 (inclusive) to getCount (not inclusive) are expected.
         */
        ItemCategory getCategory(int index);
    }

    /**
     * The category of a data point.
     */
    public enum ItemCategory {
        POSITIVE,
        NEGATIVE,
        DEFAULT
    }

    private ArrayList<Integer> defaultIndices = new ArrayList<>();
    private ArrayList<Integer> positiveIndices = new ArrayList<>();
    private ArrayList<Integer> negativeIndices = new ArrayList<>();
    private ArrayList<RectF> positiveRects = new ArrayList<>();
    private ArrayList<RectF> negativeRects = new ArrayList<>();

    private Paint positivePaint;
    private Paint negativePaint;
    private Paint defaultPaint;

    private float cornerRadius;

    private DataProvider dataProvider = null;
    private int itemCount = 0;

    public CaterpillarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CaterpillarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Grows the list so the index is always valid, and reuses existing RectF objects.
     */
    private RectF getRect(ArrayList<RectF> rectList, int index) {
        if (index >= rectList.size()) {
            resizeRects(rectList, index + 1);
        }
        return rectList.get(index);
    }

    /**
     * Rebuilds the per-category index lists in ascending order. layoutRects depends on that order
     * to find contiguous runs.
     */
    private void refreshData() {
        itemCount = 0;
        defaultIndices.clear();
        positiveIndices.clear();
        negativeIndices.clear();

        if (dataProvider == null) {
            return;
        }

        itemCount = dataProvider.getCount();

        for (int i = 0; i < itemCount; i++) {
            // A null category throws here, because a switch on a null enum raises
            // NullPointerException.
            ItemCategory category = dataProvider.getCategory(i);
            ArrayList<Integer> indexList = null;
            switch (category) {
                case POSITIVE:
                    indexList = positiveIndices;
                    break;
                case NEGATIVE:
                    indexList = negativeIndices;
                    break;
                case DEFAULT:
                    indexList = defaultIndices;
                    break;
            }

            if (indexList != null) {
                indexList.add(i);
            }
        }

        // Before the first size change cornerRadius is 0, so these calls only clear empty lists.
        // onSizeChanged does the actual layout.
        layoutRects(positiveIndices, positiveRects);
        layoutRects(negativeIndices, negativeRects);
        invalidate();
    }

    private void init(final Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CaterpillarView, 0, 0);

        this.positivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.negativePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Unset attributes fall back to the hard-coded colors. recycle runs even if reading a
        // color throws.
        try {
            final int defaultGreenColor = Color.rgb(0, 255, 0);
            final int defaultPurpleColor = Color.rgb(127, 0, 127);
            final int defaultGrayColor = Color.rgb(217, 217, 217);
            setPositiveColor(typedArray.getColor(
                    R.styleable.CaterpillarView_positive_color, defaultGreenColor));
            setNegativeColor(typedArray.getColor(
                    R.styleable.CaterpillarView_negative_color, defaultPurpleColor));
            setDefaultColor(typedArray.getColor(
                    R.styleable.CaterpillarView_default_color, defaultGrayColor));
        } finally {
            typedArray.recycle();
        }

        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads cornerRadius at outline time, so the clip follows the radius set in
                // onSizeChanged.
                outline.setRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), cornerRadius);
            }
        });

        setClipToOutline(true);

        // Gives the layout editor sample data, since no provider is set there.
        if (isInEditMode()) {
            useEditModeData();
        }
    }

    private void drawFullBackground(Canvas canvas, Paint paint) {
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
    }

    private void drawRects(Canvas canvas, ArrayList<RectF> rects, Paint paint) {
        for (RectF rect : rects) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * Both arguments are item indices, and the end is inclusive. For example, a width of 800 with
     * 8 items gives 100 per slot, and indices 1 to 2 span x = 100 to 300.
     */
    private void setRectBounds(RectF rect, float startIndex, float endIndex) {
        float rectHeight = getMeasuredHeight();
        float dataWidth = getMeasuredWidth() / (float)itemCount;
        rect.set(
                startIndex * dataWidth,
                0,
                dataWidth * (endIndex + 1),
                rectHeight
        );
    }

    /**
     * Merges consecutive indices into one rect per run. For the edit-mode data, positives 1,2,5,7
     * give three rects (1-2, 5, 7) and negatives 3,4,6 give two (3-4, 6).
     */
    private void layoutRects(ArrayList<Integer> indexList, ArrayList<RectF> rectList) {
        if (indexList.size() == 0) {
            rectList.clear();
            return;
        }

        // Skips layout until a height is known. The rects keep their old bounds until
        // onSizeChanged calls this again.
        if (cornerRadius <= 0) {
            return;
        }

        int rectNum = 0;

        Iterator<Integer> iterator = indexList.iterator();
        // Safe because the empty case returned above.
        int prevIndex = iterator.next();
        int startIndex = prevIndex;

        while (iterator.hasNext()) {
            int curIndex = iterator.next();
            if (curIndex != prevIndex + 1) {
                // not contiguous, so finish off rect for the last one
                setRectBounds(getRect(rectList, rectNum), startIndex, prevIndex);
                rectNum++;
                startIndex = curIndex;
            }

            prevIndex = curIndex;
        }

        // finish off the last rect
        setRectBounds(getRect(rectList, rectNum), startIndex, prevIndex);
        rectNum++;

        // clean up any extra rects that aren't needed
        resizeRects(rectList, rectNum);
    }

    private void resizeRects(ArrayList<RectF> rectList, int toLength) {
        if (rectList.size() < toLength) {
            for (int i = 0; i < toLength - rectList.size(); i++) {
                rectList.add(new RectF());
            }
        } else if (rectList.size() > toLength) {
            while (rectList.size() > toLength) {
                rectList.remove(rectList.size() - 1);
            }
        }
    }

    private boolean hasDefault() {
        return defaultIndices.size() != 0;
    }

    private boolean allPositive() {
        // An empty provider also satisfies this (0 == 0), so the view then fills with the positive
        // color.
        return itemCount == positiveIndices.size();
    }

    private boolean allDefault() {
        return itemCount == defaultIndices.size();
    }

    private void useEditModeData() {
        setDataProvider(new DataProvider() {
            @Override
            public int getCount() {
                return 8;
            }

            @Override
            public ItemCategory getCategory(int position) {
                switch (position) {
                    case 1:
                    case 2:
                    case 5:
                    case 7:
                        return ItemCategory.POSITIVE;
                    case 3:
                    case 4:
                    case 6:
                        return ItemCategory.NEGATIVE;
                    default:
                        return ItemCategory.DEFAULT;
                }
            }
        });
    }

    /**
     * Accessor for the default color
     */
    public int getDefaultColor() {
        return defaultPaint.getColor();
    }

    /**
     * Accessor for the negative color.
     */
    public int getNegativeColor() {
        return negativePaint.getColor();
    }

    /**
     * Accessor for the positive color.
     */
    public int getPositiveColor() {
        return positivePaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A single full fill avoids drawing rects at all when every point shares one category.
        if (allPositive()) {
            drawFullBackground(canvas, positivePaint);
            return;
        }

        if (allDefault()) {
            drawFullBackground(canvas, defaultPaint);
            return;
        }

        // Positives are drawn as rects only when neutral points exist. Otherwise positive is the
        // background, and negatives are painted over it in both cases.
        if (hasDefault()) {
            drawFullBackground(canvas, defaultPaint);
            drawRects(canvas, positiveRects, positivePaint);
        } else {
            drawFullBackground(canvas, positivePaint);
        }
        drawRects(canvas, negativeRects, negativePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A same-size change keeps the current radius and layout.
        if (w == oldw && h == oldh) {
            return;
        }
        // Half the height makes each rect end in a full semicircle.
        cornerRadius = getMeasuredHeight() / 2f;
        layoutRects(positiveIndices, positiveRects);
        layoutRects(negativeIndices, negativeRects);
    }

    /**
     * Set the Data Provider to be used by the Caterpillar View to display data
     */
    public void setDataProvider(DataProvider dataProvider) {
        // Reads the whole provider at once; later changes in its data show only after another
        // call.
        this.dataProvider = dataProvider;
        refreshData();
    }

    /**
     * Set the color to use for default (neutral) points in the Caterpillar View.
     *
     * If a color set to be transparent,
     * either no color or the parent view color will be shown through.
     *
     * @param color The color
     */
    public void setDefaultColor(int color) {
        defaultPaint.setColor(color);
        invalidate();
    }

    /**
     * Set the color to use for all negative points in the Caterpillar View.
     *
     * @param color The color
     */
    public void setNegativeColor(int color) {
        negativePaint.setColor(color);
        invalidate();
    }

    /**
     * Set the color to use for positive points in the Caterpillar View.
     *
     * @param color The color
     */
    public void setPositiveColor(int color) {
        positivePaint.setColor(color);
        invalidate();
    }
}
