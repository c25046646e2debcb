// Stand-in for the patient portal's web server (which can't be had here): one incoming request,
// with its parameters gathered from the JSON body (the library's JsonRequestBody writes
// concatenated {"Name":value} objects), the query string and the XML body.
package stubs.portalserver;

import java.io.StringReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import org.w3c.dom.Document;

final class Call {
    final String method;
    final String route;
    final List<String> extras;
    final int patientIndex;
    final String body;
    final Document xml;
    final JsonObject params = new JsonObject();
    final Map<String, List<String>> headers;
    final String baseUrl;
    PortalState.Session session;

    Call(String method, String route, List<String> extras, int patientIndex, String query, String body,
         Map<String, List<String>> headers, String baseUrl) {
        this.method = method;
        this.route = route;
        this.extras = extras;
        this.patientIndex = patientIndex;
        this.body = body == null ? "" : body;
        this.headers = headers;
        this.baseUrl = baseUrl;
        this.xml = Xml.parse(this.body);
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        if (xml == null && !this.body.trim().isEmpty()) {
            readJson(this.body);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void readJson(String text) {
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            reader.setLenient(true);
            while (reader.peek() != JsonToken.END_DOCUMENT) {
                JsonElement e = JsonParser.parseReader(reader);
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
                        params.add(kv.getKey(), kv.getValue());
                    }
                }
            }
        } catch (Exception ignored) {
            // Not JSON: the call reads its XML or nothing.
        }
    }

    String header(String name) {
        for (Map.Entry<String, List<String>> h : headers.entrySet()) {
            if (h.getKey() != null && h.getKey().equalsIgnoreCase(name) && !h.getValue().isEmpty()) {
                return h.getValue().get(0);
            }
        }
        return null;
    }

    /** A named value from the JSON/query parameters (any case) or else from the XML body. */
    String param(String... names) {
        for (String n : names) {
            for (Map.Entry<String, JsonElement> kv : params.entrySet()) {
                if (kv.getKey().equalsIgnoreCase(n) && !kv.getValue().isJsonNull()) {
                    JsonElement v = kv.getValue();
                    return v.isJsonPrimitive() ? v.getAsString() : v.toString();
                }
            }
        }
        return xml == null ? null : Xml.text(xml, names);
    }

    JsonElement json(String name) {
        for (Map.Entry<String, JsonElement> kv : params.entrySet()) {
            if (kv.getKey().equalsIgnoreCase(name)) {
                return kv.getValue();
            }
        }
        return null;
    }

    boolean flag(String name) {
        return "true".equalsIgnoreCase(param(name));
    }

    String extra(int i) {
        return extras.size() > i ? extras.get(i) : null;
    }
}
