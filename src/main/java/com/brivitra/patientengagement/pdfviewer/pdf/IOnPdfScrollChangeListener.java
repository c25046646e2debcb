package com.brivitra.patientengagement.pdfviewer.pdf;

/**
 * Told by the PdfViewerFragment (as its parent fragment or activity) when the document scrolls.
 */
public interface IOnPdfScrollChangeListener {

    /**
     * @param scrollY how far, in pixels, the document is scrolled down from its top
     */
    void onScrollChanged(int scrollY);
}
