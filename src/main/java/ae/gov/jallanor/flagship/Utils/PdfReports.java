/*
 * Builds PDF files with the PDFjet library and returns each file's path. The lab report renders
 * result values, ranges and headings to PNG streams with renderTextImage and places them as
 * images. It then fills one table in a fixed row order: four result rows, a spacer, two header
 * rows, and one row per component plus an optional comment row. The table is drawn page by page,
 * with the header images redrawn on every page. The vaccine and health card methods each draw
 * supplied images onto one A4 page. wrapText inserts the hard line breaks that WrappedTextBlock
 * later draws line by line.
 */
package ae.gov.jallanor.flagship.Utils;

import ae.gov.jallanor.flagship.MVP.model.Component;
import ae.gov.jallanor.flagship.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;

import it.marbat.pdfjet.lib.A4;
import it.marbat.pdfjet.lib.Cell;
import it.marbat.pdfjet.lib.CoreFont;
import it.marbat.pdfjet.lib.Font;
import it.marbat.pdfjet.lib.Image;
import it.marbat.pdfjet.lib.PDF;
import it.marbat.pdfjet.lib.Page;
import it.marbat.pdfjet.lib.Table;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PdfReports {
    /**
     * keys, valuesAr and rangeAr each need at least four entries; only the first four are read.
     * The report is written to the app cache dir, yet the method returns an empty string unless
     * external storage is mounted.
     */
    private static String createLabResultPdf(String[] keys, String[] valuesAr, String[] rangeAr, List<Component> components, Context context) throws Exception {
        String root;
        String state = Environment.getExternalStorageState();
        File cacheDir = context.getCacheDir();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            root = cacheDir.getAbsolutePath();
        } else {
            return "";
        }
        File appDirectory = new File(root);
        if (!appDirectory.exists()) {
            appDirectory.mkdirs();
        }
        // A fixed file name opened without append, so each call overwrites the previous report.
        String target = cacheDir + File.separator + "lab_result_report.pdf";
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(target));
        PDF pdf = new PDF(bos, 1);
        Page page = new Page(pdf, A4.PORTRAIT);
        // f121 is passed where the row builders take their bold font, but both fonts are plain
        // Helvetica at 8 pt.
        Font f12 = new Font(pdf, CoreFont.HELVETICA);
        f12.setSize(8.0f);
        Font f121 = new Font(pdf, CoreFont.HELVETICA);
        f121.setSize(8.0f);
        Table table = new Table();
        String val;
        Image valImage;
        String rangeStr = "";
        AssetManager assetManager = context.getApplicationContext().getAssets();
        // Each value is rendered at text size 32 and scaled by 0.25; 32 × 0.25 = 8, the same
        // number as the 8.0 font size above.
        Image[] valueImages = new Image[4];
        for (int i = 0; i < 4; ++i) {
            val = valuesAr[i];
            InputStream valueImageTxt = renderTextImage(val, 32, context.getResources().getColor(R.color.dark_gray));
            valImage = new Image(pdf, valueImageTxt, 1);
            valImage.scaleBy(0.25f);
            valueImages[i] = valImage;
        }
        // Range strings use the splashBackground colour. addResultRows puts these images in the
        // middle column and the value images in the third.
        Image[] rangeImages = new Image[4];
        for (int i = 0; i < 4; ++i) {
            rangeStr = rangeAr[i];
            InputStream rangeTxt = renderTextImage(rangeStr, 32, context.getResources().getColor(R.color.splashBackground));
            Image rangeImage = new Image(pdf, rangeTxt, 1);
            rangeImage.scaleBy(0.25f);
            rangeImages[i] = rangeImage;
        }
        // Row order is fixed: indices 0–3 hold result rows, 4 the spacer, and 5 and 6 the Arabic
        // and English header rows. That is why removeLineBetweenRows(5, 6) below joins exactly the
        // two header rows. Inserting rows before these calls shifts those indices.
        List<List<Cell>> tableData = new ArrayList<>();
        addResultRows(tableData, f12, f121, keys, valueImages, rangeImages, context);
        addHeaderRows(pdf, tableData, f121, context);
        addComponentRows(tableData, components, f12, context);
        table.setData(tableData);
        // y = 100 leaves room above the table for the heading images that drawHeaderImages places
        // at y 24 to 45.
        table.setLocation(50f, 100f);
        table.removeLineBetweenRows(5, 6);
        Image headerImage0;
        int l = 0;
        Image[] headerImages = new Image[5];
        // Asset names are numbered from 1, so i = 0 to 2 opens _1 to _3. The third is scaled by
        // 0.2 instead of 0.5 and drawn near the page foot; slots 3 and 4 are filled below.
        for (int i = l; i < 3; ++i) {
            InputStream o = assetManager.open("dhaheader" + "_" + (i + 1) + ".png");
            headerImage0 = new Image(pdf, o, 1);
            if (i != 2) {
                headerImage0.scaleBy(0.5f);
            } else {
                headerImage0.scaleBy(0.2f);
            }
            headerImages[i] = headerImage0;
        }
        String labResultAr = "نتيجة المختبر";
        // Headings are rendered at size 90 and scaled by 0.2, so 90 × 0.2 = 18, against 32 × 0.25
        // = 8 for the table values.
        InputStream arabicHeading = renderTextImage(labResultAr, 90, context.getResources().getColor(R.color.dark_gray));
        headerImage0 = new Image(pdf, arabicHeading, 1);
        headerImage0.scaleBy(0.2f);
        headerImages[3] = headerImage0;
        String val1 = "Lab Result";
        InputStream headingImage = renderTextImage(val1, 90, context.getResources().getColor(R.color.dark_gray));
        headerImage0 = new Image(pdf, headingImage, 1);
        headerImage0.scaleBy(0.2f);
        headerImages[4] = headerImage0;
        table.getNumberOfPages(page);
        // Header images are drawn after the table on every page. A new page is added only while
        // table.hasMoreData() returns true.
        while (true) {
            table.drawOn(page);
            drawHeaderImages(page, headerImages);
            if (!table.hasMoreData()) break;
            page = new Page(pdf, A4.PORTRAIT);
        }
        table.resetRenderedPagesCount();
        pdf.complete();
        return target;
    }

    /**
     * Puts the front image above the back one on a single A4 page, both scaled to a third. Returns
     * the new file's path, or an empty string when external storage is not mounted.
     */
    public static String createVaccineCardPdf(InputStream front, InputStream back, Context context) throws Exception {
        String root = "";
        BufferedOutputStream bos;
        PDF pdf;
        Page page;
        Image image;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // The public Downloads folder keeps the card reachable outside the app.
            File appDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            root = appDirectory.getAbsolutePath();
        } else {
            return "";
        }

        File appDirectory = new File(root);
        if (!appDirectory.exists()) {
            appDirectory.mkdirs();
        }
        // The current time in milliseconds makes each name distinct, so earlier cards are kept
        // rather than overwritten.
        String target = appDirectory + File.separator + "Vaccine_Card_" + (new Date()).getTime() + ".pdf";
        bos = new BufferedOutputStream(new FileOutputStream(target, false /*append*/));
        pdf = new PDF(bos, 1);
        page = new Page(pdf, A4.PORTRAIT);
        image = new Image(pdf, front, 1);
        // Both images sit at x 132, and the back starts 220 points lower (250 − 30), so the scaled
        // front must be under 220 tall to keep them apart.
        image.setPosition(132f, 30f);
        image.scaleBy(0.33f);
        image.drawOn(page);

        image = new Image(pdf, back, 1);
        image.setPosition(132f, 250f);
        image.scaleBy(0.33f);
        image.drawOn(page);
        pdf.close();
        return target;
    }

    /**
     * Writes to the app's private files dir under HealthCard/ with no storage-state check. name
     * goes into the file name as given, so the same name overwrites the earlier card.
     */
    public static String createHealthCardPdf(InputStream image1, String name, Activity context) throws Exception {
        BufferedOutputStream bos;
        PDF pdf;
        Page page;
        Image image;
        String root = context.getFilesDir() + "/HealthCard/";
        File appDirectory = new File(root);
        if (!appDirectory.exists()) {
            appDirectory.mkdirs();
        }
        String target = root + "Health_Card_" + name + ".pdf";
        bos = new BufferedOutputStream(new FileOutputStream(target, false));
        pdf = new PDF(bos, 1);
        page = new Page(pdf, A4.PORTRAIT);
        image = new Image(pdf, image1, 1);
        // Scales by page width over image width so the image spans A4's 595-point width; an image
        // 1190 wide gets factor 0.5.
        image.scaleBy(page.getWidth() / image.getWidth());
        image.drawOn(page);
        pdf.close();
        return target;
    }

    /**
     * Needs at least five images in the order built by createLabResultPdf. The two asset images go
     * top left and right and the third at y 802, near the foot of the 842-tall A4 page. The Arabic
     * and English headings go between the first two at y 25 and 45. Any exception, including one
     * from a short array, is printed and swallowed, so the page keeps its table.
     */
    private static void drawHeaderImages(Page page, Image[] images) {
        try {
            images[0].setLocation(70.0f, 25.0f);
            images[0].drawOn(page);
            images[1].setLocation(442.0f, 24.0f);
            images[1].drawOn(page);
            images[2].setLocation(69.0f, 802.0f);
            images[2].drawOn(page);
            images[3].setLocation(254.0f, 25.0f);
            images[3].drawOn(page);
            images[4].setLocation(257.0f, 45.0f);
            images[4].drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one three-cell row per range image: key text, range image, then value image. keys and
     * valueImages need at least as many entries as rangeImages.
     */
    private static void addResultRows(List<List<Cell>> tableData, Font f_Helvetica, Font f_HelveticaBold, String[] keys, Image[] valueImages, Image[] rangeImages, Context context) throws Exception{
        int i = 0;
        for (Image w : rangeImages) {
            List<Cell> row = new ArrayList<>();
            // For example, w.getWidth() = 300 gives diff 65. The key gets cellkey.getWidth() + 32.5 and the
            // value cell gets 332.5. Above 365, diff is clamped to 0.
            float diff = 365.0f - w.getWidth();
            if (w.getWidth() > 365.0f) {
                diff = 0f;
            }
            Cell cellkey = new Cell(f_Helvetica, keys[i]);
            cellkey.setBrushColor(context.getResources().getColor(R.color.dark_gray));
            cellkey.setWidth(cellkey.getWidth() + (diff / 2));
            Cell cellvalues = new Cell(f_HelveticaBold, null);
            cellvalues.setImage(w);
            cellvalues.setWidth(365.0f - (diff / 2));
            cellvalues.setTextAlignment(0x200000); // right-aligned
            Cell cellvaluesAr = new Cell(f_HelveticaBold, "");
            cellvaluesAr.setImage(valueImages[i]);
            cellvaluesAr.setTextAlignment(0x200000); // right-aligned
            cellkey.setPenColor(context.getResources().getColor(R.color.dark_gray));
            cellvalues.setPenColor(context.getResources().getColor(R.color.dark_gray));
            cellvaluesAr.setPenColor(context.getResources().getColor(R.color.dark_gray));
            // Key and value cells get the blue1d fill; the middle range cell keeps no fill.
            cellkey.setBgColor(context.getResources().getColor(R.color.blue1d));
            cellvaluesAr.setBgColor(context.getResources().getColor(R.color.blue1d));
            cellkey.setPadding(7f);
            cellvalues.setPadding(7f);
            cellvaluesAr.setPadding(7f);
            cellkey.setLineWidth(0.1f);
            cellvalues.setLineWidth(0.1f);
            cellvaluesAr.setLineWidth(0.1f);
            // Flags 0x040000 and 0x080000 are the left and right edges, as drawBorders in
            // WrappedTextBlock shows. Clearing them leaves no vertical lines between the three
            // cells, only the row's outer sides.
            cellkey.setBorder(0x080000, false);
            cellvalues.setBorder(0x080000, false);
            cellvalues.setBorder(0x040000, false);
            cellvaluesAr.setBorder(0x040000, false);
            row.add(cellkey);
            row.add(cellvalues);
            row.add(cellvaluesAr);
            tableData.add(row);
            i++;
        }
    }

    /**
     * Appends exactly three rows: a borderless one-cell spacer, then the Arabic and then the
     * English header row. createLabResultPdf relies on them landing at indices 4, 5 and 6.
     */
    private static void addHeaderRows(PDF pdf, List<List<Cell>> tableData, Font f_HelveticaBold, Context context) throws Exception{
        List<Cell> data = new ArrayList<>();
        Cell cellkeyAr = new Cell(f_HelveticaBold, "");
        cellkeyAr.setNoBorders();
        data.add(cellkeyAr);
        tableData.add(data);
        String[] headers1 = {" ", "نتيجة ", "المدى القياسي   "};
        String[] headers2 = {" ", "Result", "Standard Range"};

        for (int i = 0; i < 2; i++) {
            String[] headers = i == 0 ? headers1 : headers2;
            Image[] images = new Image[headers.length];
            for (int j = 0; j < headers.length; j++) {
                InputStream h = renderTextImage(headers[j], 50, context.getResources().getColor(R.color.blue1d));
                Image w = new Image(pdf, h, 1);
                w.scaleBy(0.25f);
                images[j] = w;
            }
            List<Cell> headerdata = new ArrayList<>();
            Cell header = new Cell(f_HelveticaBold, "");
            header.setImage(images[0]);
            // The setWidth() values in this row sum to 505 (290 + 100 + 115). Component rows (265 + 100 +
            // 140) and comment rows (100 + 405) match, so keep all three in step.
            header.setWidth(290f);
            Cell hdrEnvName = new Cell(f_HelveticaBold, "");
            hdrEnvName.setImage(images[1]);
            hdrEnvName.setWidth(100f);
            Cell headerNode = new Cell(f_HelveticaBold, "");
            headerNode.setImage(images[2]);
            headerNode.setWidth(115f);
            header.setPenColor(context.getResources().getColor(R.color.dark_gray));
            hdrEnvName.setPenColor(context.getResources().getColor(R.color.dark_gray));
            headerNode.setPenColor(context.getResources().getColor(R.color.dark_gray));
            header.setBgColor(context.getResources().getColor(R.color.dark_gray));
            hdrEnvName.setBgColor(context.getResources().getColor(R.color.dark_gray));
            headerNode.setBgColor(context.getResources().getColor(R.color.dark_gray));
            header.setPadding(7f);
            hdrEnvName.setPadding(7f);
            headerNode.setPadding(7f);
            // The Arabic row trims its top padding and the English row its bottom padding to 2.
            // This keeps the two-row band tight at its outer edges, while the seam between them
            // keeps 7 on each side.
            if (i == 0) {
                header.setTopPadding(2f);
                hdrEnvName.setTopPadding(2f);
                headerNode.setTopPadding(2f);
            } else {
                header.setBottomPadding(2f);
                hdrEnvName.setBottomPadding(2f);
                headerNode.setBottomPadding(2f);
            }
            header.setLineWidth(0.1f);
            hdrEnvName.setLineWidth(0.1f);
            headerNode.setLineWidth(0.1f);
            // Same border pattern as the result rows: no vertical lines between the cells.
            header.setBorder(0x080000, false);
            hdrEnvName.setBorder(0x080000, false);
            hdrEnvName.setBorder(0x040000, false);
            headerNode.setBorder(0x040000, false);
            headerdata.add(header);
            headerdata.add(hdrEnvName);
            headerdata.add(headerNode);
            tableData.add(headerdata);
        }
    }

    /**
     * A null list adds no rows. A null getValue() shows as an empty value.
     */
    private static void addComponentRows(List<List<Cell>> tableData, List<Component> components, Font f_Helvetica, Context context) throws Exception {
        if (components != null) {
            for (int c = 0; c < components.size(); ++c) {
                Component component = components.get(c);
                String name = component.getName();
                String comments = component.getComments();
                // CRLF pairs are removed, and the unit is appended after a space even with no
                // value; for example, a null value with unit mg gives " mg".
                String value = component.getValue() != null ? component.getValue().replace("\r\n", "") : "";
                value = value + " " + component.getUnit();
                String range = component.getDisplayRange();
                List<Cell> data = new ArrayList<>();
                List<Cell> dataComments = new ArrayList<>();

                // Names are hard-wrapped every 55 characters, so WrappedTextBlock draws one line
                // per break and the row grows to fit.
                WrappedTextBlock cellname = new WrappedTextBlock(f_Helvetica, wrapText(name, 55));
                cellname.setWidth(265f);

                Cell cellvalue = new Cell(f_Helvetica, value);
                cellvalue.setWidth(100f);
                cellvalue.setTextAlignment(0x100000); // centered

                Cell cellRange = new Cell(f_Helvetica, range);
                cellRange.setWidth(140f);
                cellRange.setTextAlignment(0x100000); // centered

                cellname.setPenColor(context.getResources().getColor(R.color.dark_gray));
                cellvalue.setPenColor(context.getResources().getColor(R.color.dark_gray));
                cellRange.setPenColor(context.getResources().getColor(R.color.dark_gray));
                cellname.setPadding(7f);
                cellvalue.setPadding(7f);
                cellRange.setPadding(7f);
                // setPadding sets all four sides, so this right override must come after it.
                cellRange.setRightPadding(2f);

                cellname.setLineWidth(0.1f);
                cellvalue.setLineWidth(0.1f);
                cellRange.setLineWidth(0.1f);

                cellname.setBorder(0x080000, false);
                cellvalue.setBorder(0x080000, false);
                cellvalue.setBorder(0x040000, false);
                cellRange.setBorder(0x040000, false);

                // Odd indices (the second, fourth, ... component) get the lightBlue fill, striping
                // the rows.
                if (!(c % 2 == 0)) {
                    cellname.setBgColor(context .getResources().getColor(R.color.lightBlue));
                    cellvalue.setBgColor(context.getResources().getColor(R.color.lightBlue));
                    cellRange.setBgColor(context.getResources().getColor(R.color.lightBlue));
                }

                data.add(cellname);
                data.add(cellvalue);
                data.add(cellRange);
                tableData.add(data);

                // The comment row follows its component row directly, with a 100-wide label and a
                // 405-wide text block. It is lightBlue whatever the stripe.
                if (Utils.hasComments(component)) {
                    Cell commentfield = new Cell(f_Helvetica, context.getResources().getString(R.string.comment));
                    commentfield.setWidth(100f);
                    commentfield.setTextAlignment(0x100000); // centered
                    commentfield.setPenColor(context.getResources().getColor(R.color.dark_gray));
                    commentfield.setPadding(7f);
                    commentfield.setBorder(0x040000, false);
                    commentfield.setBgColor(context.getResources().getColor(R.color.lightBlue));
                    // With CR and LF gone, the only breaks are those wrapText inserts every 65
                    // characters.
                    comments = comments.replace("\r", "").replace("\n", "");
                    WrappedTextBlock commentvalue = new WrappedTextBlock(f_Helvetica, wrapText(comments, 65));
                    commentvalue.setWidth(405f);
                    commentvalue.setLineWidth(0.1f);
                    commentvalue.setBorder(0x080000, false);
                    commentvalue.setPenColor(context.getResources().getColor(R.color.dark_gray));
                    commentvalue.setPadding(7f);
                    commentvalue.setBgColor(context.getResources().getColor(R.color.lightBlue));
                    dataComments.add(commentfield);
                    dataComments.add(commentvalue);
                    tableData.add(dataComments);
                }
            }
        }
    }

    /**
     * Public entry point; returns the report path, or an empty string when external storage is not
     * mounted.
     */
    public static String generateLabResultReport(String[] keys,
                                                 String[] valuesAr,
                                                 String[] rangeAr,
                                                 List<Component> components,
                                                 Context context) throws Exception {
        return createLabResultPdf(keys, valuesAr, rangeAr, components, context);
    }

    /**
     * Draws text onto a new ARGB bitmap sized to the text and returns it as an in-memory PNG
     * stream that PDFjet's Image can read.
     */
    public static InputStream renderTextImage(String text, float textSize, int textColor) {
        int height, width;
        float baseline;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);

        // ascent() is negative, so baseline is its magnitude, putting the glyph tops at the
        // bitmap's top edge. For example, ascent −30 and descent 8 give baseline 30 and height
        // (int)(38 + 0.5) = 38.
        baseline = -paint.ascent();
        // Adding 0.5 before the cast rounds to the nearest pixel. Text that measures zero wide,
        // such as an empty string, gives width 0, which createBitmap rejects with an exception.
        width = (int) (paint.measureText(text) + 0.5f);
        height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, 0, baseline, paint);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0/*ignored for PNG*/, baos);
        byte[] bitmapdata = baos.toByteArray();
        return new ByteArrayInputStream(bitmapdata);
    }

    /**
     * Returns null, empty text, and text of at most limit characters unchanged, without a trailing
     * newline. Longer text is split on the platform line separator, and each piece over limit is
     * cut every limit characters, mid-word, by recursion. Example, limit 4: "abcdefghij" gives
     * "abcd\n" plus wrapText("efghij") = "efgh\nij\n", which already ends in "\n", so the result
     * is "abcd\nefgh\nij\n".
     */
    public static String wrapText(String str, int limit) {
        if (str != null && str.length() > 0) {
            if (str.length() > limit) {
                String[] strArray = str.split(System.getProperty("line.separator"));
                if (strArray.length > 0) {
                    str = "";
                    for (String s : strArray) {
                        if (s.length() > limit) {
                            s = s.substring(0, limit) + "\n" + wrapText(s.substring(limit), limit);
                        }
                        // Every piece ends with "\n". A wrapped piece that already ends with "\n"
                        // gets no second one.
                        if (!s.endsWith("\n")) {
                            str = str + s + "\n";
                        } else {
                            str = str + s;
                        }
                    }
                }
            }
        }
        return str;
    }
}
