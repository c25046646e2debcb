// Stand-in for the patient portal's web server (which can't be had here): writes the small
// one-page PDFs it serves (billing statements, after-visit summaries, COVID records).
package stubs.portalserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds a one-page PDF 1.4 from a title and lines in Helvetica, with five objects and a
 * cross-reference table of byte offsets; characters outside printable ASCII become "?" and
 * backslashes and parentheses are escaped.
 */
final class Pdf {
    private Pdf() {}

    static byte[] make(String title, List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 50 780 Td (").append(clean(title)).append(") Tj /F1 11 Tf");
        for (String line : lines) {
            text.append(" 0 -18 Td (").append(clean(line)).append(") Tj");
        }
        text.append(" ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder x = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int o : offsets) {
            x.append(String.format(Locale.ROOT, "%010d 00000 n \n", o));
        }
        x.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, x.toString());
        return out.toByteArray();
    }

    private static String clean(String s) {
        return (s == null ? "" : s).replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
