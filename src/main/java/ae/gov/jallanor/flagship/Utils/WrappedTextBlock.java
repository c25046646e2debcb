package ae.gov.jallanor.flagship.Utils;

import it.marbat.pdfjet.lib.b0;
import it.marbat.pdfjet.lib.e_2;
import it.marbat.pdfjet.lib.q;

import org.apache.commons.lang3.d.a;

/**
 * Draws j() one line at a time instead of as a single line. Its height is reported per line in
 * g().
 */
public class WrappedTextBlock extends e_2 {

    /**
     * -1 means no background. As an ARGB int, -1 is opaque white, so passing white to o() also
     * draws no background.
     */
    private int backgroundColor = -1;

    private final int wrapWidth;

    public WrappedTextBlock(q font, String text) {
        super(font, text);

        // text must be non-null. wrapWidth is fixed to its length at construction.
        wrapWidth = text.length();
    }

    private void drawLines(b0 page,
                           float x,
                           float y,
                           float w) throws Exception {

        String[] wrappedLines = a.a(super.j(), wrapWidth).split(System.getProperty("line.separator"));
        // Each line is drawn at y2, which advances by a_4.b() per line.
        float y2 = y + a_4.a() + h;
        page.F(h());
        page.C(e());
        for (String s : wrappedLines) {
            if (k() == 0x200000) {
                if (f == null) {
                    float x1 = x + w - (k + a_4.e(s));
                    page.b("Span", s, s);
                    page.s(a_4, b, s, x1, y2);
                    page.d();
                }
                else {
                    float x1 = x + w - (k + f.b());
                    f.c(x1, y2);
                    page.b("Span", s, s);
                    f.a(page);
                    page.d();
                }
            }
            else if (k() == 0x100000) {
                if (f == null) {
                    float x1 = x + j + ((w - (j + k) - a_4.e(s)) / 2f);
                    page.b("Span", s, s);
                    page.s(a_4, b, s, x1, y2);
                    page.d();
                }
                else {
                    float x1 = x + j + ((w - (j + k) - f.b()) / 2f);
                    f.c(x1, y2);
                    page.b("Span", s, s);
                    f.a(page);
                    page.d();
                }
            }
            else if (k() == 0) {
                float x1 = x + j;
                if (f == null) {
                    page.b("Span", s, s);
                    page.s(a_4, b, s, x1, y2);
                    page.d();
                }
                else {
                    f.c(x1, y2);
                    page.b("Span", s, s);
                    f.a(page);
                    page.d();
                }
            }
            else {
                // Only the values 0x200000, 0x100000 and 0 are handled. Any other value fails the
                // whole cell.
                throw new Exception("Invalid Text Alignment!");
            }
            y2 += a_4.b();
        }


    }

    private void drawBackground(b0 page,
                                float x,
                                float y,
                                float w,
                                float h) throws Exception {

        page.C(backgroundColor);
        page.x(x, y + l / 2f, w, h + l);
    }

    private void drawBorders(b0 page,
                             float x,
                             float y,
                             float w,
                             float h) throws Exception {

        // When all four flags are set, one rectangle is drawn. Otherwise each flagged edge is
        // drawn alone: 0x040000 at x and 0x080000 at x + w.
        if (d(0x010000) &&
                d(0x020000) &&
                d(0x040000) &&
                d(0x080000)) {

            page.r(x, y, w, h);
        }
        else {
            if (d(0x010000)) {
                page.A(x, y);
                page.z(x + w, y);
                page.J();
            }

            if (d(0x020000)) {
                page.A(x, y + h);
                page.z(x + w, y + h);
                page.J();
            }

            if (d(0x040000)) {
                page.A(x, y);
                page.z(x, y + h);
                page.J();
            }

            if (d(0x080000)) {
                page.A(x + w, y);
                page.z(x + w, y + h);
                page.J();
            }

        }

    }

    @Override
    public float g() {

        float totalHeight = a_4.b();

        String inText = j();
        if (inText != null) {
            String[] lines = inText.split(System.getProperty("line.separator"));
            if (lines.length > 1) {
                // Three lines give h + i + 3 * a_4.b(). A single line or null text counts as one
                // line.
                return h + (totalHeight * lines.length) + i;
            }
        }

        return totalHeight + h + i;
    }

    @Override
    public void o(int color) {
        super.o(color);
        backgroundColor = color;
    }

    @Override
    protected void n(b0 page,
                     float x,
                     float y,
                     float w,
                     float h) throws Exception {

        // The background goes first so that the borders and text paint over it.
        if (backgroundColor != -1) {
            drawBackground(page, x, y, w, h);
        }

        page.F(h());
        page.G(l);
        drawBorders(page, x, y, w, h);
        drawLines(page, x, y, w);
    }

    @Override
    public String j() {
        return a.a(super.j(), wrapWidth);
    }
}
