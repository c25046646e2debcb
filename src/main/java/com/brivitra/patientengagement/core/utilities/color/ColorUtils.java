package com.brivitra.patientengagement.core.utilities.color;

import android.content.Context;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * ColorUtils is a helper class to progate any logic or utils that can be used for colors in general.
 */
public class ColorUtils {
    /**
     * Get white when it reaches a contrast ratio of 4.5 against the given color, otherwise black.
     * @param context Used for getting the black/white colors.
     * @param colorInt A color as an integer (0xAARRGGBB).
     * @return A variant of black or white.
     */
    public static int getContrastingTextColor(Context context, int colorInt) {
        int white = context.getResources().getColor(R.color.wp_White);
        int black = context.getResources().getColor(R.color.wp_Black);
        int opaque = 0xff;
        // calculateContrast throws for a translucent background, so the color's alpha is forced to
        // opaque first.
        int color = androidx.core.graphics.ColorUtils.setAlphaComponent(colorInt, opaque);
        double c = androidx.core.graphics.ColorUtils.calculateContrast(white, color);
        double minimumContrastRatio = 4.5;

        // 4.5 is the WCAG AA ratio for normal text. Black is used when white falls below it.
        return c < minimumContrastRatio ? black : white;
    }

    // Parses "rgba(r,g,b,a)" with r, g, b in 0..255 and a in 0..1; returns null when it can't.
    public static Integer parseRgbaColor(String string) {
        try {
            Integer packedColor = null;
            if(StringUtils.isBlankText(string)) return null;
            if(!string.startsWith("rgba(")) return null;

            int closingParenthesisIndex = string.indexOf(')');
            if(closingParenthesisIndex == -1) return null;

            // Text after the first ')' is ignored. Float.parseFloat trims the spaces around each
            // part, so "rgba(10, 20, 30, 0.5)" parses.
            String[] colorParts = string.substring(5, closingParenthesisIndex).split(",");

            if(colorParts.length != 4) return null;
            int[] intColors = new int[4];
            boolean success = true;

            for(int n = 0; n < 4;n++) {
                float f = Float.parseFloat(colorParts[n]);
                if(n == 3) {
                    f *= 255;
                }
                // The cast truncates. Alpha 0.5 becomes 127.5 and then 127, and a channel of 12.9
                // becomes 12.
                intColors[n] = (int)f;
                if(intColors[n] < 0 || intColors[n] > 255) {
                    success = false;
                    break;
                }
            }

            if(success) {
                packedColor = argb(intColors[3], intColors[0], intColors[1], intColors[2]);
            }
            return packedColor;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Packs the channels, each 0..255, into a color int (0xAARRGGBB).
    public static int argb(int a, int r, int g, int b) {
        // There is no masking, so a value outside 0..255 spills into the neighbouring channels.
        // Alpha 255 yields a negative int.
        return a << 24 | r << 16 | g << 8 | b;
    }
}
