// Stand-in for the app's MobileFirst (IBM MFP 8) backend server and its adapters, which can't be had
// here. It speaks what the real MobileFirst Android client sends (client registration, preauthorize
// with the UserLogin security check, authorization code, access token, logout) and answers the
// adapter operations from its own in-memory state and the seed file. Runs on 127.0.0.1 only.
package stubs.mfpserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.logging.Logger;

/**
 * The server: {@link #main} runs it as its own process, {@link #start} runs it inside a test.
 * Adapter operations live in one handler class per family; {@link Endpoints} lists their paths.
 */
public final class MfpServer {

    static final Logger LOG = Logger.getLogger("mfp-server");
    static final String API = "/mfp/api";

    /** One registered operation: the scope it needs and the code that answers it. */
    static final class Op {
        final String path;
        final boolean guest;
        final Function<Req, JsonElement> fn;

        Op(String path, boolean guest, Function<Req, JsonElement> fn) {
            this.path = path;
            this.guest = guest;
            this.fn = fn;
        }
    }

    final Store store;
    final Protocol protocol;
    final Map<String, Op> ops = new ConcurrentHashMap<>();
    final AppointmentOps appts;
    private HttpServer http;

    MfpServer(Store store) {
        this.store = store;
        this.protocol = new Protocol(store);
        new AccountOps(this);
        appts = new AppointmentOps(this);
        new RecordOps(this);
        new HealthCardOps(this);
        new CovidOps(this);
        new DirectoryOps(this);
        new SheryanOps(this);
        new FitnessOps(this);
        new PaymentOps(this);
        new SupportOps(this);
    }

    /** Registers an operation that a guest may call (the client still needs its registration token). */
    void guest(String path, Function<Req, JsonElement> fn) {
        ops.put(path, new Op(path, true, fn));
    }

    /** Registers an operation that needs a user logged in with the UserLogin security check. */
    void user(String path, Function<Req, JsonElement> fn) {
        ops.put(path, new Op(path, false, fn));
    }

    /** What a running server gives its starter. */
    public static final class Handle {
        private final MfpServer server;

        Handle(MfpServer server) {
            this.server = server;
        }

        public int port() {
            return server.http.getAddress().getPort();
        }

        public void stop() {
            server.http.stop(0);
        }

        /** The e-payment gateway never completes a payment by itself; a test marks a reference paid. */
        public void markPaid(String reference) {
            server.store.markPaid(reference);
        }

        /**
         * Books a visit with the doctor at any time, outside the free slots (as the clinic's staff
         * may), for the holder of the health card; its id.
         */
        public String bookVisitAt(String hcNumber, String providerId, java.time.LocalDateTime at) {
            com.google.gson.JsonObject d = server.appts.doctor(providerId);
            String id = "A" + server.store.nextId();
            server.store.appointments.add(Json.obj("EpicApptId", id, "EpicApptType", "CSN", "HealthCardNumber", hcNumber,
                    "ProviderID", providerId, "DepartmentId", Json.str(d, "DepartmentID"), "VisitTypeID", Json.str(d, "VisitTypeId"),
                    "Date", Util.iso(at.toLocalDate()), "Time", at.toLocalTime().withSecond(0).withNano(0).toString(),
                    "Status", "Booked", "Comments", ""));
            return id;
        }

        /** The last one-time code "sent" to a mobile number, e-mail, MRN or EID (see the log), or null. */
        public String lastOtp(String receiver) {
            return server.store.lastOtp(receiver);
        }

        /** Publishes a new version of the app in a platform's store (android, ios). */
        public void publishVersion(String platform, String version) {
            server.store.obj("appStore").addProperty(platform, version);
        }

        /** All messages written in place of SMS and e-mail, oldest first. */
        public List<String> outbox() {
            return new ArrayList<>(server.store.outbox);
        }

        /** What calls stored of one kind (e.g. telemedicineTerms), as JSON, oldest first. */
        public List<String> records(String kind) {
            List<String> out = new ArrayList<>();
            server.store.records(kind).forEach(r -> out.add(r.toString()));
            return out;
        }

        /** The adapter paths this server answers, each with "guest" or "user". */
        public Map<String, String> paths() {
            Map<String, String> m = new java.util.TreeMap<>();
            server.ops.values().forEach(o -> m.put(o.path, o.guest ? "guest" : "user"));
            return m;
        }
    }

