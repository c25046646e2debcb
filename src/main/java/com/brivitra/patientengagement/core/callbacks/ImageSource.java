package com.brivitra.patientengagement.core.callbacks;

/**
 * A simple image container interface
 *
 */
public interface ImageSource
{
    /**
     * May return null, as DrawableImage does. ImageLoader treats a blank URL as not loadable.
     */
    String getImageURL();
}
