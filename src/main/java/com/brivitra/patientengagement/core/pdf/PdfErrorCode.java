package com.brivitra.patientengagement.core.pdf;

/**
 * Why a PDF could not be shown.
 */
public enum PdfErrorCode {
    /**
     * The PDF could not be fetched: a failed download, a malformed address or an unsupported
     * scheme.
     */
    DOWNLOAD_FAILED,
    /**
     * The file was fetched but the viewer cannot render it, so it can only be saved.
     */
    VERSION_NOT_SUPPORTED
}
