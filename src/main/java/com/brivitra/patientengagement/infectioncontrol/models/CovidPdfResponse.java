package com.brivitra.patientengagement.infectioncontrol.models;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

/**
 * The COVID record as a PDF document (GetCovidPDF), base64 encoded.
 */
public class CovidPdfResponse {
    @SerializedName("PDF")
    private String pdf;

    /** @return the document's bytes, or null when the server sent none. */
    public byte[] getPdfBytes() {
        return pdf == null || pdf.isEmpty() ? null : Base64.decode(pdf, Base64.DEFAULT);
    }
}
