package com.brivitra.patientengagement.infectioncontrol.models;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The QR codes of the COVID record (GetCovidBarcode): one payload per code, base64 encoded, for the
 * vaccination part and for the test result part.
 */
public class CovidBarcodeResponse {
    @SerializedName("VaccinationBarcodes")
    private List<String> vaccinationBarcodes;
    @SerializedName("TestResultBarcodes")
    private List<String> testResultBarcodes;
    @SerializedName("Success")
    private boolean success;

    public List<byte[]> getVaccinationBarcodes() {
        return decode(vaccinationBarcodes);
    }

    public List<byte[]> getTestResultBarcodes() {
        return decode(testResultBarcodes);
    }

    public boolean isSuccess() {
        return success;
    }

    private static List<byte[]> decode(List<String> encoded) {
        List<byte[]> out = new ArrayList<>();
        if (encoded != null) {
            for (String e : encoded) {
                out.add(Base64.decode(e, Base64.DEFAULT));
            }
        }
        return out;
    }
}
