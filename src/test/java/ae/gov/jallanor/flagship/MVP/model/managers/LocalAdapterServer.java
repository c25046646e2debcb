package ae.gov.jallanor.flagship.MVP.model.managers;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.worklight.wlclient.api.WLClient;
import com.worklight.wlclient.auth.WLAuthorizationManagerInternal;

import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import ae.gov.jallanor.flagship.MVP.model.SessionChallengeHandler;
import stubs.mfpserver.MfpServer;

/**
 * A local HTTP server that answers every adapter call with one JSON body and records the last
 * request. It listens on the port of the app's setting (mfpclient.properties), where the
 * MobileFirst client that FlagshipApplication creates sends its requests, so there is one server
 * for all tests ({@link #get}); tests of the backend replacement have it pass every request on to
 * that one ({@link #backend}). The port is bound once for the whole test JVM: a test class with
 * another Robolectric configuration runs in another class loader, whose copy of this class takes
 * the listening server over (kept in the system properties) and puts its own handler on it.
 */
public final class LocalAdapterServer {

    private static LocalAdapterServer shared;
    private static MfpServer.Handle backend;

    private static final String OWNER = LocalAdapterServer.class.getName() + ".owner";
    private final HttpServer server;
    volatile String body = "{}";
    volatile String method;
    volatile String path;
    volatile String query;
    volatile String requestBody;
    volatile String tokenHeader;
    volatile String deviceIdHeader;
    /** The port of the server every request is passed on to, or 0 to answer with {@link #body}. */
    volatile int forwardPort;

    /** The server of this test run, started on first use; the reply body is reset to "{}". */
    static synchronized LocalAdapterServer get() throws Exception {
        // A test class of another Robolectric sandbox (native graphics) may have taken the port's
        // handler over: this sandbox's server takes it back.
        if (shared == null || System.getProperties().get(OWNER) != shared) {
            shared = new LocalAdapterServer();
        }
        shared.body = "{}";
        shared.method = null;
        shared.path = null;
        shared.query = null;
        shared.forwardPort = 0;
        return shared;
    }

    private LocalAdapterServer() throws Exception {
        HttpServer running = (HttpServer) System.getProperties().get(LocalAdapterServer.class.getName());
        if (running == null) {
            running = HttpServer.create(new InetSocketAddress("127.0.0.1", WLClient.getInstance().getServerUrl().getPort()), 0);
            running.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "local-adapter-server");
                thread.setDaemon(true);
                return thread;
            }));
            running.start();
            System.getProperties().put(LocalAdapterServer.class.getName(), running);
        } else {
            running.removeContext("/");
        }
        server = running;
        System.getProperties().put(OWNER, this);
        server.createContext("/", exchange -> {
            if (forwardPort != 0) {
                forward(exchange, forwardPort);
                return;
            }
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            String raw = exchange.getRequestURI().getRawQuery();
            query = raw == null ? null : URLDecoder.decode(raw, "UTF-8");
            tokenHeader = exchange.getRequestHeaders().getFirst("token");
            deviceIdHeader = exchange.getRequestHeaders().getFirst("deviceID");
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                requestBody = URLDecoder.decode(bytes.toString("UTF-8"), "UTF-8");
            }
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
    }

    /**
     * The backend replacement (stubs/mfp-server) of this test run, started on first use: one for
     * all tests, as the app's client keeps its registration. Requests go to it until the next {@link #get}.
     */
    public static synchronized MfpServer.Handle backend() throws Exception {
        if (backend == null) {
            backend = MfpServer.start(0);
        }
        get().forwardPort = backend.port();
        return backend;
    }

    /** Passes one exchange on as it is (method, headers, body) and relays the answer, redirects included. */
    private static void forward(HttpExchange exchange, int port) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port
                + exchange.getRequestURI().toString()).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod(exchange.getRequestMethod());
        exchange.getRequestHeaders().forEach((name, values) -> {
            if (!name.equalsIgnoreCase("Content-length") && !name.equalsIgnoreCase("Host")) {
                values.forEach(value -> connection.addRequestProperty(name, value));
            }
        });
        byte[] requestBody;
        try (InputStream in = exchange.getRequestBody()) {
            requestBody = in.readAllBytes();
        }
        if (requestBody.length > 0) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(requestBody);
            }
        }
        int status = connection.getResponseCode();
        InputStream answer = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        byte[] reply = answer == null ? new byte[0] : answer.readAllBytes();
        connection.getHeaderFields().forEach((name, values) -> {
            if (name != null && !name.equalsIgnoreCase("Content-length") && !name.equalsIgnoreCase("Transfer-encoding")) {
                exchange.getResponseHeaders().put(name, values);
            }
        });
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        if (reply.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        }
        exchange.close();
    }

    /**
     * Runs the main looper until the value arrives (the client answers on its own threads). A
     * value that came while waiting gets one more round: a screen's callback stores its result
     * before it posts the update of its views.
     */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        boolean waited = false;
        while (value.get() == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            waited = true;
        }
        T arrived = value.get();
        if (waited) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return arrived;
    }

    /**
     * Waits until the client may log in: it refuses a login while a token request or a logout of
     * its own is under way (an open login challenge takes the answer instead). The state must hold
     * for half a second: the client's thread marks a challenge open before it reports it to the
     * login listener, which must not yet be this login's.
     */
    public static void awaitLoginAllowed() throws Exception {
        Field busy = WLAuthorizationManagerInternal.class.getDeclaredField("authorizationInProgress");
        busy.setAccessible(true);
        WLAuthorizationManagerInternal client = WLAuthorizationManagerInternal.getInstance();
        long[] state = {-1, 0}; // the last state seen (0 free, 1 busy, 2 challenged) and since when
        await(() -> {
            try {
                int now = SessionChallengeHandler.getInstance().isChallenged() ? 2 : busy.getBoolean(client) ? 1 : 0;
                if (now != state[0]) {
                    state[0] = now;
                    state[1] = System.currentTimeMillis();
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return state[0] != 1 && System.currentTimeMillis() - state[1] >= 500 ? Boolean.TRUE : null;
        });
    }
}
