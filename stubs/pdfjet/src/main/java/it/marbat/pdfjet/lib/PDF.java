/*
 * Stand-in for PDFjet (not served by any registry; the app has it under it.marbat.pdfjet.lib):
 * a PDF document written to a stream.
 */
package it.marbat.pdfjet.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A document of pages, fonts and images, kept in memory and written as PDF 1.4 when it is
 * completed. Fonts are the standard core fonts, which readers supply, so none is embedded.
 */
public class PDF {

    private final OutputStream out;
    private final List<Page> pages = new ArrayList<>();
    private final List<Font> fonts = new ArrayList<>();
    private final List<Image> images = new ArrayList<>();
    private boolean completed;

    public PDF(OutputStream outputStream) {
        this.out = outputStream;
    }

    /**
     * @param compliance the PDF/A level asked for. PDF/A requires embedded fonts, which core fonts
     *                   are not, so the document is written as plain PDF 1.4 whatever is asked.
     */
    public PDF(OutputStream outputStream, int compliance) {
        this(outputStream);
    }

    /**
     * Writes the whole document to the stream and closes the stream. Later calls do nothing.
     */
    public void complete() throws Exception {
        if (completed) {
            return;
        }
        completed = true;
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        write(pdf, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");

        // Object numbers: 1 catalog, 2 page tree, 3 resources, 4 info, then fonts, images (and
        // their alpha masks), then a contents stream and a page object per page.
        int next = 5;
        int firstFont = next;
        next += fonts.size();
        int[] imageObjects = new int[images.size()];
        int[] maskObjects = new int[images.size()];
        for (int i = 0; i < images.size(); i++) {
            imageObjects[i] = next++;
            maskObjects[i] = images.get(i).getCompressedAlpha() != null ? next++ : 0;
        }
        int firstPage = next;
        int[] offsets = new int[firstPage + pages.size() * 2];

        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(firstPage + i * 2 + 1).append(" 0 R ");
        }
        object(pdf, offsets, 1, "<< /Type /Catalog /Pages 2 0 R >>");
        object(pdf, offsets, 2, "<< /Type /Pages /Kids [ " + kids + "] /Count " + pages.size() + " >>");
        StringBuilder resources = new StringBuilder("<< /ProcSet [/PDF /Text /ImageC] /Font <<");
        for (int i = 0; i < fonts.size(); i++) {
            resources.append(" /").append(fonts.get(i).getName()).append(' ').append(firstFont + i).append(" 0 R");
        }
        resources.append(" >> /XObject <<");
        for (int i = 0; i < images.size(); i++) {
            resources.append(" /").append(images.get(i).getName()).append(' ').append(imageObjects[i]).append(" 0 R");
        }
        object(pdf, offsets, 3, resources.append(" >> >>").toString());
        String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        object(pdf, offsets, 4, "<< /Producer (PDFjet stand-in) /CreationDate (D:" + date + ") >>");
        for (int i = 0; i < fonts.size(); i++) {
            object(pdf, offsets, firstFont + i, "<< /Type /Font /Subtype /Type1 /BaseFont /"
                    + fonts.get(i).getCoreFont().getBaseFont() + " /Encoding /WinAnsiEncoding >>");
        }
        for (int i = 0; i < images.size(); i++) {
            Image image = images.get(i);
            String size = " /Width " + image.getPixelWidth() + " /Height " + image.getPixelHeight();
            String mask = maskObjects[i] != 0 ? " /SMask " + maskObjects[i] + " 0 R" : "";
            stream(pdf, offsets, imageObjects[i], "/Type /XObject /Subtype /Image" + size
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode" + mask, image.getCompressedRgb());
            if (maskObjects[i] != 0) {
                stream(pdf, offsets, maskObjects[i], "/Type /XObject /Subtype /Image" + size
                        + " /ColorSpace /DeviceGray /BitsPerComponent 8 /Filter /FlateDecode", image.getCompressedAlpha());
            }
        }
        for (int i = 0; i < pages.size(); i++) {
            Page page = pages.get(i);
            int contents = firstPage + i * 2;
            stream(pdf, offsets, contents, "", page.getContents().getBytes(StandardCharsets.ISO_8859_1));
            object(pdf, offsets, contents + 1, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + number(page.getWidth())
                    + " " + number(page.getHeight()) + "] /Resources 3 0 R /Contents " + contents + " 0 R >>");
        }

        int xref = pdf.size();
        int count = offsets.length;
        StringBuilder table = new StringBuilder("xref\n0 " + count + "\n0000000000 65535 f \n");
        for (int i = 1; i < count; i++) {
            table.append(String.format(Locale.US, "%010d 00000 n \n", offsets[i]));
        }
        table.append("trailer\n<< /Size ").append(count).append(" /Root 1 0 R /Info 4 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(pdf, table.toString());
        try {
            pdf.writeTo(out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Same as {@link #complete()}.
     */
    public void close() throws Exception {
        complete();
    }

    String addFont(Font font) {
        checkOpen();
        fonts.add(font);
        return "F" + fonts.size();
    }

    String addImage(Image image) {
        checkOpen();
        images.add(image);
        return "Im" + images.size();
    }

    void addPage(Page page) {
        checkOpen();
        pages.add(page);
    }

    /**
     * A number as PDF writes it: at most three decimals, no exponent, '.' as the point.
     */
    static String number(float value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e9) {
            return Long.toString((long) value);
        }
        String text = String.format(Locale.US, "%.3f", value);
        text = text.replaceAll("0+$", "");
        return text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
    }

    /**
     * The text with every character the core fonts' WinAnsi encoding lacks replaced by '?'.
     */
    static String toWinAnsi(String text) {
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            result.append((c >= 32 && c <= 126) || (c >= 160 && c <= 255) ? c : '?');
        }
        return result.toString();
    }

    /**
     * Escapes a string for a PDF literal string.
     */
    static String escape(String text) {
        return text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    private void checkOpen() {
        if (completed) {
            throw new IllegalStateException("The PDF is already complete");
        }
    }

    private static void object(ByteArrayOutputStream pdf, int[] offsets, int number, String body)
            throws IOException {
        offsets[number] = pdf.size();
        write(pdf, number + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void stream(ByteArrayOutputStream pdf, int[] offsets, int number, String dictionary,
                               byte[] data) throws IOException {
        offsets[number] = pdf.size();
        write(pdf, number + " 0 obj\n<< " + dictionary + (dictionary.isEmpty() ? "" : " ") + "/Length " + data.length
                + " >>\nstream\n");
        pdf.write(data);
        write(pdf, "\nendstream\nendobj\n");
    }

    private static void write(ByteArrayOutputStream pdf, String text) throws IOException {
        pdf.write(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
