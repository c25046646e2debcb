package com.brivitra.patientengagement.pdfviewer.pdf;

import com.brivitra.patientengagement.core.pdf.PdfErrorCode;

/**
 * Told by the PdfViewerFragment (as its parent fragment or activity) how loading a PDF ended.
 */
public interface IOnPdfLoadListener {

    /**
     * The PDF is shown.
     */
    void onLoaded();

    /**
     * The PDF could not be shown.
     * @param errorCode why
     */
    void onError(PdfErrorCode errorCode);
}
