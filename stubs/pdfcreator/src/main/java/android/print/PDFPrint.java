/*
 * Stand-in for PDFCreatorAndroid (not served by any registry), which keeps its print callback in
 * the android.print package: the callback of an HTML-to-PDF conversion.
 */
package android.print;

import java.io.File;

/**
 * Holder of the conversion callback.
 */
public final class PDFPrint {

    private PDFPrint() {
    }

    /**
     * Hears the end of a conversion, on the main thread.
     */
    public interface OnPDFPrintListener {

        /**
         * The PDF has been written to the file.
         */
        void onSuccess(File file);

        /**
         * The conversion failed; the file may be missing or incomplete.
         */
        void onError(Exception exception);
    }
}
