package ae.gov.jallanor.flagship.Utils;

import java.io.IOException;

import okhttp3.a0;
import okhttp3.v;

public class ProgressRequestBody extends a0 {

    protected a0 delegate;
    protected ProgressListener listener;
    protected CountingSink countingSink;

    /**
     * Neither argument is checked for null; a null delegate fails on first use, and a null
     * listener fails on the first write.
     */
    public ProgressRequestBody(a0 delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long a() {
        try {
            return delegate.a();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A call that throws IOException yields -1 here, so listeners can receive -1 as the total.
        return -1;
    }

    @Override
    public v b() {
        return delegate.b();
    }

    @Override
    public void h(g.d_2 sink) throws IOException {
        // A fresh CountingSink on every call, so a repeated write starts counting from zero again.
        countingSink = new CountingSink(sink);
        g.d_2 bufferedSink = g.l.a(countingSink);
        delegate.h(bufferedSink);
        // Flushing pushes the last buffered bytes through CountingSink, so the final progress
        // report happens before this returns.
        bufferedSink.flush();
    }

    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength);
    }

    // Counts the bytes passing through and reports them with the total length to the listener.
    protected final class CountingSink extends g.g_2 {
        private long bytesWritten = 0;

        public CountingSink(g.r delegate) {
            super(delegate);
        }

        @Override
        public void S(g.c_2 source, long byteCount) throws IOException {
            super.S(source, byteCount);
            bytesWritten += byteCount;
            // Calls a() again for every chunk, and onProgress runs on whichever thread is doing
            // the write.
            listener.onProgress(bytesWritten, ProgressRequestBody.this.a());
        }
    }
}
