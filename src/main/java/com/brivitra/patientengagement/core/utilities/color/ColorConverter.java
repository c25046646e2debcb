/*
 * Converts Android colour ints between sRGB and the CIE Luv family, and separately between sRGB
 * and HSL. The Luv path runs through private value classes in a fixed chain, RgbColor to XyzColor
 * to LuvColor to LuvLchColor to HsluvColor, and back the same way, with each step returning a new
 * object. In the HsluvColor form, saturation is chroma as a percentage of the largest chroma that
 * stays inside sRGB for that lightness and hue. That largest chroma is found by intersecting a hue
 * ray with six boundary lines. Every step shares the static matrices and white-point constants;
 * the HSL methods use none of them.
 */
package com.brivitra.patientengagement.core.utilities.color;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ColorConverter {

    /**
     * Channels as fractions in gamma-encoded sRGB, nominally 0..1. Values outside that range can
     * appear when converting back from an out-of-gamut Luv colour.
     */
    private static class RgbColor {
        private double red;
        private double green;
        private double blue;

        private RgbColor(double redArg, double greenArg, double blueArg) {
            red = redArg;
            green = greenArg;
            blue = blueArg;
        }

        /**
         * Drops alpha, and each 0..255 channel becomes a fraction, e.g. 128 gives 0.50196.
         */
        private RgbColor(int rgbColor) {
            int red = Color.red(rgbColor);
            int green = Color.green(rgbColor);
            int blue = Color.blue(rgbColor);

            this.red = channelToUnit(red);
            this.green = channelToUnit(green);
            this.blue = channelToUnit(blue);
        }

        private static double channelToUnit(int channel) {
            return channel / 255.0;
        }

        /**
         * Rounds to three decimals before scaling, so 0.50049 becomes 0.5, then 127.5, which
         * rounds to 128. Nothing is clamped here, so 1.02 gives 260.
         */
        private static int toChannel(double z) {
            return (int) Math.round(roundTo(z, 3) * 255);
        }

        /**
         * Undoes the sRGB transfer curve first, because the matrix applies only to linear light.
         * Each matrix row dotted with the linear channels gives X, Y and Z in turn.
         */
        private XyzColor toXyz() {
            double[] linearRgb = {gammaDecode(red), gammaDecode(green), gammaDecode(blue)};
            double x = dot(rgbToXyzMatrix[0], linearRgb);
            double y = dot(rgbToXyzMatrix[1], linearRgb);
            double z = dot(rgbToXyzMatrix[2], linearRgb);
            return new XyzColor(x, y, z);
        }

        private int toColorInt() {
            return Color.rgb(toChannel(red), toChannel(green), toChannel(blue));
        }
    }

    private static class XyzColor {
        private double x;
        private double y;
        private double z;

        private XyzColor(double xArg, double yArg, double zArg) {
            x = xArg;
            y = yArg;
            z = zArg;
        }

        /**
         * Piecewise lightness against whiteY. At yArg equal to epsilon the linear branch gives
         * about 8, matching the cube-root branch there, and yArg of 1 gives 100.
         */
        private static double yToLightness(double yArg) {
            if (yArg <= epsilon) {
                return (yArg / whiteY) * kappa;
            } else {
                return Math.pow((yArg / whiteY), 1.0 / 3.0) * 116.0 - 16.0;
            }
        }

        private double[] toArray() {
            return new double[]{x, y, z};
        }

        private RgbColor toRgb() {
            double linearRed = dot(xyzToRgbMatrix[0], toArray());
            double linearGreen = dot(xyzToRgbMatrix[1], toArray());
            double linearBlue = dot(xyzToRgbMatrix[2], toArray());
            return new RgbColor(gammaEncode(linearRed), gammaEncode(linearGreen), gammaEncode(linearBlue));
        }

        /**
         * For pure black the denominator is zero and varU and varV are NaN. The zero-lightness
         * check below discards them, so black maps to 0, 0, 0 instead of NaN.
         */
        private LuvColor toLuv() {
            double varU = 4 * x / (x + 15 * y + 3 * z);
            double varV = 9 * y / (x + 15 * y + 3 * z);
            double l = yToLightness(y);

            if (l == 0) {
                return new LuvColor(0, 0, 0);
            } else {
                // u and v are measured from the reference white's chromaticity and scaled by
                // lightness, so neutral colours land near u = v = 0.
                double u = 13 * l * (varU - whiteU);
                double v = 13 * l * (varV - whiteV);

                return new LuvColor(l, u, v);
            }
        }
    }

    private static class LuvColor {
        private double lightness;
        private double u;
        private double v;

        private LuvColor(double lightnessArg, double uArg, double vArg) {
            lightness = lightnessArg;
            u = uArg;
            v = vArg;
        }

        /**
         * Inverse of yToLightness; 8 is the lightness the linear branch reaches at epsilon, so
         * both functions switch branch at the same point.
         */
        private static double lightnessToY(double lightness) {
            if (lightness <= 8) {
                return whiteY * lightness / kappa;
            } else {
                return whiteY * Math.pow((lightness + 16.0) / 116.0, 3);
            }
        }

        /**
         * Zero lightness returns black early, because the divisions by 13 * lightness below would
         * otherwise divide by zero.
         */
        private XyzColor toXyz() {
            if (lightness == 0) {
                return new XyzColor(0, 0, 0);
            }

            double var_u = u / (13 * lightness) + whiteU;
            double var_v = v / (13 * lightness) + whiteV;
            double y = lightnessToY(lightness);
            // Solves the chromaticity definitions used in toLuv for X and then Z, given Y
            // recovered from lightness.
            double x = 0 - (9 * y * var_u) / ((var_u - 4) * var_v - var_u * var_v);
            double z = (9 * y - (15 * var_v * y) - (var_v * x)) / (3 * var_v);

            return new XyzColor(x, y, z);
        }

        private LuvLchColor toLuvLch() {
            // Chroma is the distance from the origin in the u, v plane, and hue is its angle in
            // degrees.
            double variableX = Math.sqrt(u * u + v * v); /* Calculate chroma */
            double variableY;

            // At near-zero chroma, atan2 of tiny values would give an arbitrary angle, so hue is
            // fixed at 0 to keep greys stable.
            if (variableX < 1e-8) { /* Calculate hue */
                variableY = 0;
            } else {
                variableY = Math.atan2(v, u) * 180.0 / Math.PI;

                // atan2 returns -180..180, so negative angles are shifted into 0..360, e.g. -90
                // becomes 270.
                if (variableY < 0) {
                    variableY = 360 + variableY;
                }
            }

            return new LuvLchColor(lightness, variableX, variableY);
        }
    }

    private static class LuvLchColor {
        private double lightness;
        private double chroma;
        private double hue;

        private LuvLchColor(double lightnessArg, double chromaArg, double hueArg) {
            lightness = lightnessArg;
            chroma = chromaArg;
            hue = hueArg;
        }

        private LuvColor toLuv() {
            // Converts degrees to radians, then polar to Cartesian: hue 90 with chroma 20 gives u
            // near 0 and v = 20.
            double angle = hue / 360 * 2 * Math.PI;
            double u = Math.cos(angle) * chroma;
            double v = Math.sin(angle) * chroma;
            return new LuvColor(lightness, u, v);
        }

        private HsluvColor toHsluv() {
            // Lightness within 1e-7 of 100 or of 0 leaves no room for chroma, so saturation is set
            // to 0 instead of dividing by a near-zero maximum.
            if (lightness > 99.9999999) {
                return new HsluvColor(hue, 0, 100);
            } else if (lightness < 0.00000001) {
                return new HsluvColor(hue, 0, 0);
            } else {
                double maxChroma = maxChroma(lightness, hue);
                // Chroma 30 against a maximum of 60 gives saturation 50. Anything above 100 is
                // clamped by HsluvColor.
                double saturation = chroma / maxChroma * 100;
                return new HsluvColor(hue, saturation, lightness);
            }
        }
    }

    /**
     * Distance along a ray from the origin at angle theta to the line v = slope * u + intercept,
     * found by solving r sin(theta) = slope * r cos(theta) + intercept. A negative result means
     * the line lies behind the ray.
     */
    private static double lengthOfRayToLine(double theta, double[] line) {
        double slope = line[0];
        double intercept = line[1];
        return intercept / (Math.sin(theta) - slope * Math.cos(theta));
    }

    /**
     * Takes the nearest of the six boundary lines that the hue ray actually meets, skipping lines
     * at a negative distance. If every line is skipped, Double.MAX_VALUE is returned.
     */
    private static double maxChroma(double L, double H) {
        double minChroma = Double.MAX_VALUE;
        double hrad = H / 360 * Math.PI * 2;

        List<double[]> lines = boundingLines(L);
        for (double[] line : lines) {
            double length = lengthOfRayToLine(hrad, line);
            if (length >= 0) {
                minChroma = Math.min(minChroma, length);
            }
        }
        return minChroma;
    }

    private static double length(double[] pt) {
        return Math.sqrt(Math.pow(pt[0], 2) + Math.pow(pt[1], 2));
    }

    /**
     * Iterates over the length of a, so b must be at least as long.
     */
    private static double dot(double[] a, double[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += a[i] * b[i];
        }
        return sum;
    }

    /**
     * sRGB transfer curve from linear light to encoded value: linear up to 0.0031308, a power of
     * 1/2.4 above that.
     */
    private static double gammaEncode(double t) {
        if (t <= 0.0031308) {
            return 12.92 * t;
        }
        return 1.055 * Math.pow(t, 1.0 / 2.4) - 0.055;
    }

    /**
     * Inverse of gammaEncode; 0.04045 is the encoded value at the linear break.
     */
    private static double gammaDecode(double t) {
        if (t > 0.04045) {
            return Math.pow((t + 0.055) / 1.055, 2.4);
        }
        return t / 12.92;
    }

    /**
     * Gives linear sRGB from XYZ; the rows produce red, green and blue, and boundingLines reads
     * them too.
     */
    private static double[][] xyzToRgbMatrix = new double[][]{
            new double[]{3.2406, -1.5372, -0.4986},
            new double[]{-0.9689, 1.8758, 0.0415},
            new double[]{0.0557, -0.2040, 1.0570}
    };

    /**
     * Gives XYZ from linear sRGB; the middle row produces Y, the luminance that lightness is
     * computed from.
     */
    private static double[][] rgbToXyzMatrix = new double[][]{
            new double[]{0.4124, 0.3576, 0.1805},
            new double[]{0.2126, 0.7152, 0.0722},
            new double[]{0.0193, 0.1192, 0.9505}
    };

    /**
     * Reference white, with Y of 1 and the chromaticity that Luv u and v are measured from.
     * epsilon and kappa join the two branches of the lightness curve.
     */
    private static double whiteY = 1.0;
    private static double whiteU = 0.19783000664283;
    private static double whiteV = 0.46831999493879;
    private static double epsilon = 0.0088564516;
    private static double kappa = 903.2962962;

    /**
     * Returns six lines in the u, v plane as {slope, intercept}, one for each linear RGB channel
     * at value 0 and at value 1 for this lightness. Inside all six, the colour stays within sRGB.
     */
    private static List<double[]> boundingLines(double lightness) {

        List<double[]> lines = new ArrayList<>();

        double variableX = Math.pow((lightness + 16) / 116, 3);
        // s1 is the Y for this lightness, using the linear branch below epsilon just as
        // lightnessToY does.
        double s1 = (variableX > epsilon ? variableX : lightness / kappa);
        double s2 = lightness;


        for (int row = 0; row < 3; row++) {
            double m1 = xyzToRgbMatrix[row][0];
            double m2 = xyzToRgbMatrix[row][1];
            double m3 = xyzToRgbMatrix[row][2];

            // t = 0 and t = 1 give the lower and upper limit of the channel for this row.
            for (int t = 0; t < 2; t++) {
                double top1 = (284517 * m1 - 94839 * m3) * s1;
                double top2 = (838422 * m3 + 769860 * m2 + 731718 * m1) * s2 * s1 - 769860 * t * s2;
                double bottom = (632260 * m3 - 126452 * m2) * s1 + 126452 * t;

                lines.add(new double[]{top1 / bottom, top2 / bottom});
            }
        }
        return lines;
    }

    private static double intersectionX(double[] line1, double[] line2) {
        double slope1 = line1[0];
        double intercept1 = line1[1];
        double slope2 = line2[0];
        double intercept2 = line2[1];
        return (intercept1 - intercept2) / (slope2 - slope1);
    }

    /**
     * Returns the shortest perpendicular distance from the origin to any boundary line, a chroma
     * every hue can reach at this lightness. This makes the bound independent of hue, unlike
     * maxChroma.
     */
    private static double minDistanceToOrigin(double lightness) {
        double min = Double.MAX_VALUE;
        List<double[]> boundingLines = boundingLines(lightness);

        for (int i = 0; i < boundingLines.size(); i++) {
            double slope1 = boundingLines.get(i)[0];
            double intercept1 = boundingLines.get(i)[1];
            // The perpendicular through the origin has the negative reciprocal slope and zero
            // intercept. Where it crosses the boundary line is that line's closest point to the
            // origin.
            double slope2 = -1.0 / slope1;
            double intercept2 = 0;

            double x = intersectionX(new double[]{slope1, intercept1}, new double[]{slope2, intercept2});
            double y = intercept1 + x * slope1;
            double distance = length(new double[]{x, y});

            min = Math.min(min, distance);
        }
        return min;
    }

    /**
     * Rounds half up to the given number of decimals: 0.12345 with 3 gives 0.123.
     */
    private static double roundTo(double number, int decimals) {
        double power = Math.pow(10, decimals);
        return Math.round(number * power) / power;
    }

    /**
     * Moves lightness the given fraction of the way to 100 and keeps hue and saturation: lightness
     * 40 with amount 0.5 gives 70. A negative amount moves it down instead, and HsluvColor clamps
     * any result outside 0..100.
     */
    public static int lighten(int rgbColor, float amount) {
        HsluvColor hsluvColor = colorToHsluv(rgbColor);
        double lightnessDiff = 100 - hsluvColor.getLightness();
        hsluvColor = new HsluvColor(hsluvColor.getHue(), hsluvColor.getSaturation(), hsluvColor.getLightness() + lightnessDiff * amount);
        return hsluvToColor(hsluvColor);
    }

    /**
     * Forward chain RGB, XYZ, Luv, LCh, then HsluvColor; the input's alpha is dropped.
     */
    public static HsluvColor colorToHsluv(int rgbColor) {
        return rgbToLuvLch(new RgbColor(rgbColor)).toHsluv();
    }

    /**
     * Reverse chain; the channels go to Color.rgb without the clamping that toColorInt(ColorModel)
     * applies.
     */
    public static int hsluvToColor(HsluvColor color) {
        return luvLchToRgb(hsluvToLuvLch(color)).toColorInt();
    }

    /**
     * Mirrors toHsluv: the two lightness extremes get chroma 0. Otherwise saturation 50 against a
     * maximum chroma of 60 gives chroma 30.
     */
    private static LuvLchColor hsluvToLuvLch(HsluvColor hsluvColor) {
        double hue = hsluvColor.getHue();
        double saturation = hsluvColor.getSaturation();
        double lightness = hsluvColor.getLightness();

        if (lightness > 99.9999999) {
            return new LuvLchColor(100, 0, hue);
        } else if (lightness < 0.00000001) {
            return new LuvLchColor(0, 0, hue);
        } else {
            double maxChroma = maxChroma(lightness, hue);
            double chroma = maxChroma / 100 * saturation;
            return new LuvLchColor(lightness, chroma, hue);
        }
    }

    // Saturation is scaled against the largest chroma that every hue reaches at this lightness.
    public static int hsluvToColorWithMaxChroma(HsluvColor color) {
        return luvLchToRgb(hsluvToLuvLchWithMaxChroma(color)).toColorInt();
    }

    /**
     * Only the lightness of the intermediate LCh value is used, and it is snapped to 100 or 0 at
     * the extremes. The bound ignores hue, so the same saturation gives the same chroma for every
     * hue: a minimum distance of 40 with saturation 50 gives chroma 20.
     */
    private static LuvLchColor hsluvToLuvLchWithMaxChroma(HsluvColor hsluvColor) {
        double l = hsluvColor.getLightness();
        double h = hsluvColor.getHue();
        double s = hsluvColor.getSaturation();
        LuvLchColor luvLchColor = hsluvToLuvLch(hsluvColor);
        double minDistance = minDistanceToOrigin(luvLchColor.lightness);
        double maxChroma = minDistance / 100;
        double newChroma = maxChroma * s;

        return new LuvLchColor(l, newChroma, h);
    }

    /**
     * The colour in LCh(uv). The input's alpha is ignored.
     */
    public static ColorModel toColorModel(int rgbColor) {
        LuvLchColor lch = rgbToLuvLch(new RgbColor(rgbColor));
        // ColorModel takes hue first, then lightness, then chroma.
        return new ColorModel(lch.hue, lch.lightness, lch.chroma);
    }

    /**
     * The opaque colour for an LCh(uv) model; channels outside the displayable range are clamped.
     */
    public static int toColorInt(ColorModel colorModel) {
        // LuvLchColor takes lightness, chroma and hue, a different order from ColorModel's
        // getters.
        RgbColor rgb = luvLchToRgb(new LuvLchColor(colorModel.getLightness(), colorModel.getChroma(), colorModel.getHue()));
        return Color.rgb(clampChannel(rgb.red), clampChannel(rgb.green), clampChannel(rgb.blue));
    }

    /**
     * toChannel can fall outside 0..255 for out-of-gamut colours, e.g. 1.02 becomes 260 and is
     * clamped to 255.
     */
    private static int clampChannel(double unit) {
        return Math.max(0, Math.min(255, RgbColor.toChannel(unit)));
    }

    /**
     * Reverse of rgbToLuvLch, shared by the HsluvColor and ColorModel paths.
     */
    private static RgbColor luvLchToRgb(LuvLchColor luvLchColor) {
        return luvLchColor.toLuv().toXyz().toRgb();
    }

    private static LuvLchColor rgbToLuvLch(RgbColor rgbColor) {
        return rgbColor.toXyz().toLuv().toLuvLch();
    }

    /**
     * @param rgbColor a colour int
     * @return the colour as hue (0..360), saturation and lightness (0..100)
     */
    public static HslColor toHsl(int rgbColor) {
        // Standard HSL on 0..1 channels: 255, 128, 0 gives max 1, min 0, lightness 0.5, saturation
        // 1 and a hue of about 30.
        double r = Color.red(rgbColor) / 255.0;
        double g = Color.green(rgbColor) / 255.0;
        double b = Color.blue(rgbColor) / 255.0;
        double max = Math.max(r, Math.max(g, b));
        double min = Math.min(r, Math.min(g, b));
        double l = (max + min) / 2;
        double h = 0;
        double s = 0;
        if (max != min) {
            double d = max - min;
            // Saturation divides by the spread available at this lightness, which differs above
            // and below the midpoint.
            s = l > 0.5 ? d / (2 - max - min) : d / (max + min);
            if (max == r) {
                // Picks the hue sector from the largest channel. When red is largest and blue
                // exceeds green, adding 6 keeps the hue positive: g - b = -0.5 over d = 1 gives
                // 5.5, or 330 degrees.
                h = (g - b) / d + (g < b ? 6 : 0);
            } else if (max == g) {
                h = (b - r) / d + 2;
            } else {
                h = (r - g) / d + 4;
            }
            h *= 60;
        }
        return new HslColor(h, s * 100, l * 100);
    }

    /**
     * @param hsl hue (0..360), saturation and lightness (0..100)
     * @return the colour int (opaque)
     */
    public static int toRgb(HslColor hsl) {
        // Wraps hue into 0..1, negatives included, so -30 becomes 330 and then 0.9167. Saturation
        // and lightness are clamped instead of wrapped.
        double h = ((hsl.getHue() % 360) + 360) % 360 / 360.0;
        double s = Math.max(0, Math.min(100, hsl.getSaturation())) / 100.0;
        double l = Math.max(0, Math.min(100, hsl.getLightness())) / 100.0;
        // Zero saturation is a grey, with every channel equal to the lightness.
        if (s == 0) {
            int v = (int) Math.round(l * 255);
            return Color.rgb(v, v, v);
        }
        // q and p are the highest and lowest channel values. Hue 30, saturation 100 and lightness
        // 50 give q = 1 and p = 0, and the three 1/3 offsets then yield 255, 128 and 0.
        double q = l < 0.5 ? l * (1 + s) : l + s - l * s;
        double p = 2 * l - q;
        int r = (int) Math.round(hueToChannel(p, q, h + 1.0 / 3) * 255);
        int g = (int) Math.round(hueToChannel(p, q, h) * 255);
        int b = (int) Math.round(hueToChannel(p, q, h - 1.0 / 3) * 255);
        return Color.rgb(r, g, b);
    }

    /**
     * Same as {@link #toRgb(HslColor)}.
     */
    public static int hslToRgb(HslColor hsl) {
        return toRgb(hsl);
    }

    /**
     * Wraps t once into 0..1, which is enough because callers pass h in 0..1 shifted by at most
     * 1/3. The result then ramps up, holds at q, ramps down and holds at p around the hue circle.
     */
    private static double hueToChannel(double p, double q, double t) {
        if (t < 0) {
            t += 1;
        }
        if (t > 1) {
            t -= 1;
        }
        if (t < 1.0 / 6) {
            return p + (q - p) * 6 * t;
        }
        if (t < 1.0 / 2) {
            return q;
        }
        if (t < 2.0 / 3) {
            return p + (q - p) * (2.0 / 3 - t) * 6;
        }
        return p;
    }
}
