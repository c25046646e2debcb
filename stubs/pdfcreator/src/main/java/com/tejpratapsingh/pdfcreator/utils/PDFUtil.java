/*
 * Stand-in for PDFCreatorAndroid (not served by any registry): turns an HTML string into a PDF
 * file. The HTML is laid out with Android's own Html and StaticLayout, each A4 page is drawn on a
 * bitmap, and the pages are written as a PDF of compressed page images.
 */
package com.tejpratapsingh.pdfcreator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.print.PDFPrint;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;

/**
 * HTML to PDF conversion.
 */
public final class PDFUtil {

    /** A4 in points. */
    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;
    private static final int MARGIN = 36;
    private static final float TEXT_SIZE = 11f;
    /** Pixels per point of the page bitmaps (144 dpi). */
    private static final int SCALE = 2;

    private PDFUtil() {
    }

    /**
     * Writes the HTML as an A4 PDF into the file and then tells the listener, on the main thread.
     * Head, style and script sections are left out; the rest is laid out as Android's Html shows
     * it.
     */
    public static void generatePDFFromHTML(Context context, final File file, String htmlString,
                                           final PDFPrint.OnPDFPrintListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            List<byte[]> pages = renderPages(htmlString == null ? "" : htmlString);
            try (OutputStream out = new FileOutputStream(file)) {
                writePdf(out, pages);
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(file);
                }
            });
        } catch (final Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(e);
                }
            });
        }
    }

    /**
     * The pages as deflated RGB samples, at least one page.
     */
    private static List<byte[]> renderPages(String html) throws IOException {
        String body = html.replaceAll("(?is)<(head|style|script)\\b.*?</\\1\\s*>", "");
        Spanned text = Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TEXT_SIZE * SCALE);
        int contentWidth = (PAGE_WIDTH - 2 * MARGIN) * SCALE;
        int contentHeight = (PAGE_HEIGHT - 2 * MARGIN) * SCALE;
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, contentWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build();
        List<byte[]> pages = new ArrayList<>();
        int line = 0;
        do {
            // Each page takes the whole lines that fit below the previous page's last line.
            int top = layout.getLineTop(line);
            int next = line;
            while (next < layout.getLineCount() && layout.getLineBottom(next) - top <= contentHeight) {
                next++;
            }
            if (next == line && next < layout.getLineCount()) {
                next++;
            }
            int bottom = next > line ? layout.getLineBottom(next - 1) : top;
            Bitmap bitmap = Bitmap.createBitmap(PAGE_WIDTH * SCALE, PAGE_HEIGHT * SCALE, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(MARGIN * SCALE, MARGIN * SCALE - top);
            canvas.clipRect(0, top, contentWidth, bottom);
            layout.draw(canvas);
            pages.add(deflateRgb(bitmap));
            bitmap.recycle();
            line = next;
        } while (line < layout.getLineCount());
        return pages;
    }

    /**
     * A PDF 1.4 file with one full-page image per page.
     */
    private static void writePdf(OutputStream out, List<byte[]> pages) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // Object numbers: 1 catalog, 2 page tree, then per page: image, contents, page.
        int count = 3 + pages.size() * 3;
        int[] offsets = new int[count];
        write(pdf, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(5 + i * 3).append(" 0 R ");
        }
        offsets[1] = pdf.size();
        write(pdf, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        offsets[2] = pdf.size();
        write(pdf, "2 0 obj\n<< /Type /Pages /Kids [ " + kids + "] /Count " + pages.size() + " >>\nendobj\n");
        for (int i = 0; i < pages.size(); i++) {
            int image = 3 + i * 3;
            byte[] samples = pages.get(i);
            offsets[image] = pdf.size();
            write(pdf, image + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + PAGE_WIDTH * SCALE + " /Height "
                    + PAGE_HEIGHT * SCALE + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length "
                    + samples.length + " >>\nstream\n");
            pdf.write(samples);
            write(pdf, "\nendstream\nendobj\n");
            byte[] contents = ("q " + PAGE_WIDTH + " 0 0 " + PAGE_HEIGHT + " 0 0 cm /P Do Q\n")
                    .getBytes(StandardCharsets.ISO_8859_1);
            offsets[image + 1] = pdf.size();
            write(pdf, (image + 1) + " 0 obj\n<< /Length " + contents.length + " >>\nstream\n");
            pdf.write(contents);
            write(pdf, "\nendstream\nendobj\n");
            offsets[image + 2] = pdf.size();
            write(pdf, (image + 2) + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + PAGE_WIDTH + " " + PAGE_HEIGHT
                    + "] /Resources << /XObject << /P " + image + " 0 R >> >> /Contents " + (image + 1) + " 0 R >>\nendobj\n");
        }
        int xref = pdf.size();
        StringBuilder table = new StringBuilder("xref\n0 " + count + "\n0000000000 65535 f \n");
        for (int i = 1; i < count; i++) {
            table.append(String.format(Locale.US, "%010d 00000 n \n", offsets[i]));
        }
        table.append("trailer\n<< /Size ").append(count).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
                .append("\n%%EOF\n");
        write(pdf, table.toString());
        pdf.writeTo(out);
    }

    private static byte[] deflateRgb(Bitmap bitmap) throws IOException {
        int width = bitmap.getWidth();
        int[] row = new int[width];
        byte[] rgb = new byte[width * 3];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(buffer)) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                bitmap.getPixels(row, 0, width, 0, y, width, 1);
                for (int x = 0; x < width; x++) {
                    rgb[x * 3] = (byte) (row[x] >> 16);
                    rgb[x * 3 + 1] = (byte) (row[x] >> 8);
                    rgb[x * 3 + 2] = (byte) row[x];
                }
                out.write(rgb);
            }
        }
        return buffer.toByteArray();
    }

    private static void write(ByteArrayOutputStream pdf, String text) throws IOException {
        pdf.write(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
