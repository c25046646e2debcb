// Stand-in for the patient portal's web server (which can't be had here): the server's memory.
// Seed accounts come from accounts.json (shared with the backend replacement), patient records
// from portal-data.json, other accounts from the backend replacement when they log in; sessions,
// tickets, codes, jump tokens and every change a call makes live here.
package stubs.portalserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class PortalState {
    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject organization;
    /** The how-to videos' titles by the name a page asks for them under. */
    final JsonObject videos;
    final List<String> securityPoints = new ArrayList<>();
    /** The password the app's UAE PASS, MyID and health-card logins hand the library, as it comes. */
    private final String appPassword;
    /** The backend replacement (stubs/mfp-server) that knows the accounts made in the app. */
    private final String backend = System.getProperty("portalserver.backend", "http://127.0.0.1:9080/");
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> patients = new ConcurrentHashMap<>();
    private final Map<String, Session> byTicket = new ConcurrentHashMap<>();
    /** Restricted-access (device) tokens handed out by auth/getRestrictedAccessToken: token to user name. */
    private final Map<String, String> restrictedTokens = new ConcurrentHashMap<>();
    /** Jump tokens for the web pages: token to {session, mode}. */
    private final Map<String, String[]> jumpTokens = new ConcurrentHashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Set<String> paidBills = Collections.synchronizedSet(new HashSet<>());
    private final Map<String, Integer> failedLogins = new ConcurrentHashMap<>();
    int counter = 100;

    /** One logged-in user. Every answer hands out a fresh ticket; earlier tickets stay valid until logout. */
    static final class Session {
        final String username;
        final JsonObject account;
        final JsonObject patient;
        final Set<String> tickets = Collections.synchronizedSet(new LinkedHashSet<>());
        volatile boolean twoFactorDone;
        volatile boolean termsAccepted;
        volatile String code;
        volatile long codeExpires;
        volatile int codeFailures;
        volatile boolean optedIn;

        Session(String username, JsonObject account, JsonObject patient) {
            this.username = username;
            this.account = account;
            this.patient = patient;
        }

        String lastTicket() {
            synchronized (tickets) {
                String last = null;
                for (String t : tickets) {
                    last = t;
                }
                return last;
            }
        }
    }

    PortalState() {
        JsonObject acc = load("accounts.json");
        JsonObject data = load("portal-data.json");
        organization = data.getAsJsonObject("organization");
        videos = data.getAsJsonObject("videos");
        appPassword = str(acc, "appPassword");
        for (JsonElement p : data.getAsJsonArray("securityPoints")) {
            securityPoints.add(p.getAsString());
        }
        for (Map.Entry<String, JsonElement> p : data.getAsJsonObject("patients").entrySet()) {
            patients.put(p.getKey(), p.getValue().getAsJsonObject());
        }
        for (JsonElement a : acc.getAsJsonArray("accounts")) {
            JsonObject o = a.getAsJsonObject();
            accounts.put(o.get("username").getAsString().toLowerCase(), o);
        }
    }

    /**
     * Reads a data file: from the folder named by -Dportalserver.data, else stubs/portal-server/
     * under the working directory (or its parents), else the class path (stubs/portalserver/).
     */
    private static JsonObject load(String file) {
        List<Path> candidates = new ArrayList<>();
        String dir = System.getProperty("portalserver.data");
        if (dir != null) {
            candidates.add(Paths.get(dir, file));
        }
        Path here = Paths.get("").toAbsolutePath();
        for (Path p = here; p != null; p = p.getParent()) {
            candidates.add(p.resolve("stubs/portal-server").resolve(file));
            candidates.add(p.resolve("portal-server").resolve(file));
            candidates.add(p.resolve(file));
        }
        try {
            for (Path p : candidates) {
                if (Files.isRegularFile(p)) {
                    try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                        return JsonParser.parseReader(r).getAsJsonObject();
                    }
                }
            }
            InputStream in = PortalState.class.getResourceAsStream("/stubs/portalserver/" + file);
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(r).getAsJsonObject();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("portal-server: cannot read " + file, e);
        }
        throw new IllegalStateException("portal-server: data file " + file + " not found (set -Dportalserver.data)");
    }

    static String random(int hexChars) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < hexChars) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)).toUpperCase());
        }
        return sb.toString();
    }

    synchronized String nextId(String prefix) {
        return prefix + (++counter);
    }

    JsonObject account(String username) {
        return username == null ? null : accounts.get(username.trim().toLowerCase());
    }

    JsonObject patientOf(JsonObject account) {
        return patients.get(account.get("portalPatient").getAsString());
    }

    /**
     * Checks a password or a restricted token; counts failures per user. The app's value (UAE
     * PASS, MyID and health-card logins) is taken for an account linked to the portal; a user
     * this server doesn't know, or whose password it doesn't hold, is checked with the backend.
     */
    boolean checkCredential(String username, String secret) {
        JsonObject a = account(username);
        if (username == null || secret == null) {
            return false;
        }
        boolean ok = a != null && (secret.equals(str(a, "password"))
                || a.get("username").getAsString().equalsIgnoreCase(restrictedTokens.get(secret))
                || !appPassword.isEmpty() && secret.equals(appPassword) && "true".equals(str(a, "myChartLinked")));
        if (!ok && !isRestrictedToken(secret)) {
            ok = fromBackend(username, secret) != null;
        }
        if (ok) {
            failedLogins.remove(username.toLowerCase());
        } else {
            failedLogins.merge(username.toLowerCase(), 1, Integer::sum);
        }
        return ok;
    }

    /**
     * Asks the backend replacement about an account (its /portal/account call): one linked to the
     * portal (myChartLinked) whose password is right, or that logs in with the app's value, is
     * taken in, with an empty record made from the backend's patient (the same person); null
     * otherwise, or when the backend doesn't answer.
     */
    private JsonObject fromBackend(String username, String secret) {
        JsonObject b;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend + "portal/account").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(10000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("username=" + URLEncoder.encode(username, StandardCharsets.UTF_8) + "&password="
                        + URLEncoder.encode(secret, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (Reader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                b = JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException | RuntimeException e) {
            PortalServer.log("backend " + backend + " not asked about " + username + ": " + e);
            return null;
        }
        if (!"true".equals(str(b, "myChartLinked")) || !(bool(b, "passwordOk") || !appPassword.isEmpty() && secret.equals(appPassword))) {
            return null;
        }
        synchronized (this) {
            JsonObject known = account(str(b, "username"));
            if (known != null) {
                return known;
            }
            JsonObject p = b.has("patient") && b.get("patient").isJsonObject() ? b.getAsJsonObject("patient") : new JsonObject();
            String key = "backend-" + str(b, "username").toLowerCase();
            String name = str(p, "FullName").isEmpty() ? str(b, "fullname") : str(p, "FullName");
            patients.put(key, PortalServer.obj("accountId", str(p, "WPRID").isEmpty() ? "WPR-" + str(b, "username") : str(p, "WPRID"), "name", name));
            JsonObject a = PortalServer.obj("username", str(b, "username"), "firstName", str(b, "firstname"), "lastName", str(b, "lastname"),
                    "fullName", name, "email", str(b, "email"), "mobile", str(b, "mobile"), "nationality", str(b, "nationality"),
                    "dob", str(p, "DOB"), "gender", str(p, "Gender").isEmpty() ? "" : str(p, "Gender").substring(0, 1),
                    "emiratesId", str(b, "emiratesId"), "hcNumber", str(b, "hcNumber"), "mrn", str(b, "hcNumber"),
                    "myChartLinked", "true", "twoFactor", false, "termsAccepted", true, "portalPatient", key);
            accounts.put(str(b, "username").toLowerCase(), a);
            PortalServer.log("account " + str(b, "username") + " taken in from the backend");
            return a;
        }
    }

    boolean isRestrictedToken(String secret) {
        return secret != null && restrictedTokens.containsKey(secret);
    }

    int failures(String username) {
        return username == null ? 0 : failedLogins.getOrDefault(username.toLowerCase(), 0);
    }

    Session login(JsonObject account) {
        Session s = new Session(account.get("username").getAsString(), account, patientOf(account));
        s.twoFactorDone = !bool(account, "twoFactor");
        s.termsAccepted = bool(account, "termsAccepted");
        s.optedIn = bool(account, "twoFactor");
        issueTicket(s);
        return s;
    }

    String issueTicket(Session s) {
        String t = "TKT" + random(32);
        s.tickets.add(t);
        byTicket.put(t, s);
        return t;
    }

    /** Finds the session from an Authorization value such as "MyChart user:ticket:method". */
    Session sessionFor(String authorization) {
        if (authorization == null) {
            return null;
        }
        for (String part : authorization.split("[\\s:]+")) {
            Session s = byTicket.get(part);
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    void logout(Session s) {
        synchronized (s.tickets) {
            for (String t : s.tickets) {
                byTicket.remove(t);
            }
            s.tickets.clear();
        }
        jumpTokens.values().removeIf(v -> v[0].equals(s.username));
    }

    String restrictedToken(Session s) {
        String t = "RAT" + random(40);
        restrictedTokens.put(t, s.username);
        return t;
    }

    int removeRestrictedTokens(Session s, Set<String> keep) {
        int before = restrictedTokens.size();
        restrictedTokens.entrySet().removeIf(e -> e.getValue().equalsIgnoreCase(s.username) && !keep.contains(e.getKey()));
        return before - restrictedTokens.size();
    }

    String newCode(Session s) {
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
        s.code = code;
        s.codeExpires = System.currentTimeMillis() + 10 * 60_000L;
        s.codeFailures = 0;
        lastCodes.put(s.username.toLowerCase(), code);
        PortalServer.log("two-factor code for " + s.username + ": " + code);
        return code;
    }

    String lastCode(String username) {
        return lastCodes.get(username.toLowerCase());
    }

    String jumpToken(Session s, String mode) {
        String t = "JMP" + random(32);
        jumpTokens.put(t, new String[]{s.username, mode == null ? "" : mode, String.valueOf(System.currentTimeMillis() + 10 * 60_000L)});
        return t;
    }

    /** A jump token is good for ten minutes (page reloads included) and until its user logs out. */
    String[] useJumpToken(String token) {
        String[] grant = token == null ? null : jumpTokens.get(token);
        if (grant != null && System.currentTimeMillis() > Long.parseLong(grant[2])) {
            jumpTokens.remove(token);
            return null;
        }
        return grant;
    }

    Session anySessionOf(String username) {
        for (Session s : byTicket.values()) {
            if (s.username.equalsIgnoreCase(username)) {
                return s;
            }
        }
        return null;
    }

    void setPaid(String billNumber, boolean paid) {
        if (paid) {
            paidBills.add(billNumber);
        } else {
            paidBills.remove(billNumber);
        }
    }

    boolean isPaid(String billNumber) {
        return paidBills.contains(billNumber);
    }

    // ---- small data helpers -------------------------------------------------------------

    static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonObject find(JsonArray a, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : a) {
            if (value.equalsIgnoreCase(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static LocalDate day(JsonObject o, String key) {
        return LocalDate.now().plusDays(o.has(key) ? o.get(key).getAsLong() : 0);
    }

    static long epochMs(LocalDate d, String time) {
        LocalTime t = time == null || time.isEmpty() ? LocalTime.NOON : LocalTime.parse(time);
        return d.atTime(t).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Dates the way the library's GsonUtil reads them. */
    static String jsonDate(long ms) {
        return "/Date(" + ms + ")/";
    }
}
