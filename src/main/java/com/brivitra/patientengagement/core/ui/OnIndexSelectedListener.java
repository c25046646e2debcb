package com.brivitra.patientengagement.core.ui;

/**
 * Receives the position of an item chosen from a set of items.
 */
public interface OnIndexSelectedListener {

    /**
     * Called when a index/item is selected
     * @param index the index that was selected
     */
    void onIndexSelected(int index);
}
