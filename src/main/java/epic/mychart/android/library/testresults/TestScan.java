package epic.mychart.android.library.testresults;

import androidx.annotation.Nullable;

/**
 * A scanned document of a test result (e.g. an image of a paper report): its file name, MIME
 * type and bytes, to save on the device.
 */
public class TestScan {

    private final String fileName;
    private final String contentType;
    private final byte[] contents;

    public TestScan(String fileName, String contentType, @Nullable byte[] contents) {
        this.fileName = fileName;
        this.contentType = contentType;
        this.contents = contents;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }

    @Nullable
    public byte[] getContents() {
        return contents;
    }
}
