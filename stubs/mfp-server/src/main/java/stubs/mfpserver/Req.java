// Stand-in for the app's MobileFirst backend server (which can't be had here): one HTTP request.
package stubs.mfpserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A request as the handlers see it: query and form parameters, body, headers and the session user. */
final class Req {
    final HttpExchange ex;
    final Store store;
    final String method;
    final String path;
    final Map<String, String> query;
    final Map<String, String> form;
    final String body;
    Account user;
    String clientId;
    String pathId;

    Req(HttpExchange ex, Store store) throws IOException {
        this.ex = ex;
        this.store = store;
        this.method = ex.getRequestMethod();
        this.path = ex.getRequestURI().getPath();
        this.query = decode(ex.getRequestURI().getRawQuery());
        this.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String ct = header("Content-Type");
        this.form = ct != null && ct.contains("x-www-form-urlencoded") ? decode(body) : new LinkedHashMap<>();
    }

    static Map<String, String> decode(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** A query or form parameter, "" when absent. */
    String p(String name) {
        String v = query.get(name);
        if (v == null) {
            v = form.get(name);
        }
        return v == null ? "" : v;
    }

    boolean has(String name) {
        return query.containsKey(name) || form.containsKey(name);
    }

    /** The JS-style argument list sent as params / Params, e.g. ['a','b'] or [{'k':'v'}]. */
    JsonArray params() {
        String raw = null;
        for (String k : new String[] {"params", "Params"}) {
            if (has(k)) {
                raw = p(k);
                break;
            }
        }
        if (raw == null) {
            return new JsonArray();
        }
        JsonElement e = Json.parse(raw);
        if (e != null && e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        // Not valid even as lenient JSON: split the bracketed list on commas.
        JsonArray a = new JsonArray();
        String inner = raw.trim().replaceAll("^\\[|\\]$", "");
        for (String part : inner.split(",")) {
            a.add(part.trim().replaceAll("^[\\\\'\"]+|[\\\\'\"]+$", ""));
        }
        return a;
    }

    /** Positional string argument i of params, "" when missing. */
    String arg(int i) {
        JsonArray a = params();
        return i < a.size() ? Json.strings(a).get(i) : "";
    }

    /** The object that params carries as its first element (params=[{'k':'v'}]). */
    JsonObject argObj() {
        JsonArray a = params();
        return a.size() > 0 && a.get(0).isJsonObject() ? a.get(0).getAsJsonObject() : new JsonObject();
    }

    /** The request body as JSON (for operations that send a JSON string), or an empty object. */
    JsonObject json() {
        JsonElement e = Json.parse(body);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    List<String> list(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    void send(int status, JsonElement body) throws IOException {
        MfpServer.write(ex, new MfpServer.Reply(status, body));
    }

    void send(MfpServer.Reply r) throws IOException {
        MfpServer.write(ex, r);
    }

    /**
     * 401/403 that sends the client to the authorization server for a token of that scope. A
     * request that sent no token gets no error (RFC 6750, 3.1): "invalid_token" makes the client
     * drop the token it holds for the scope, which another request may be about to use.
     */
    void sendChallengeForToken(int status, String error, String scope) throws IOException {
        MfpServer.Reply r = new MfpServer.Reply(status, null);
        r.headers.put("WWW-Authenticate", "Bearer " + (error == null ? "" : "error=\"" + error + "\", ") + "scope=\"" + scope + "\"");
        send(r);
    }
}
