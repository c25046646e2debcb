// Stand-in for the app's MobileFirst backend server (which can't be had here): small Gson helpers.
package stubs.mfpserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Builds and reads JSON with Gson. */
final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Json() {
    }

    /** An object from key, value pairs; values may be JSON, strings, numbers, booleans, lists, maps or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add(String.valueOf(kv[i]), el(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object it : items) {
            a.add(el(it));
        }
        return a;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object it : items) {
            a.add(el(it));
        }
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            return arr((Collection<?>) v);
        } else if (v instanceof Map) {
            JsonObject o = new JsonObject();
            ((Map<?, ?>) v).forEach((k, x) -> o.add(String.valueOf(k), el(x)));
            return o;
        }
        return GSON.toJsonTree(v);
    }

    /** Parses lenient JSON (single quotes allowed, as the app's params=['a','b'] strings use); null if it isn't. */
    @SuppressWarnings("deprecation")
    static JsonElement parse(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            return new JsonParser().parse(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A string member, or "" when absent or null. */
    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The string of each element (objects as their JSON text). */
    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }
        return out;
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }
}
