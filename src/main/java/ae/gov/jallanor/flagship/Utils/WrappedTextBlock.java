/*
 * Extends a PDFjet Cell so that text with line breaks is drawn and measured as several lines. The
 * constructor fixes wrapWidth to the full text length. getText and drawLines both run the stored
 * text through WordUtils.wrap at that width and split it on the platform line separator, so the
 * height counted in getHeight matches the lines drawn. paint fills the background only when
 * setBgColor recorded a colour, then draws borders, then text, so the text lies on top.
 */
package ae.gov.jallanor.flagship.Utils;

import it.marbat.pdfjet.lib.Cell;
import it.marbat.pdfjet.lib.Font;
import it.marbat.pdfjet.lib.Page;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Draws getText() one line at a time instead of as a single line. Its height is reported per line in
 * getHeight().
 */
public class WrappedTextBlock extends Cell {

    /**
     * -1 means no background. As an ARGB int, -1 is opaque white, so passing white to setBgColor() also
     * draws no background.
     */
    private int backgroundColor = -1;

    /**
     * Set to the constructor text's length, so no line of that text exceeds the wrap width.
     */
    private final int wrapWidth;

    public WrappedTextBlock(Font font, String text) {
        super(font, text);

        // text must be non-null because its length is read here.
        wrapWidth = text.length();
    }

    private void drawLines(Page page,
                           float x,
                           float y,
                           float w) throws Exception {

        String[] wrappedLines = WordUtils.wrap(super.getText(), wrapWidth).split(System.getProperty("line.separator"));
        // Each line is drawn at y2, which advances by font.getBodyHeight() per line.
        float y2 = y + font.getAscent() + top_padding;
        page.setPenColor(getPenColor());
        page.setBrushColor(getBrushColor());
        for (String s : wrappedLines) {
            if (getTextAlignment() == 0x200000) {
                if (compositeTextLine == null) {
                    // Right-aligned: each line ends right_padding short of the cell's right edge.
                    float x1 = x + w - (right_padding + font.stringWidth(s));
                    page.addBMC("Span", s, s);
                    page.drawString(font, fallbackFont, s, x1, y2);
                    page.addEMC();
                }
                else {
                    // A composite line is measured and drawn with its own width, once at each
                    // line's y2.
                    float x1 = x + w - (right_padding + compositeTextLine.getWidth());
                    compositeTextLine.setLocation(x1, y2);
                    page.addBMC("Span", s, s);
                    compositeTextLine.drawOn(page);
                    page.addEMC();
                }
            }
            else if (getTextAlignment() == 0x100000) {
                if (compositeTextLine == null) {
                    // Centred in the padded width: x 50, w 265, paddings 7 and a 100-wide line
                    // give 50 + 7 + (265 − 14 − 100) / 2 = 132.5.
                    float x1 = x + left_padding + ((w - (left_padding + right_padding) - font.stringWidth(s)) / 2f);
                    page.addBMC("Span", s, s);
                    page.drawString(font, fallbackFont, s, x1, y2);
                    page.addEMC();
                }
                else {
                    float x1 = x + left_padding + ((w - (left_padding + right_padding) - compositeTextLine.getWidth()) / 2f);
                    compositeTextLine.setLocation(x1, y2);
                    page.addBMC("Span", s, s);
                    compositeTextLine.drawOn(page);
                    page.addEMC();
                }
            }
            else if (getTextAlignment() == 0) {
                float x1 = x + left_padding;
                if (compositeTextLine == null) {
                    page.addBMC("Span", s, s);
                    page.drawString(font, fallbackFont, s, x1, y2);
                    page.addEMC();
                }
                else {
                    compositeTextLine.setLocation(x1, y2);
                    page.addBMC("Span", s, s);
                    compositeTextLine.drawOn(page);
                    page.addEMC();
                }
            }
            else {
                // Any alignment other than 0, 0x100000 and 0x200000 stops painting with this
                // exception.
                throw new Exception("Invalid Text Alignment!");
            }
            y2 += font.getBodyHeight();
        }


    }

    private void drawBackground(Page page,
                                float x,
                                float y,
                                float w,
                                float h) throws Exception {

        page.setBrushColor(backgroundColor);
        // Fills from half a line width below y, for h plus one line width; with lineWidth 0.1 that
        // is from y + 0.05, height h + 0.1.
        page.fillRect(x, y + lineWidth / 2f, w, h + lineWidth);
    }

    private void drawBorders(Page page,
                             float x,
                             float y,
                             float w,
                             float h) throws Exception {

        // With all four sides set, one rectangle is drawn; otherwise each set side is stroked
        // alone: 0x010000 top, 0x020000 bottom, 0x040000 left, 0x080000 right.
        if (getBorder(0x010000) &&
                getBorder(0x020000) &&
                getBorder(0x040000) &&
                getBorder(0x080000)) {

            page.drawRect(x, y, w, h);
        }
        else {
            if (getBorder(0x010000)) {
                page.moveTo(x, y);
                page.lineTo(x + w, y);
                page.strokePath();
            }

            if (getBorder(0x020000)) {
                page.moveTo(x, y + h);
                page.lineTo(x + w, y + h);
                page.strokePath();
            }

            if (getBorder(0x040000)) {
                page.moveTo(x, y);
                page.lineTo(x, y + h);
                page.strokePath();
            }

            if (getBorder(0x080000)) {
                page.moveTo(x + w, y);
                page.lineTo(x + w, y + h);
                page.strokePath();
            }

        }

    }

    @Override
    public float getHeight() {

        float totalHeight = font.getBodyHeight();

        String inText = getText();
        if (inText != null) {
            String[] lines = inText.split(System.getProperty("line.separator"));
            if (lines.length > 1) {
                // Three lines give top_padding + bottom_padding + 3 * font.getBodyHeight(). A single line or null text counts as one
                // line.
                return top_padding + (totalHeight * lines.length) + bottom_padding;
            }
        }

        return totalHeight + top_padding + bottom_padding;
    }

    @Override
    public void setBgColor(int color) {
        // The colour is passed to Cell as well as kept here for paint's check.
        super.setBgColor(color);
        backgroundColor = color;
    }

    @Override
    protected void paint(Page page,
                     float x,
                     float y,
                     float w,
                     float h) throws Exception {

        if (backgroundColor != -1) {
            drawBackground(page, x, y, w, h);
        }

        // Pen colour and width must be set before drawBorders strokes; drawLines then sets pen and
        // brush again for the text.
        page.setPenColor(getPenColor());
        page.setPenWidth(lineWidth);
        drawBorders(page, x, y, w, h);
        drawLines(page, x, y, w);
    }

    @Override
    public String getText() {
        // Wrapping here as drawLines does keeps getHeight's line count equal to the number of
        // lines drawn.
        return WordUtils.wrap(super.getText(), wrapWidth);
    }
}
