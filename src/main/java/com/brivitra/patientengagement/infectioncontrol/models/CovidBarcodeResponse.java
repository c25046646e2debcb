package com.brivitra.patientengagement.infectioncontrol.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.charset.StandardCharsets;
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
    @SerializedName("ExternalLink")
    private HealthCardLink externalLink;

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

    /** A link to the health card outside the app, when the organization offers one. */
    public HealthCardLink getExternalLink() {
        return externalLink;
    }

    /**
     * The picture of one barcode: an encoded image as it comes, or else the payload text drawn as a
     * QR code. Null when neither works.
     */
    public static Bitmap decodeBarcode(byte[] barcode) {
        if (barcode == null || barcode.length == 0) {
            return null;
        }
        Bitmap image = BitmapFactory.decodeByteArray(barcode, 0, barcode.length);
        if (image != null) {
            return image;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(new String(barcode, StandardCharsets.UTF_8), BarcodeFormat.QR_CODE, 0, 0);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
