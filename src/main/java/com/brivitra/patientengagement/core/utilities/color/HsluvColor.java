/*
 * Holds hue, saturation and lightness, each clamped once in the constructor and never changed
 * afterwards: hue to 0..360, the others to 0..100.
 */
package com.brivitra.patientengagement.core.utilities.color;

public class HsluvColor {
    private double hue;
    private double saturation;
    private double lightness;

    public HsluvColor(double hueArg, double saturationArg, double lightnessArg) {
        setHue(hueArg);
        setSaturation(saturationArg);
        setLightness(lightnessArg);
    }

    private void setHue(double hueArg) {
        // Clamps rather than wraps, so 370 becomes 360, not 10, and -5 becomes 0.
        hue = Math.min(Math.max(hueArg, 0), 360);
    }

    private void setLightness(double lightnessArg) {
        lightness = Math.min(Math.max(lightnessArg, 0), 100);
    }
    
    private void setSaturation(double saturationArg) {
        saturation = Math.min(Math.max(saturationArg, 0), 100);
    }

    public double getHue() {
        return hue;
    }

    public double getLightness() {
        return lightness;
    }

    public double getSaturation() {
        return saturation;
    }
}