    /** Starts a server on 127.0.0.1 at the given port (0 picks a free one). */
    public static Handle start(int port) throws IOException {
        MfpServer s = new MfpServer(Store.seeded());
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "mfp-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        LOG.info("MobileFirst stand-in listening on http://127.0.0.1:" + s.http.getAddress().getPort() + API);
        return new Handle(s);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9080;
        start(port);
    }

    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex, store);
            String path = req.path;
            LOG.fine(() -> req.method + " " + ex.getRequestURI());
            if (path.startsWith(API + "/adapters/")) {
                adapter(req);
            } else if (path.startsWith(API + "/")) {
                protocol.handle(req);
            } else if (path.equals("/epayment/pay")) {
                gateway(ex, req.p("sptrn"));
            } else if (path.equals("/portal/account")) {
                portalAccount(req);
            } else {
                req.send(404, Json.obj("errorMsg", "Not Found"));
            }
        } catch (Exception e) {
            LOG.warning("error on " + ex.getRequestURI() + ": " + e);
            e.printStackTrace();
            Reply r = new Reply(500, Json.obj("errorCode", "SERVER_ERROR", "errorMsg", String.valueOf(e)));
            write(ex, r);
        } finally {
            ex.close();
        }
    }

    /** The e-payment gateway's payment page: it shows the state only; nothing here can pay. */
    private void gateway(HttpExchange ex, String sptrn) throws IOException {
        JsonObject p;
        synchronized (store) {
            p = store.payments.values().stream().filter(x -> sptrn.equals(Json.str(x, "sptrn"))).findFirst().orElse(null);
        }
        String html = "<html><body><h1>Payment</h1><p>" + (p == null ? "Unknown transaction"
                : "Reference " + Json.str(p, "reference") + ", amount " + p.get("amount").getAsDouble() + " AED: "
                + (PaymentOps.paid(p) ? "paid" : "unpaid")) + "</p></body></html>";
        byte[] b = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(p == null ? 404 : 200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /**
     * The portal replacement's check of an account it doesn't know (stubs/portal-server): the
     * account, whether the password is its own, and the patient of its health card; 404 when none.
     */
    private void portalAccount(Req req) throws IOException {
        JsonObject out;
        synchronized (store) {
            Account a = store.account(req.p("username"));
            out = a == null ? null : Json.obj("username", a.username, "passwordOk", !a.password.isEmpty() && a.password.equals(req.p("password")),
                    "myChartLinked", a.myChartLinked, "firstname", a.firstname, "lastname", a.lastname, "fullname", a.fullname,
                    "email", a.email, "mobile", a.mobile, "nationality", a.nationality, "emiratesId", a.emiratesId,
                    "hcNumber", a.hcNumber, "patient", store.patient(a.hcNumber));
        }
        req.send(out == null ? 404 : 200, out == null ? Json.obj("errorMsg", "No such account") : out);
    }

    private void adapter(Req req) throws IOException {
        String rel = req.path.substring(API.length());
        Op op = ops.get(rel);
        String id = null;
        if (op == null) {
            // notificationDeletePath/{id} and notificationReadPath/{id}
            int cut = rel.lastIndexOf('/');
            op = ops.get(rel.substring(0, cut) + "/{id}");
            id = rel.substring(cut + 1);
            if (op == null) {
                req.send(404, Json.obj("errorCode", "NOT_FOUND", "errorMsg", "No such adapter procedure: " + rel));
                return;
            }
        }
        String scope = op.guest ? Protocol.REGISTERED : Protocol.USER_LOGIN;
        Protocol.Token token = protocol.token(req.header("Authorization"));
        if (token == null) {
            req.sendChallengeForToken(401, req.header("Authorization") == null ? null : "invalid_token", scope);
            return;
        }
        if (!op.guest) {
            Account user = protocol.userOf(token);
            if (user == null) {
                req.sendChallengeForToken(403, "insufficient_scope", scope);
                return;
            }
            req.user = user;
        } else {
            req.user = protocol.userOf(token);
        }
        req.clientId = token.clientId;
        req.pathId = id;
        JsonElement out;
        synchronized (store) {
            out = op.fn.apply(req);
        }
        req.send(200, out);
    }

    static void write(HttpExchange ex, Reply r) throws IOException {
        r.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        byte[] body = r.body == null ? new byte[0] : r.body.toString().getBytes(StandardCharsets.UTF_8);
        if (r.body != null) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        ex.sendResponseHeaders(r.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** An HTTP answer. */
    static final class Reply {
        final int status;
        final JsonElement body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    static String b64url(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static JsonObject envelope(String key, JsonElement value) {
        JsonObject o = Json.obj("statusCode", 200, "isSuccessful", true);
        if (key != null) {
            o.add(key, value);
        }
        return o;
    }
}
