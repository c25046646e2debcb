package epic.mychart.android.library.utilities;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes the XML body of a request to the organization's web server (legacy MyChart services):
 * an XML declaration, a root element in the namespace of the service version, its child
 * elements. Text is escaped. The body is written to a string (read with {@link #toString()}) or
 * to a writer set with {@link #setWriter(Writer)} (for large bodies such as attachments).
 */
public class XmlRequestBuilder {

    private final CustomAsyncTask.Namespace namespace;
    private final StringWriter stringWriter = new StringWriter();
    private Writer writer = stringWriter;
    private final Deque<String> openElements = new ArrayDeque<>();
    private boolean rootWritten;

    /**
     * @param namespace the service version whose XML namespace the root element gets
     */
    public XmlRequestBuilder(CustomAsyncTask.Namespace namespace) {
        this.namespace = namespace;
    }

    /**
     * Writes to the given writer instead of a string.
     */
    public void setWriter(Writer writer) {
        this.writer = writer;
    }

    /**
     * Writes the XML declaration.
     */
    public void startDocument() throws IOException {
        writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    }

    /**
     * Closes every element still open and flushes the writer.
     */
    public void endDocument() throws IOException {
        while (!openElements.isEmpty()) {
            endElement(openElements.peek());
        }
        writer.flush();
    }

    /**
     * Closes the writer set with {@link #setWriter(Writer)} (after {@link #endDocument()}).
     */
    public void close() throws IOException {
        writer.flush();
        if (writer != stringWriter) {
            writer.close();
        }
    }

    /**
     * Opens an element. The first element of the document is the root and carries the namespace.
     */
    public void startElement(String name) throws IOException {
        writer.write('<');
        writer.write(name);
        if (!rootWritten) {
            rootWritten = true;
            if (namespace != null) {
                writer.write(" xmlns=\"");
                writer.write(namespace.getUrn());
                writer.write('"');
            }
        }
        writer.write('>');
        openElements.push(name);
    }

    /**
     * Closes the named element (and any element opened inside it and not yet closed).
     */
    public void endElement(String name) throws IOException {
        if (openElements.contains(name)) {
            String open;
            do {
                open = openElements.pop();
                writeCloseTag(open);
            } while (!open.equals(name));
        } else {
            writeCloseTag(name);
        }
    }

    private void writeCloseTag(String name) throws IOException {
        writer.write("</");
        writer.write(name);
        writer.write('>');
    }

    /**
     * Writes {@code <name>value</name>} with the value escaped; null gives an empty element.
     */
    public void writeElement(String name, String value) throws IOException {
        if (!rootWritten) {
            startElement(name);
            writeText(value);
            endElement(name);
            return;
        }
        writer.write('<');
        writer.write(name);
        writer.write('>');
        writeText(value);
        writeCloseTag(name);
    }

    /**
     * Writes escaped text inside the current element.
     */
    public void writeText(String text) throws IOException {
        if (text != null) {
            writer.write(XmlParserUtil.escape(text));
        }
    }

    /**
     * Writes the content of an attachment as Base64 text, read through the buffer in chunks of
     * chunkSize bytes (a multiple of three, so the chunks' Base64 texts join without padding).
     *
     * @param resolver   the resolver that opens the attachment's content URI
     * @param chunkSize  how many bytes to read at a time
     * @param buffer     the buffer to read into (at least chunkSize long)
     * @param attachment the attachment: a {@link Uri} or an object with a {@code getUri()} method
     */
    public void writeBase64Content(ContentResolver resolver, int chunkSize, byte[] buffer, Object attachment) throws IOException {
        Uri uri = uriOf(attachment);
        if (uri == null) {
            throw new IOException("The attachment has no content");
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            int length = Math.min(chunkSize, buffer.length);
            int filled = 0;
            int read;
            while ((read = in.read(buffer, filled, length - filled)) != -1) {
                filled += read;
                if (filled == length) {
                    writer.write(Base64.encodeToString(buffer, 0, filled, Base64.NO_WRAP));
                    filled = 0;
                }
            }
            if (filled > 0) {
                writer.write(Base64.encodeToString(buffer, 0, filled, Base64.NO_WRAP));
            }
        }
    }

    private static Uri uriOf(Object attachment) {
        if (attachment instanceof Uri) {
            return (Uri) attachment;
        }
        if (attachment == null) {
            return null;
        }
        try {
            Method getUri = attachment.getClass().getMethod("getUri");
            Object value = getUri.invoke(attachment);
            return value instanceof Uri ? (Uri) value : value != null ? Uri.parse(String.valueOf(value)) : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * The XML written so far (only when writing to a string).
     */
    @Override
    public String toString() {
        try {
            writer.flush();
        } catch (IOException ignored) {
        }
        return stringWriter.toString();
    }
}
