/*
 * Stand-in for PDFjet (not served by any registry; the app has it under it.marbat.pdfjet.lib):
 * a page of a PDF document and the drawing operations on it.
 */
package it.marbat.pdfjet.lib;

/**
 * A page. Coordinates are in points with the origin at the top left corner and y growing
 * downwards; they are turned into PDF's bottom-up coordinates as the contents are written.
 * Colors are 0xRRGGBB ints (any alpha byte is ignored).
 */
public class Page {

    private final float width;
    private final float height;
    private final StringBuilder contents = new StringBuilder();

    /**
     * Adds a new page of the given size (width, height) to the end of the document.
     */
    public Page(PDF pdf, float[] pageSize) {
        width = pageSize[0];
        height = pageSize[1];
        pdf.addPage(this);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setPenColor(int color) {
        contents.append(rgb(color)).append(" RG\n");
    }

    public void setBrushColor(int color) {
        contents.append(rgb(color)).append(" rg\n");
    }

    public void setPenWidth(float width) {
        contents.append(PDF.number(width)).append(" w\n");
    }

    public void moveTo(float x, float y) {
        contents.append(PDF.number(x)).append(' ').append(PDF.number(height - y)).append(" m\n");
    }

    public void lineTo(float x, float y) {
        contents.append(PDF.number(x)).append(' ').append(PDF.number(height - y)).append(" l\n");
    }

    /**
     * Strokes the path built with moveTo and lineTo in the pen color and width.
     */
    public void strokePath() {
        contents.append("S\n");
    }

    /**
     * Outlines a rectangle whose top left corner is x, y.
     */
    public void drawRect(float x, float y, float w, float h) {
        rect(x, y, w, h);
        contents.append("S\n");
    }

    /**
     * Fills a rectangle whose top left corner is x, y with the brush color.
     */
    public void fillRect(float x, float y, float w, float h) {
        rect(x, y, w, h);
        contents.append("f\n");
    }

    /**
     * Draws text in the brush color with its baseline starting at x, y. Characters the core font
     * cannot show are drawn as '?'; fallbackFont is accepted for the same reason PDFjet takes it,
     * but core fonts share one character set, so it would not show more.
     */
    public void drawString(Font font, Font fallbackFont, String text, float x, float y) {
        if (text == null || text.isEmpty()) {
            return;
        }
        contents.append("BT /").append(font.getName()).append(' ').append(PDF.number(font.getSize())).append(" Tf ")
                .append(PDF.number(x)).append(' ').append(PDF.number(height - y)).append(" Td (")
                .append(PDF.escape(PDF.toWinAnsi(text))).append(") Tj ET\n");
    }

    /**
     * Opens a marked-content section (for tagged PDF) with its alternate and actual text.
     */
    public void addBMC(String structure, String altDescription, String actualText) {
        contents.append('/').append(structure).append(" <</Alt (")
                .append(PDF.escape(PDF.toWinAnsi(altDescription == null ? "" : altDescription)))
                .append(") /ActualText (")
                .append(PDF.escape(PDF.toWinAnsi(actualText == null ? "" : actualText)))
                .append(")>> BDC\n");
    }

    /**
     * Closes the section opened by addBMC.
     */
    public void addEMC() {
        contents.append("EMC\n");
    }

    void drawImage(Image image, float x, float y, float w, float h) {
        contents.append("q ").append(PDF.number(w)).append(" 0 0 ").append(PDF.number(h)).append(' ')
                .append(PDF.number(x)).append(' ').append(PDF.number(height - y - h)).append(" cm /")
                .append(image.getName()).append(" Do Q\n");
    }

    String getContents() {
        return contents.toString();
    }

    private void rect(float x, float y, float w, float h) {
        contents.append(PDF.number(x)).append(' ').append(PDF.number(height - y - h)).append(' ')
                .append(PDF.number(w)).append(' ').append(PDF.number(h)).append(" re ");
    }

    private static String rgb(int color) {
        return PDF.number(((color >> 16) & 0xFF) / 255f) + " " + PDF.number(((color >> 8) & 0xFF) / 255f) + " "
                + PDF.number((color & 0xFF) / 255f);
    }
}
