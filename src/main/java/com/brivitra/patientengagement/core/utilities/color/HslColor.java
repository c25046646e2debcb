/*
 * Holds one colour in HSL form as three immutable doubles read back through getters; it converts
 * nothing itself.
 */
package com.brivitra.patientengagement.core.utilities.color;

/**
 * A colour as hue (degrees, 0..360), saturation and lightness (percent, 0..100).
 */
public class HslColor {

    private final double hue;
    private final double saturation;
    private final double lightness;

    /**
     * Values are stored as given; nothing clamps them to the documented ranges.
     */
    public HslColor(double hue, double saturation, double lightness) {
        this.hue = hue;
        this.saturation = saturation;
        this.lightness = lightness;
    }

    public double getHue() {
        return hue;
    }

    public double getSaturation() {
        return saturation;
    }

    public double getLightness() {
        return lightness;
    }
}
