package com.brivitra.patientengagement.pdfviewer.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the PDF viewer.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies a file byte for byte, replacing the destination if it exists.
     * @param source the file to read
     * @param destination the file to write
     * @throws IOException when the source can't be read or the destination written
     */
    public static void copy(File source, File destination) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        }
    }
}
