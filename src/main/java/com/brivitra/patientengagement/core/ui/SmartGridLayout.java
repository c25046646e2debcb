package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * Lays its children out in rows of cells of one width: as many columns as fit across, the spare
 * width shared out evenly between the cells. Each row is as tall as its tallest child.
 */
public class SmartGridLayout extends ViewGroup {

    private int itemWidth;

    public SmartGridLayout(Context context) {
        this(context, null);
    }

    public SmartGridLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param itemWidth the width in pixels of one cell; 0 or less puts one child in each row
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        requestLayout();
    }

    /**
     * @return How many columns fit in the given inner width; at least one.
     */
    int getColumnCount(int innerWidth) {
        if (itemWidth <= 0) {
            return 1;
        }
        return Math.max(1, innerWidth / itemWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int columns = getColumnCount(innerWidth);
        int cellWidth = innerWidth / columns;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);

        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++column == columns) {
                height += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
        height += rowHeight;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int innerWidth = Math.max(0, r - l - getPaddingLeft() - getPaddingRight());
        int columns = getColumnCount(innerWidth);
        int cellWidth = innerWidth / columns;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(x, y, x + cellWidth, y + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            x += cellWidth;
            if (++column == columns) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
    }
}
