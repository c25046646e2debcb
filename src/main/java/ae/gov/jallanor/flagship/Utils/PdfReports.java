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

import it.marbat.pdfjet.lib.CoreFont;
import it.marbat.pdfjet.lib.a;
import it.marbat.pdfjet.lib.b0;
import it.marbat.pdfjet.lib.e_2;
import it.marbat.pdfjet.lib.h0;
import it.marbat.pdfjet.lib.q;
import it.marbat.pdfjet.lib.w;
import it.marbat.pdfjet.lib.z;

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
     * keys, valuesAr and rangeAr must each hold at least four entries, and only the first four are
     * used. Returns "" when external storage is not mounted. Otherwise it returns the path of the
     * written file.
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
        // The file name is fixed, so each report overwrites the previous one in the cache dir.
        String target = cacheDir + File.separator + "lab_result_report.pdf";
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(target));
        z pdf = new z(bos, 1);
        b0 page = new b0(pdf, a.a);
        q f12 = new q(pdf, CoreFont.HELVETICA);
        f12.d(8.0f);
        q f121 = new q(pdf, CoreFont.HELVETICA);
        f121.d(8.0f);
        h0 table = new h0();
        String val;
        w valImage;
        String rangeStr = "";
        AssetManager assetManager = context.getApplicationContext().getAssets();
        w[] valueImages = new w[4];
        for (int i = 0; i < 4; ++i) {
            val = valuesAr[i];
            InputStream valueImageTxt = renderTextImage(val, 32, context.getResources().getColor(R.color.dark_gray));
            valImage = new w(pdf, valueImageTxt, 1);
            valImage.h(0.25f);
            valueImages[i] = valImage;
        }
        w[] rangeImages = new w[4];
        for (int i = 0; i < 4; ++i) {
            rangeStr = rangeAr[i];
            InputStream rangeTxt = renderTextImage(rangeStr, 32, context.getResources().getColor(R.color.splashBackground));
            w rangeImage = new w(pdf, rangeTxt, 1);
            rangeImage.h(0.25f);
            rangeImages[i] = rangeImage;
        }
        // Row order is fixed: four result rows, then a blank row, then the two header rows, then
        // the component rows.
        List<List<e_2>> tableData = new ArrayList<>();
        addResultRows(tableData, f12, f121, keys, valueImages, rangeImages, context);
        addHeaderRows(pdf, tableData, f121, context);
        addComponentRows(tableData, components, f12, context);
        table.j(tableData);
        table.l(50f, 100f);
        table.h(5, 6);
        w headerImage0;
        int l = 0;
        w[] headerImages = new w[5];
        // Slots 0 to 2 come from the assets dhaheader_1.png to dhaheader_3.png. Only the third one
        // gets 0.2f; the others get 0.5f.
        for (int i = l; i < 3; ++i) {
            InputStream o = assetManager.open("dhaheader" + "_" + (i + 1) + ".png");
            headerImage0 = new w(pdf, o, 1);
            if (i != 2) {
                headerImage0.h(0.5f);
            } else {
                headerImage0.h(0.2f);
            }
            headerImages[i] = headerImage0;
        }
        // Slots 3 and 4 hold the two heading lines. drawHeaderImages places every slot by index,
        // so all five must be filled in this order.
        String labResultAr = "نتيجة المختبر";
        InputStream arabicHeading = renderTextImage(labResultAr, 90, context.getResources().getColor(R.color.dark_gray));
        headerImage0 = new w(pdf, arabicHeading, 1);
        headerImage0.h(0.2f);
        headerImages[3] = headerImage0;
        String val1 = "Lab Result";
        InputStream headingImage = renderTextImage(val1, 90, context.getResources().getColor(R.color.dark_gray));
        headerImage0 = new w(pdf, headingImage, 1);
        headerImage0.h(0.2f);
        headerImages[4] = headerImage0;
        table.f(page);
        // Header images are drawn after the table on every page. A new page is added only while
        // table.g() returns true.
        while (true) {
            table.b(page);
            drawHeaderImages(page, headerImages);
            if (!table.g()) break;
            page = new b0(pdf, a.a);
        }
        table.i();
        pdf.B();
        return target;
    }

    public static String createVaccineCardPdf(InputStream front, InputStream back, Context context) throws Exception {
        String root = "";
        BufferedOutputStream bos;
        z pdf;
        b0 page0;
        w image;
        String state2 = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state2)) {
            File appDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            root = appDirectory.getAbsolutePath();
        } else {
            return "";
        }

        File appDirectory = new File(root);
        if (!appDirectory.exists()) {
            appDirectory.mkdirs();
        }
        // The millisecond timestamp gives each export its own file in Downloads. Returns "" when
        // external storage is not mounted.
        String target = appDirectory + File.separator + "Vaccine_Card_" + (new Date()).getTime() + ".pdf";
        bos = new BufferedOutputStream(new FileOutputStream(target, false /*append*/));
        pdf = new z(bos, 1);
        page0 = new b0(pdf, a.a);
        image = new w(pdf, front, 1);
        // Both images share x 132 on one page: the front at y 30 and the back at y 250.
        image.j(132f, 30f);
        image.h(0.33f);
        image.d(page0);

        image = new w(pdf, back, 1);
        image.j(132f, 250f);
        image.h(0.33f);
        image.d(page0);
        pdf.z();
        return target;
    }

    /**
     * name goes into the file name as given. The same name overwrites the earlier card because
     * append is false. There is no storage-state check here, because the path is under the app's
     * files dir.
     */
    public static String createHealthCardPdf(InputStream image1, String name, Activity context) throws Exception {
        BufferedOutputStream bos;
        z pdf;
        b0 page;
        w image;
        String root = context.getFilesDir() + "/HealthCard/";
        File appDirectory = new File(root);
        if (!appDirectory.exists()) {
            appDirectory.mkdirs();
        }
        String target = root + "Health_Card_" + name + ".pdf";
        bos = new BufferedOutputStream(new FileOutputStream(target, false));
        pdf = new z(bos, 1);
        page = new b0(pdf, a.a);
        image = new w(pdf, image1, 1);
        image.h(page.y() / image.g());
        image.d(page);
        pdf.z();
        return target;
    }

    /**
     * Each slot index has fixed coordinates. Any exception, such as a null slot, is printed and
     * the remaining images are skipped for that page.
     */
    private static void drawHeaderImages(b0 page, w[] images) {
        try {
            images[0].k(70.0f, 25.0f);
            images[0].d(page);
            images[1].k(442.0f, 24.0f);
            images[1].d(page);
            images[2].k(69.0f, 802.0f);
            images[2].d(page);
            images[3].k(254.0f, 25.0f);
            images[3].d(page);
            images[4].k(257.0f, 45.0f);
            images[4].d(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one row per range image, which is always four. keys[i] and valueImages[i] are read at
     * the same index, so both need at least four entries.
     */
    private static void addResultRows(List<List<e_2>> tableData, q f_Helvetica, q f_HelveticaBold, String[] keys, w[] valueImages, w[] rangeImages, Context context) throws Exception{
        int i = 0;
        for (w w : rangeImages) {
            List<e_2> row = new ArrayList<>();
            // For example, w.g() = 300 gives diff 65. The key gets cellkey.m() + 32.5 and the
            // value cell gets 332.5. Above 365, diff is clamped to 0.
            float diff = 365.0f - w.g();
            if (w.g() > 365.0f) {
                diff = 0f;
            }
            e_2 cellkey = new e_2(f_Helvetica, keys[i]);
            cellkey.r(context.getResources().getColor(R.color.dark_gray));
            cellkey.A(cellkey.m() + (diff / 2));
            e_2 cellvalues = new e_2(f_HelveticaBold, null);
            cellvalues.s(w);
            cellvalues.A(365.0f - (diff / 2));
            cellvalues.y(0x200000); // right-aligned
            e_2 cellvaluesAr = new e_2(f_HelveticaBold, "");
            cellvaluesAr.s(valueImages[i]);
            cellvaluesAr.y(0x200000); // right-aligned
            cellkey.w(context.getResources().getColor(R.color.dark_gray));
            cellvalues.w(context.getResources().getColor(R.color.dark_gray));
            cellvaluesAr.w(context.getResources().getColor(R.color.dark_gray));
            cellkey.o(context.getResources().getColor(R.color.blue1d));
            cellvaluesAr.o(context.getResources().getColor(R.color.blue1d));
            cellkey.v(7f);
            cellvalues.v(7f);
            cellvaluesAr.v(7f);
            cellkey.t(0.1f);
            cellvalues.t(0.1f);
            cellvaluesAr.t(0.1f);
            cellkey.p(0x080000, false);
            cellvalues.p(0x080000, false);
            cellvalues.p(0x040000, false);
            cellvaluesAr.p(0x040000, false);
            row.add(cellkey);
            row.add(cellvalues);
            row.add(cellvaluesAr);
            tableData.add(row);
            i++;
        }
    }

    /**
     * Adds a blank row, then a header row from headers1, then one from headers2.
     */
    private static void addHeaderRows(z pdf, List<List<e_2>> tableData, q f_HelveticaBold, Context context) throws Exception{
        List<e_2> data = new ArrayList<>();
        e_2 cellkeyAr = new e_2(f_HelveticaBold, "");
        cellkeyAr.u();
        data.add(cellkeyAr);
        tableData.add(data);
        // The first header is a single space, not "", because renderTextImage cannot create a
        // zero-width bitmap.
        String[] headers1 = {" ", "نتيجة ", "المدى القياسي   "};
        String[] headers2 = {" ", "Result", "Standard Range"};

        for (int i = 0; i < 2; i++) {
            String[] headers = i == 0 ? headers1 : headers2;
            w[] images = new w[headers.length];
            for (int j = 0; j < headers.length; j++) {
                InputStream h = renderTextImage(headers[j], 50, context.getResources().getColor(R.color.blue1d));
                w w = new w(pdf, h, 1);
                w.h(0.25f);
                images[j] = w;
            }
            List<e_2> headerdata = new ArrayList<>();
            e_2 header = new e_2(f_HelveticaBold, "");
            header.s(images[0]);
            // The A() values in this row sum to 505 (290 + 100 + 115). Component rows (265 + 100 +
            // 140) and comment rows (100 + 405) match, so keep all three in step.
            header.A(290f);
            e_2 hdrEnvName = new e_2(f_HelveticaBold, "");
            hdrEnvName.s(images[1]);
            hdrEnvName.A(100f);
            e_2 headerNode = new e_2(f_HelveticaBold, "");
            headerNode.s(images[2]);
            headerNode.A(115f);
            header.w(context.getResources().getColor(R.color.dark_gray));
            hdrEnvName.w(context.getResources().getColor(R.color.dark_gray));
            headerNode.w(context.getResources().getColor(R.color.dark_gray));
            header.o(context.getResources().getColor(R.color.dark_gray));
            hdrEnvName.o(context.getResources().getColor(R.color.dark_gray));
            headerNode.o(context.getResources().getColor(R.color.dark_gray));
            header.v(7f);
            hdrEnvName.v(7f);
            headerNode.v(7f);
            if (i == 0) {
                header.q(2f);
                hdrEnvName.q(2f);
                headerNode.q(2f);
            } else {
                header.z(2f);
                hdrEnvName.z(2f);
                headerNode.z(2f);
            }
            header.t(0.1f);
            hdrEnvName.t(0.1f);
            headerNode.t(0.1f);
            header.p(0x080000, false);
            hdrEnvName.p(0x080000, false);
            hdrEnvName.p(0x040000, false);
            headerNode.p(0x040000, false);
            headerdata.add(header);
            headerdata.add(hdrEnvName);
            headerdata.add(headerNode);
            tableData.add(headerdata);
        }
    }

    /**
     * A null list adds no rows. getValue() must be non-null because replace is called on it.
     */
    private static void addComponentRows(List<List<e_2>> tableData, List<Component> components, q f_Helvetica, Context context) throws Exception {
        if (components != null) {
            for (int c = 0; c < components.size(); ++c) {
                Component component = components.get(c);
                String name = component.getName();
                String comments = component.getComments();
                String value = component.getValue().replace("\r\n", "");
                value = value + " " + component.getUnit();
                String range = component.getDisplayRange();
                List<e_2> data = new ArrayList<>();
                List<e_2> dataComments = new ArrayList<>();

                // Names wrap at 55 characters and comments at 65.
                WrappedTextBlock cellname = new WrappedTextBlock(f_Helvetica, wrapText(name, 55));
                cellname.A(265f);

                e_2 cellvalue = new e_2(f_Helvetica, value);
                cellvalue.A(100f);
                cellvalue.y(0x100000); // centered

                e_2 cellRange = new e_2(f_Helvetica, range);
                cellRange.A(140f);
                cellRange.y(0x100000); // centered

                cellname.w(context.getResources().getColor(R.color.dark_gray));
                cellvalue.w(context.getResources().getColor(R.color.dark_gray));
                cellRange.w(context.getResources().getColor(R.color.dark_gray));
                cellname.v(7f);
                cellvalue.v(7f);
                cellRange.v(7f);
                cellRange.x(2f);

                cellname.t(0.1f);
                cellvalue.t(0.1f);
                cellRange.t(0.1f);

                cellname.p(0x080000, false);
                cellvalue.p(0x080000, false);
                cellvalue.p(0x040000, false);
                cellRange.p(0x040000, false);

                // Odd-indexed components get the lightBlue fill, which gives alternating stripes.
                // Comment rows are always lightBlue.
                if (!(c % 2 == 0)) {
                    cellname.o(context .getResources().getColor(R.color.lightBlue));
                    cellvalue.o(context.getResources().getColor(R.color.lightBlue));
                    cellRange.o(context.getResources().getColor(R.color.lightBlue));
                }

                data.add(cellname);
                data.add(cellvalue);
                data.add(cellRange);
                tableData.add(data);

                if (Utils.hasComments(component)) {
                    e_2 commentfield = new e_2(f_Helvetica, context.getResources().getString(R.string.comment));
                    commentfield.A(100f);
                    commentfield.y(0x100000); // centered
                    commentfield.w(context.getResources().getColor(R.color.dark_gray));
                    commentfield.v(7f);
                    commentfield.p(0x040000, false);
                    commentfield.o(context.getResources().getColor(R.color.lightBlue));
                    // Line breaks are removed so that wrapText alone decides where the comment
                    // breaks.
                    comments = comments.replace("\r", "").replace("\n", "");
                    WrappedTextBlock commentvalue = new WrappedTextBlock(f_Helvetica, wrapText(comments, 65));
                    commentvalue.A(405f);
                    commentvalue.t(0.1f);
                    commentvalue.p(0x080000, false);
                    commentvalue.w(context.getResources().getColor(R.color.dark_gray));
                    commentvalue.v(7f);
                    commentvalue.o(context.getResources().getColor(R.color.lightBlue));
                    dataComments.add(commentfield);
                    dataComments.add(commentvalue);
                    tableData.add(dataComments);
                }
            }
        }
    }

    public static String generateLabResultReport(String[] keys,
                                                 String[] valuesAr,
                                                 String[] rangeAr,
                                                 List<Component> components,
                                                 Context context) throws Exception {
        return createLabResultPdf(keys, valuesAr, rangeAr, components, context);
    }

    /**
     * Rasterising text through Paint lets the platform draw any script, including Arabic, which
     * the Helvetica core font has no glyphs for. text must be non-empty, because
     * Bitmap.createBitmap rejects a width of 0.
     */
    public static InputStream renderTextImage(String text, float textSize, int textColor) {
        int height, width;
        float baseline;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);

        baseline = -paint.ascent();
        // Rounds to the nearest pixel. For example, 57.3 becomes 57 and 57.6 becomes 58. The
        // height is the ascent plus the descent.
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
     * null, empty, or strings no longer than limit are returned unchanged. Longer strings are
     * split on line.separator, and each piece is cut every limit characters.
     */
    public static String wrapText(String str, int limit) {
        if (str != null && str.length() > 0) {
            if (str.length() > limit) {
                String[] strArray = str.split(System.getProperty("line.separator"));
                if (strArray.length > 0) {
                    str = "";
                    for (String s : strArray) {
                        if (s.length() > limit) {
                            // With limit 5, "abcdefgh" becomes "abcde\n" plus wrapText("fgh", 5),
                            // which gives "abcde\nfgh".
                            s = s.substring(0, limit) + "\n" + wrapText(s.substring(limit), limit);
                        }
                        // Pieces shorter than limit end with "\n". A piece of limit length or
                        // longer is joined straight onto the next piece.
                        if (s.length() < limit) {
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
