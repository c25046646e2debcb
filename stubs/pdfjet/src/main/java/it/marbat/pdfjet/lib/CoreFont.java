/*
 * Stand-in for PDFjet (not served by any registry; the app has it under it.marbat.pdfjet.lib):
 * the standard PDF fonts, which every PDF reader has, with their glyph widths.
 */
package it.marbat.pdfjet.lib;

/**
 * A standard Type 1 font. Widths are in 1/1000 of the font size for the printable ASCII
 * characters; other characters use the width of the digits.
 */
public enum CoreFont {

    HELVETICA("Helvetica", 718, 207, new int[]{
            278, 278, 355, 556, 556, 889, 667, 191, 333, 333, 389, 584, 278, 333, 278, 278,
            556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 278, 278, 584, 584, 584, 556,
            1015, 667, 667, 722, 722, 667, 611, 778, 722, 278, 500, 667, 556, 833, 722, 778,
            667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 278, 278, 278, 469, 556,
            333, 556, 556, 500, 556, 556, 278, 556, 556, 222, 222, 500, 222, 833, 556, 556,
            556, 556, 333, 500, 278, 556, 500, 722, 500, 500, 500, 334, 260, 334, 584});

    private static final int FIRST_CHAR = 32;
    private static final int DEFAULT_WIDTH = 556;

    private final String baseFont;
    private final int ascent;
    private final int descent;
    private final int[] widths;

    CoreFont(String baseFont, int ascent, int descent, int[] widths) {
        this.baseFont = baseFont;
        this.ascent = ascent;
        this.descent = descent;
        this.widths = widths;
    }

    String getBaseFont() {
        return baseFont;
    }

    int getAscent() {
        return ascent;
    }

    int getDescent() {
        return descent;
    }

    int widthOf(char c) {
        int index = c - FIRST_CHAR;
        return index >= 0 && index < widths.length ? widths[index] : DEFAULT_WIDTH;
    }
}
