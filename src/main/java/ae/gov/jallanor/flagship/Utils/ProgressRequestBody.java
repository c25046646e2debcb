/*
 * Wraps an OkHttp request body so that an upload reports its progress. Length and media type come
 * straight from the wrapped body. writeTo streams that body through a counting sink, which gives
 * the listener the running byte count and the total after each chunk. Each writeTo call makes a
 * new CountingSink, so a repeated write counts again from zero.
 */
package ae.gov.jallanor.flagship.Utils;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class ProgressRequestBody extends RequestBody {

    protected RequestBody delegate;
    protected ProgressListener listener;
    protected CountingSink countingSink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // OkHttp reads -1 as an unknown length, so listeners can receive -1 as the total.
        return -1;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(okio.BufferedSink sink) throws IOException {
        countingSink = new CountingSink(sink);
        okio.BufferedSink bufferedSink = okio.Okio.buffer(countingSink);
        delegate.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink; without it they would
        // stay in the buffer, neither written nor counted.
        bufferedSink.flush();
    }

    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength);
    }

    // Counts the bytes passing through and reports them with the total length to the listener.
    protected final class CountingSink extends okio.ForwardingSink {
        private long bytesWritten = 0;

        public CountingSink(okio.Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(okio.Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // Calls contentLength() again for every chunk, and onProgress runs on whichever thread
            // is doing the write.
            listener.onProgress(bytesWritten, ProgressRequestBody.this.contentLength());
        }
    }
}
