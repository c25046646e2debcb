/*
 * Stand-in for PDFjet (not served by any registry; the app has it under it.marbat.pdfjet.lib):
 * one cell of a table, holding text or an image.
 */
package it.marbat.pdfjet.lib;

/**
 * A table cell: text (or an image) with padding, borders, colors and alignment. The fields are
 * open to subclasses that paint the cell their own way.
 */
public class Cell {

    /** Border flags, as passed to setBorder and getBorder. */
    static final int TOP = 0x010000;
    static final int BOTTOM = 0x020000;
    static final int LEFT = 0x040000;
    static final int RIGHT = 0x080000;
    /** Text alignments, as passed to setTextAlignment. */
    static final int ALIGN_LEFT = 0;
    static final int ALIGN_CENTER = 0x100000;
    static final int ALIGN_RIGHT = 0x200000;

    protected Font font;
    protected Font fallbackFont;
    protected String text;
    protected Image image;
    protected CompositeTextLine compositeTextLine;
    protected float width = 70f;
    protected float top_padding = 2f;
    protected float bottom_padding = 2f;
    protected float left_padding = 2f;
    protected float right_padding = 2f;
    protected float lineWidth = 0.2f;

    private int background = -1;
    private int pen = 0x000000;
    private int brush = 0x000000;
    private int borders = TOP | BOTTOM | LEFT | RIGHT;
    private int alignment = ALIGN_LEFT;

    public Cell(Font font, String text) {
        this.font = font;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * The image height, or one line of the font, plus the top and bottom padding.
     */
    public float getHeight() {
        float content = image != null ? image.getHeight() : font.getBodyHeight();
        return content + top_padding + bottom_padding;
    }

    public void setPadding(float padding) {
        top_padding = padding;
        bottom_padding = padding;
        left_padding = padding;
        right_padding = padding;
    }

    public void setTopPadding(float padding) {
        top_padding = padding;
    }

    public void setBottomPadding(float padding) {
        bottom_padding = padding;
    }

    public void setRightPadding(float padding) {
        right_padding = padding;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * Background color; -1 means no background.
     */
    public void setBgColor(int color) {
        background = color;
    }

    /**
     * Color of the borders.
     */
    public void setPenColor(int color) {
        pen = color;
    }

    public int getPenColor() {
        return pen;
    }

    /**
     * Color of the text.
     */
    public void setBrushColor(int color) {
        brush = color;
    }

    public int getBrushColor() {
        return brush;
    }

    /**
     * Turns one border (0x010000 top, 0x020000 bottom, 0x040000 left, 0x080000 right) on or off.
     */
    public void setBorder(int border, boolean visible) {
        borders = visible ? borders | border : borders & ~border;
    }

    public boolean getBorder(int border) {
        return (borders & border) != 0;
    }

    public void setNoBorders() {
        borders = 0;
    }

    /**
     * 0 left, 0x100000 centered, 0x200000 right; applies to the text or image.
     */
    public void setTextAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getTextAlignment() {
        return alignment;
    }

    /**
     * Paints the cell in the box whose top left corner is x, y: background, borders, then the
     * image or the text.
     *
     * @throws Exception for an alignment other than left, center and right
     */
    protected void paint(Page page, float x, float y, float w, float h) throws Exception {
        if (background != -1) {
            page.setBrushColor(background);
            page.fillRect(x, y, w, h);
        }
        page.setPenColor(pen);
        page.setPenWidth(lineWidth);
        paintBorders(page, x, y, w, h);
        String content = getText();
        if (image != null) {
            image.setPosition(alignedX(x, w, image.getWidth()), y + top_padding);
            image.drawOn(page);
        } else if (compositeTextLine != null) {
            compositeTextLine.setLocation(alignedX(x, w, compositeTextLine.getWidth()), y + font.getAscent() + top_padding);
            page.addBMC("Span", content, content);
            compositeTextLine.drawOn(page);
            page.addEMC();
        } else if (content != null && !content.isEmpty()) {
            page.setBrushColor(brush);
            page.addBMC("Span", content, content);
            page.drawString(font, fallbackFont, content, alignedX(x, w, font.stringWidth(content)),
                    y + font.getAscent() + top_padding);
            page.addEMC();
        }
    }

    private void paintBorders(Page page, float x, float y, float w, float h) {
        if (borders == (TOP | BOTTOM | LEFT | RIGHT)) {
            page.drawRect(x, y, w, h);
            return;
        }
        if (getBorder(TOP)) {
            line(page, x, y, x + w, y);
        }
        if (getBorder(BOTTOM)) {
            line(page, x, y + h, x + w, y + h);
        }
        if (getBorder(LEFT)) {
            line(page, x, y, x, y + h);
        }
        if (getBorder(RIGHT)) {
            line(page, x + w, y, x + w, y + h);
        }
    }

    private static void line(Page page, float x1, float y1, float x2, float y2) {
        page.moveTo(x1, y1);
        page.lineTo(x2, y2);
        page.strokePath();
    }

    private float alignedX(float x, float w, float contentWidth) throws Exception {
        switch (alignment) {
            case ALIGN_LEFT:
                return x + left_padding;
            case ALIGN_CENTER:
                return x + left_padding + (w - (left_padding + right_padding) - contentWidth) / 2f;
            case ALIGN_RIGHT:
                return x + w - (right_padding + contentWidth);
            default:
                throw new Exception("Invalid Text Alignment!");
        }
    }
}
