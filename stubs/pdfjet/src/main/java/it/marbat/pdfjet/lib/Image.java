/*
 * Stand-in for PDFjet (not served by any registry; the app has it under it.marbat.pdfjet.lib):
 * a picture placed in a PDF document.
 */
package it.marbat.pdfjet.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * An image decoded with Android's BitmapFactory (so PNG, JPEG, BMP and the other formats Android
 * reads) and stored in the document as compressed RGB samples with an alpha mask. One pixel is
 * one point until the image is scaled.
 */
public class Image {

    private final String name;
    private final int pixelWidth;
    private final int pixelHeight;
    private final byte[] rgb;
    private final byte[] alpha;
    private float width;
    private float height;
    private float x;
    private float y;

    /**
     * Decodes the stream and adds the picture to the document.
     *
     * @param imageType the format the caller expects; the data itself decides how it is decoded
     * @throws IOException when the data is not an image Android can decode
     */
    public Image(PDF pdf, InputStream inputStream, int imageType) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (bitmap == null) {
            throw new IOException("Unsupported image data");
        }
        pixelWidth = bitmap.getWidth();
        pixelHeight = bitmap.getHeight();
        int[] pixels = new int[pixelWidth * pixelHeight];
        bitmap.getPixels(pixels, 0, pixelWidth, 0, 0, pixelWidth, pixelHeight);
        bitmap.recycle();
        byte[] rgbSamples = new byte[pixels.length * 3];
        byte[] alphaSamples = new byte[pixels.length];
        boolean translucent = false;
        for (int i = 0; i < pixels.length; i++) {
            int argb = pixels[i];
            rgbSamples[i * 3] = (byte) (argb >> 16);
            rgbSamples[i * 3 + 1] = (byte) (argb >> 8);
            rgbSamples[i * 3 + 2] = (byte) argb;
            alphaSamples[i] = (byte) (argb >>> 24);
            translucent |= (argb >>> 24) != 0xFF;
        }
        rgb = deflate(rgbSamples);
        alpha = translucent ? deflate(alphaSamples) : null;
        width = pixelWidth;
        height = pixelHeight;
        name = pdf.addImage(this);
    }

    /**
     * Multiplies the drawn width and height by the factor.
     */
    public void scaleBy(float factor) {
        width *= factor;
        height *= factor;
    }

    /**
     * Places the top left corner of the image at x, y on the page.
     */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Same as {@link #setPosition(float, float)}.
     */
    public void setLocation(float x, float y) {
        setPosition(x, y);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void drawOn(Page page) {
        page.drawImage(this, x, y, width, height);
    }

    String getName() {
        return name;
    }

    int getPixelWidth() {
        return pixelWidth;
    }

    int getPixelHeight() {
        return pixelHeight;
    }

    byte[] getCompressedRgb() {
        return rgb;
    }

    /**
     * The compressed alpha samples, or null when the image is fully opaque.
     */
    byte[] getCompressedAlpha() {
        return alpha;
    }

    private static byte[] deflate(byte[] data) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(buffer)) {
            out.write(data);
        }
        return buffer.toByteArray();
    }
}
