package com.brivitra.patientengagement.infectioncontrol.models;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

/**
 * The COVID record as a PDF document (GetCovidPDF), base64 encoded.
 */
public class CovidPdfResponse {
    @SerializedName("PDF")
    private String pdf;
    @SerializedName("DownloadResult")
    private DownloadResult downloadResult;

    /** @return the document's bytes, or null when the server sent none. */
    public byte[] getPdfBytes() {
        return pdf == null || pdf.isEmpty() ? null : Base64.decode(pdf, Base64.DEFAULT);
    }

    /**
     * The state of the record's PDF document. An answer that carries the PDF itself but no state
     * counts as generated.
     */
    public DownloadResult getDownloadResult() {
        if (downloadResult == null && pdf != null && !pdf.isEmpty()) {
            return new DownloadResult(DownloadResult.Status.DocumentGenerated, null);
        }
        return downloadResult;
    }
}
