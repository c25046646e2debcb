package com.brivitra.patientengagement.homepage.menu.quicklink;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A quick link that moves and shrinks with the home page header: it has an expanded position and
 * size (header open) and a collapsed one (header closed), and the collapse progress (0 open, 1
 * closed) places it in between. Subclasses give the layout, look up its views, and lay them out
 * for a progress.
 */
public abstract class BaseQuickLinkView extends FrameLayout {
    private View contentView;
    private boolean viewsBound;
    private float expandedX;
    private float expandedY;
    private float expandedSize;
    private float collapsedX;
    private float collapsedY;
    private float collapsedSize;
    private float collapseProgress;
    private int startLocationX;
    private int startLocationY;

    /**
     * This constructor is no longer valid: a quick link needs a context.
     */
    @Deprecated
    protected BaseQuickLinkView() {
        super((Context) null);
    }

    protected BaseQuickLinkView(Context context) {
        super(context);
        contentView = inflate(context, getLayoutId(), this);
        ensureViewsBound();
    }

    protected abstract int getLayoutId();

    /**
     * Looks up the views of the layout. Runs once, from the constructor, before the subclass's own
     * fields are set.
     */
    protected abstract void bindViews(View view);

    /**
     * Shows the quick link's item.
     */
    public abstract void setItem(QuickLinkItem item);

    protected final void ensureViewsBound() {
        if (!viewsBound && contentView != null) {
            viewsBound = true;
            bindViews(contentView);
        }
    }

    /**
     * Redraws the content (label, icon, colours) of the item.
     */
    protected void updateContent() {
        ensureViewsBound();
    }

    /**
     * Lays out the views for the collapse progress (0 open, 1 closed).
     */
    protected void updateLayout(float percentOpen) {
        ensureViewsBound();
    }

    /**
     * The shadow for the collapse progress.
     */
    public void updateShadow(float percent) {
        setElevation((1 - percent) * 4 * getResources().getDisplayMetrics().density);
    }

    /**
     * Faded out with the collapsed header, the quick link takes no taps.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return getAlpha() > 0f && super.dispatchTouchEvent(event);
    }

    public void setQuickLink(QuickLinkItem item) {
        ensureViewsBound();
        setItem(item);
    }

    /**
     * Puts the quick link's frame at the given point of its parent.
     */
    public void setPosition(int x, int y) {
        setTranslationX(x);
        setTranslationY(y);
    }

    /**
     * The start (expanded) location of the frame; the quick link moves there.
     */
    public void setLocation(int left, int top) {
        startLocationX = left;
        startLocationY = top;
        setPosition(left, top);
    }

    public float getStartLocationFrameY() {
        return startLocationY;
    }

    public float getStartLocationFrameX() {
        return startLocationX;
    }

    public void setExpandedPosition(float x, float y, float size) {
        // An unchanged position lays nothing out again (the header sets it on each of its layouts).
        if (x == expandedX && y == expandedY && size == expandedSize) {
            return;
        }
        expandedX = x;
        expandedY = y;
        expandedSize = size;
        applyCollapseProgress();
    }

    public void setCollapsedPosition(float x, float y, float size) {
        if (x == collapsedX && y == collapsedY && size == collapsedSize) {
            return;
        }
        collapsedX = x;
        collapsedY = y;
        collapsedSize = size;
        applyCollapseProgress();
    }

    /**
     * Places the quick link between its expanded (0) and collapsed (1) position and size.
     */
    public void setCollapseProgress(float progress) {
        collapseProgress = Math.max(0f, Math.min(1f, progress));
        applyCollapseProgress();
    }

    public float getCollapseProgress() {
        return collapseProgress;
    }

    private void applyCollapseProgress() {
        float x = expandedX + (collapsedX - expandedX) * collapseProgress;
        float y = expandedY + (collapsedY - expandedY) * collapseProgress;
        // The header gives each position as the top left corner of the quick link.
        setPosition((int) x, (int) y);
        updateLayout(collapseProgress);
        updateShadow(collapseProgress);
    }

    /**
     * The value between start (percent 0) and end (percent 1), e.g. lerp(0.5f, 10, 20) = 15.
     */
    protected static int lerp(float percent, int start, int end) {
        return (int) (start + (end - start) * percent);
    }
}
