package epic.mychart.android.library.customviews;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;

/**
 * Opens a PDF file (a statement) in the device's PDF viewer and closes itself.
 */
public class PdfViewerActivity extends AppCompatActivity {

    /** The extra that holds the PDF file's path. */
    public static final String EXTRA_FILE_PATH = "epic.mychart.android.library.customviews.PdfViewerActivity#path";

    /**
     * A new empty file for a PDF, in the temporary directory.
     */
    public static File createTempPdfFile() throws IOException {
        return File.createTempFile("wp_statement_", ".pdf");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_FILE_PATH);
        if (path != null) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(viewIntent);
            } catch (RuntimeException ignored) {
            }
        }
        finish();
    }
}
