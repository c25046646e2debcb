package com.brivitra.patientengagement.core.utilities.color;

/**
 * A colour in CIE LCh(uv): hue in degrees (0 to 360), lightness (0 to 100) and chroma, the
 * distance from grey. Changing the chroma with hue and lightness kept gives a duller or brighter
 * colour of the same kind; see ColorConverter.toColorModel and toColorInt.
 */
public class ColorModel {
    private final double hue;
    private final double lightness;
    private final double chroma;

    public ColorModel(double hue, double lightness, double chroma) {
        this.hue = hue;
        this.lightness = lightness;
        this.chroma = chroma;
    }

    public double getHue() {
        return hue;
    }

    public double getLightness() {
        return lightness;
    }

    public double getChroma() {
        return chroma;
    }
}
