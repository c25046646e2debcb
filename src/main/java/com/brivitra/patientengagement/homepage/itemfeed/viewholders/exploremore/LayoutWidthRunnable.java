package com.brivitra.patientengagement.homepage.itemfeed.viewholders.exploremore;

/**
 * A runnable used to delay the rebinding of the carousel after the container's width has changed.
 */
class LayoutWidthRunnable implements Runnable{
    final LayoutWidthChangeListener listener;
    final int width;

    LayoutWidthRunnable(LayoutWidthChangeListener listener, int width) {
        this.listener = listener;
        this.width = width;
    }

    @Override
    public void run() {
        listener.cell.bindCarousel(listener.exploreMoreGroup, width);
    }
}
