/*
 * Wraps another SSLSocketFactory and forwards every socket and cipher-suite call to it unchanged,
 * so an instance can stand wherever an SSLSocketFactory is expected. One process-wide instance is
 * kept in a static field that is read and replaced under the class lock; it stays null until
 * setInstance is called.
 */
package epic.mychart.android.library.customobjects;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * A socket factory the host app may set for the library's https requests (for example with a
 * pinned certificate). Without one the platform's default is used.
 */
public class SslConfig extends SSLSocketFactory {

    /**
     * Shared by all callers; null until set, and setInstance(null) clears it again.
     */
    private static SslConfig instance;

    /**
     * Receives each forwarded call; fixed for the life of the wrapper.
     */
    private final SSLSocketFactory delegate;

    public SslConfig(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * The factory set by the host app, or null.
     */
    public static synchronized SslConfig getInstance() {
        return instance;
    }

    /**
     * Synchronized like getInstance, so a reader on another thread sees the latest value set.
     */
    public static synchronized void setInstance(SslConfig config) {
        instance = config;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Layers TLS over an already connected socket; autoClose decides whether closing the TLS
     * socket also closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
