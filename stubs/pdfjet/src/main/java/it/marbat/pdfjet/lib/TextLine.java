/*
 * Stand-in for PDFjet (not served by any registry; the app has it under it.marbat.pdfjet.lib):
 * one line of text in one font.
 */
package it.marbat.pdfjet.lib;

/**
 * A line of text placed by its baseline.
 */
public class TextLine {

    private final Font font;
    private final String text;
    private int color = 0x000000;
    private float x;
    private float y;

    public TextLine(Font font, String text) {
        this.font = font;
        this.text = text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Places the start of the baseline at x, y.
     */
    public void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getWidth() {
        return font.stringWidth(text);
    }

    public void drawOn(Page page) {
        page.setBrushColor(color);
        page.drawString(font, null, text, x, y);
    }
}
