/*
 * Stand-in for PDFjet (not served by any registry; the app has it under it.marbat.pdfjet.lib):
 * the A4 page size.
 */
package it.marbat.pdfjet.lib;

/**
 * A4 page size in points (1/72 inch).
 */
public final class A4 {

    /** Width and height of an upright A4 page. */
    public static final float[] PORTRAIT = {595.0f, 842.0f};

    private A4() {
    }
}
