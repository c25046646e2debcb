package epic.mychart.android.library.custominterfaces;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the body of a large request (for example a message with attachments) straight to the
 * connection.
 */
public interface RequestBodyWriter {

    /**
     * Writes the body. An implementer overrides this or {@link #writeTo(OutputStream)}.
     */
    default void writeRequestBody(OutputStream out) throws IOException {
        writeTo(out);
    }

    /**
     * The same as {@link #writeRequestBody(OutputStream)}; what the web request calls.
     */
    default void writeTo(OutputStream out) throws IOException {
        writeRequestBody(out);
    }
}
