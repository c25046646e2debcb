// Stand-in for the app's MobileFirst backend server (which can't be had here): its in-memory state.
package stubs.mfpserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Everything the server knows: the seed file's data plus what calls have stored since it started. */
final class Store {
    static final String SEED = "stubs/mfpserver/seed.json";

    final JsonObject seed;
    final SecureRandom random = new SecureRandom();
    final AtomicLong sequence = new AtomicLong(100000);

    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Health-card holders (patients) by health card number / MRN. */
    final Map<String, JsonObject> patients = new LinkedHashMap<>();
    final List<JsonObject> appointments = new ArrayList<>();
    /** username -> dependants (PatientId, FromDate, RelationshipID). */
    final Map<String, List<JsonObject>> dependants = new LinkedHashMap<>();
    /** receiver (mobile, e-mail, MRN, EID) -> last code sent. */
    final Map<String, String> otps = new LinkedHashMap<>();
    final List<String> outbox = new ArrayList<>();
    /** Receivers whose last code was verified (lets a forgotten password be reset once). */
    final java.util.Set<String> verified = new java.util.HashSet<>();
    /** receiver -> code that verified; guest flows send it again with later calls (booking, card). */
    final Map<String, String> passed = new LinkedHashMap<>();
    /** payment reference -> {RequestType, paid, amount, sptrn, ...}. */
    final Map<String, JsonObject> payments = new LinkedHashMap<>();
    /** username -> notifications. */
    final Map<String, List<JsonObject>> notifications = new LinkedHashMap<>();
    /** username -> transactions. */
    final Map<String, List<JsonObject>> transactions = new LinkedHashMap<>();
    /** Free-form records that calls store (feedback, SOS, volunteers, answers, ...), by kind. */
    final Map<String, List<JsonObject>> records = new LinkedHashMap<>();

    Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : arr("accounts")) {
            Account a = Account.fromSeed(e.getAsJsonObject());
            accounts.put(a.username.toLowerCase(), a);
        }
        for (JsonElement e : arr("patients")) {
            JsonObject p = e.getAsJsonObject();
            patients.put(Json.str(p, "hcNumber"), p);
        }
        for (JsonElement e : arr("appointments")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            // A seed visit dated in days from today (as the portal server's visits are) keeps its age.
            if (a.has("DayOffset")) {
                a.addProperty("Date", Util.iso(java.time.LocalDate.now().plusDays(a.get("DayOffset").getAsInt())));
            }
            appointments.add(a);
        }
        for (JsonElement e : arr("dependants")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            listOf(dependants, Json.str(d, "username")).add(d);
        }
        for (JsonElement e : arr("transactions")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            listOf(transactions, Json.str(t, "username")).add(t);
        }
        for (JsonElement e : arr("notifications")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            notifications.computeIfAbsent(Json.str(n, "userId").toLowerCase(), k -> new ArrayList<>()).add(n);
        }
    }

    static Store seeded() throws IOException {
        return new Store(loadSeed());
    }

    static JsonObject loadSeed() throws IOException {
        String text = null;
        String override = System.getProperty("mfp.seed");
        if (override != null) {
            text = Files.readString(Paths.get(override));
        }
        if (text == null) {
            try (InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED)) {
                if (in != null) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        if (text == null) {
            for (String dir : new String[] {"stubs/mfp-server/src/main/resources/", "src/main/resources/"}) {
                Path p = Paths.get(dir + SEED);
                if (Files.exists(p)) {
                    text = Files.readString(p);
                    break;
                }
            }
        }
        if (text == null) {
            throw new IOException("seed file " + SEED + " not found on the class path or under stubs/mfp-server");
        }
        return Json.parse(text).getAsJsonObject();
    }

    JsonArray arr(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }

    JsonObject obj(String key) {
        return seed.has(key) ? seed.getAsJsonObject(key) : new JsonObject();
    }

    String nextId() {
        return String.valueOf(sequence.incrementAndGet());
    }

    // --- accounts ---

    Account account(String username) {
        return username == null ? null : accounts.get(username.toLowerCase());
    }

    Account accountWhere(java.util.function.Predicate<Account> p) {
        return accounts.values().stream().filter(p).findFirst().orElse(null);
    }

    JsonObject patient(String hc) {
        return hc == null ? null : patients.get(hc.trim());
    }

    JsonObject patientWhere(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        return patients.values().stream().filter(p -> value.equalsIgnoreCase(Json.str(p, field))).findFirst().orElse(null);
    }

    // --- one-time codes (the log and outbox stand in for the SMS and e-mail senders) ---

    String sendOtp(String receiver, String channel) {
        // Four digits: the app's code screens have four fields. Western digits in every language.
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        otps.put(receiver.trim().toLowerCase(), code);
        String msg = channel + " to " + receiver + ": your verification code is " + code;
        outbox.add(msg);
        MfpServer.LOG.info(msg);
        return code;
    }

    /** True when the code is the last one sent to the receiver; a code verifies once. */
    boolean checkOtp(String receiver, String code) {
        if (receiver == null || code == null || code.isEmpty()) {
            return false;
        }
        String key = receiver.trim().toLowerCase();
        if (code.equals(otps.get(key))) {
            otps.remove(key);
            verified.add(key);
            passed.put(key, code);
            return true;
        }
        return false;
    }

    /** Like checkOtp, against any of the receivers. */
    boolean checkOtpAny(String code, String... receivers) {
        for (String r : receivers) {
            if (checkOtp(r, code)) {
                return true;
            }
        }
        return false;
    }

    /** True when the code verified earlier for the receiver, or verifies now. */
    boolean passedOtp(String receiver, String code) {
        if (receiver == null || code == null || code.isEmpty()) {
            return false;
        }
        return code.equals(passed.get(receiver.trim().toLowerCase())) || checkOtp(receiver, code);
    }

    synchronized String lastOtp(String receiver) {
        return otps.get(receiver.trim().toLowerCase());
    }

    void mail(String to, String text) {
        String msg = "E-mail to " + to + ": " + text;
        outbox.add(msg);
        MfpServer.LOG.info(msg);
    }

    // --- payments ---

    synchronized void markPaid(String reference) {
        JsonObject p = payments.get(reference);
        if (p == null) {
            p = payments.values().stream().filter(x -> reference.equals(Json.str(x, "sptrn"))).findFirst().orElse(null);
        }
        if (p == null) {
            throw new IllegalArgumentException("no such payment reference: " + reference);
        }
        p.addProperty("paid", true);
        MfpServer.LOG.info("payment " + Json.str(p, "reference") + " marked paid");
    }

    List<JsonObject> listOf(Map<String, List<JsonObject>> m, String key) {
        return m.computeIfAbsent(key.toLowerCase(), k -> new ArrayList<>());
    }

    List<JsonObject> records(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }
}
