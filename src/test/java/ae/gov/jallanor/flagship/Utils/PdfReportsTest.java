package ae.gov.jallanor.flagship.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import ae.gov.jallanor.flagship.MVP.model.Component;

/**
 * The lab result and health card PDFs, written with the PDFjet replacement. The report draws its
 * Arabic texts as pictures, so the test runs with real graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReportsTest {

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
    }

    /**
     * Every component gets a row, a long name is wrapped onto lines of its own cell, and a
     * component with a comment gets a comment row; one without gets none.
     */
    @Test
    public void labResultReportHasARowPerComponentAndItsComment() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        String longName = "Glycated haemoglobin measured by high performance liquid chromatography";
        List<Component> components = new Gson().fromJson("["
                + "{\"Name\":\"" + longName + "\",\"Value\":\"6.1\\r\\n\",\"Unit\":\"%\",\"DisplayRange\":\"4.0 - 5.6\","
                + "\"Comments\":\"Repeat in three months\"},"
                + "{\"Name\":\"Potassium\",\"Value\":\"4.2\",\"Unit\":\"mmol/L\",\"DisplayRange\":\"3.5 - 5.1\",\"Comments\":\" \"}]",
                new TypeToken<List<Component>>() { }.getType());
        String[] four = {"Ordered by", "Collected", "Resulted", "Status"};

        String path = PdfReports.generateLabResultReport(four, four, four, components, context);

        String pdf = read(path);
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains("(6.1 %) Tj"));
        assertTrue(pdf.contains("(Potassium) Tj"));
        String wrapped = PdfReports.wrapText(longName, 55);
        assertEquals(2, wrapped.split("\n").length);
        // A name on two lines, the first longer than a line, keeps its second line apart.
        assertEquals(3, PdfReports.wrapText(longName + "\nHbA1c", 55).split("\n").length);
        for (String line : wrapped.split("\n")) {
            assertTrue(line, pdf.contains("(" + line + ") Tj"));
        }
        assertTrue(pdf.contains("(Repeat in three months) Tj"));
        assertEquals(1, pdf.split("\\(Comment\\) Tj", -1).length - 1);
    }

    /** The health card fills the page width, and a second card of the same name replaces the first. */
    @Test
    public void healthCardIsScaledToThePageWidthAndReplacedByName() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String first = PdfReports.createHealthCardPdf(PdfReports.renderTextImage("Health card 1234567", 40, 0xFF000000),
                "1234567", activity);
        String second = PdfReports.createHealthCardPdf(PdfReports.renderTextImage("Health card 1234567", 40, 0xFF000000),
                "1234567", activity);

        assertEquals(first, second);
        assertTrue(second.endsWith("/HealthCard/Health_Card_1234567.pdf"));
        String pdf = read(second);
        assertTrue(pdf.contains("q 595 0 0 "));
        assertFalse(new File(activity.getFilesDir(), "HealthCard").list().length > 1);
    }
}
