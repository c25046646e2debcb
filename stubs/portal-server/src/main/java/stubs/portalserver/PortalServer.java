// Stand-in for the patient portal's web server (which can't be had here). Serves the portal
// library's legacy XML calls (<server><namespace>/<serviceName>), its JSON calls
// (<server>_20xx/[{PatientIndex}/]<Area>/<Action>) and the web pages opened with a jump token,
// all on 127.0.0.1, with answers computed from PortalState.
//
// Run: java -cp <classes>:gson-2.8.6.jar stubs.portalserver.PortalServer [port]
// Tests: PortalServer.Handle h = PortalServer.start(0); ... h.url() ... h.stop();
package stubs.portalserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class PortalServer {
    /** The path the library's server setting points at: http://127.0.0.1:<port>/MyChart/ */
    public static final String BASE_PATH = "/MyChart/";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final PortalState state = new PortalState();
    private final Map<String, Route> routes = new HashMap<>();

    /** One answer: status, type and bytes. */
    static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Answer xml(Object text) {
            return new Answer(200, "text/xml; charset=utf-8", String.valueOf(text).getBytes(StandardCharsets.UTF_8));
        }

        static Answer json(JsonElement e) {
            return new Answer(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Answer html(String text) {
            return new Answer(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Answer error(int status, String message) {
            return new Answer(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A call the server answers; auth says whether it needs a logged-in session. */
    static final class Route {
        final boolean auth;
        final Function<Call, Answer> handler;

        Route(boolean auth, Function<Call, Answer> handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** What a test (or the command line) holds: the bound port, stop(), and the billing switch. */
    public static final class Handle {
        private final PortalServer owner;

        private Handle(PortalServer owner) {
            this.owner = owner;
        }

        public int port() {
            return owner.server.getAddress().getPort();
        }

        /** The value for the library's server URL setting (Branding_URL), e.g. http://127.0.0.1:8123/MyChart/ */
        public String url() {
            return "http://127.0.0.1:" + port() + BASE_PATH;
        }

        public void stop() {
            owner.server.stop(0);
        }

        /** The billing service's confirmation: marks a statement (bill number) paid or unpaid. */
        public void setStatementPaid(String billNumber, boolean paid) {
            owner.state.setPaid(billNumber, paid);
        }

        /** The last two-factor code sent to the user (also written to the log). */
        public String lastTwoFactorCode(String username) {
            return owner.state.lastCode(username);
        }
    }

    private PortalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        new LegacyCalls(state).register(routes);
        new JsonCalls(state).register(routes);
        new Pages(state).register(routes);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "portal-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static Handle start(int port) {
        try {
            return new Handle(new PortalServer(port));
        } catch (IOException e) {
            throw new IllegalStateException("portal-server: cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        Handle h = start(port);
        log("listening on " + h.url());
    }

    static void log(String line) {
        System.out.println("[portal-server] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        Answer answer;
        String ticket = null;
        try {
            String path = ex.getRequestURI().getRawPath();
            String body = readAll(ex.getRequestBody());
            String[] raw = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty())
                    .map(s -> java.net.URLDecoder.decode(s, StandardCharsets.UTF_8)).toArray(String[]::new);
            Call call = match(ex.getRequestMethod(), raw, ex.getRequestURI().getRawQuery(), body, ex);
            if (call == null) {
                log(ex.getRequestMethod() + " " + path + " -> 404");
                answer = Answer.error(404, "No such call: " + path);
            } else {
                Route route = routes.get(call.route);
                call.session = state.sessionFor(call.header("Authorization"));
                if (call.session == null) {
                    call.session = state.sessionFor(call.param("Ticket"));
                }
                if (route.auth && call.session == null) {
                    answer = Answer.error(401, "Not logged in");
                } else {
                    answer = route.handler.apply(call);
                    if (call.session != null && !call.session.tickets.isEmpty()) {
                        ticket = state.issueTicket(call.session);
                    }
                }
                log(ex.getRequestMethod() + " " + path + " -> " + call.route + " " + answer.status);
            }
        } catch (RuntimeException e) {
            log("error: " + e);
            answer = Answer.error(500, String.valueOf(e));
        }
        if (ticket != null) {
            exactHeader(ex.getResponseHeaders(), "X-Epic-Authenticator", ticket);
        }
        ex.getResponseHeaders().add("Content-Type", answer.type);
        ex.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(answer.body);
        }
    }

    /**
     * Finds the longest run of path segments naming a call. Numeric segments (the patient index of
     * the JSON calls, the organization index of the XML calls) match "{pi}"; version suffixes
     * (_2019) and the base/namespace segments in front are skipped; segments after the call name
     * (locale codes, a test id) become extras.
     */
    private Call match(String method, String[] raw, String query, String body, HttpExchange ex) {
        String[] key = new String[raw.length];
        for (int i = 0; i < raw.length; i++) {
            key[i] = raw[i].matches("-?\\d+") || raw[i].equalsIgnoreCase("{PatientIndex}") ? "{pi}" : raw[i].toLowerCase();
        }
        for (int i = 0; i < raw.length; i++) {
            for (int j = raw.length - 1; j >= i; j--) {
                String k = String.join("/", Arrays.copyOfRange(key, i, j + 1));
                if (routes.containsKey(k)) {
                    int pi = -1;
                    for (int n = 0; n <= j; n++) {
                        if (key[n].equals("{pi}") && raw[n].matches("-?\\d+")) {
                            pi = Integer.parseInt(raw[n]);
                        }
                    }
                    List<String> extras = new ArrayList<>(Arrays.asList(raw).subList(j + 1, raw.length));
                    String host = ex.getRequestHeaders().getFirst("Host");
                    String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + BASE_PATH;
                    return new Call(method, k, extras, pi, query, body, ex.getRequestHeaders(), base);
                }
            }
        }
        return null;
    }

    /**
     * The JDK server writes header names as "X-epic-authenticator", but the library looks the
     * refreshed ticket up under the exact name "X-Epic-Authenticator" (a case-sensitive map on
     * the JDK's HttpURLConnection), so the name is put into the header map as written.
     */
    @SuppressWarnings("unchecked")
    private static void exactHeader(Headers headers, String name, String value) {
        try {
            java.lang.reflect.Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            f.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
            long offset = unsafe.objectFieldOffset(Headers.class.getDeclaredField("map"));
            ((Map<String, List<String>>) unsafe.getObject(headers, offset)).put(name, new ArrayList<>(List.of(value)));
        } catch (ReflectiveOperationException | RuntimeException e) {
            headers.add(name, value);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }
}
