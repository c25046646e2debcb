package com.brivitra.patientengagement.core.session;

import android.content.Context;
import android.graphics.Color;

/**
 * Color Helper to get a default color of a Person
 */
public final class ColorHelper {

    /**
     * Get Default Color
     */
    public static int getDefaultColor(Person person, Context context){
        // Always black; neither the person nor the context is read.
        return Color.BLACK;
    }
}
