/*
 * Stand-in for PDFjet (not served by any registry; the app has it under it.marbat.pdfjet.lib):
 * a font of a PDF document at a size.
 */
package it.marbat.pdfjet.lib;

/**
 * A core font registered with a document. Sizes are in points.
 */
public class Font {

    private final CoreFont coreFont;
    private final String name;
    private float size = 12f;

    public Font(PDF pdf, CoreFont coreFont) {
        this.coreFont = coreFont;
        this.name = pdf.addFont(this);
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getSize() {
        return size;
    }

    /**
     * Height above the baseline.
     */
    public float getAscent() {
        return coreFont.getAscent() * size / 1000f;
    }

    /**
     * Depth below the baseline.
     */
    public float getDescent() {
        return coreFont.getDescent() * size / 1000f;
    }

    /**
     * Height of a line of text: ascent plus descent.
     */
    public float getBodyHeight() {
        return getAscent() + getDescent();
    }

    /**
     * Width of the text when drawn in this font; characters the font cannot show count as '?'.
     */
    public float stringWidth(String text) {
        if (text == null) {
            return 0f;
        }
        String encoded = PDF.toWinAnsi(text);
        int units = 0;
        for (int i = 0; i < encoded.length(); i++) {
            units += coreFont.widthOf(encoded.charAt(i));
        }
        return units * size / 1000f;
    }

    CoreFont getCoreFont() {
        return coreFont;
    }

    /**
     * The resource name the page contents use for this font, such as "F1".
     */
    String getName() {
        return name;
    }
}
