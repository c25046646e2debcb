// Stand-in for the app's MobileFirst backend server (which can't be had here): the MobileFirst 8
// client protocol as the real Android client performs it (registration, preauthorize with security
// check challenges, OAuth authorization code and token, logout).
package stubs.mfpserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Client registration, the UserLogin security check, authorization codes and access tokens. */
final class Protocol {
    static final String REGISTERED = "RegisteredClient";
    static final String USER_LOGIN = "UserLogin";
    static final int MAX_ATTEMPTS = 5;
    static final int TOKEN_SECONDS = 3600;

    /** A registered client instance (one app installation). */
    static final class Client {
        final String id;
        final PublicKey key;
        final JsonObject registration;
        Account user;
        int remainingAttempts = MAX_ATTEMPTS;

        Client(String id, PublicKey key, JsonObject registration) {
            this.id = id;
            this.key = key;
            this.registration = registration;
        }
    }

    /** An access token handed out by /az/v1/token. */
    static final class Token {
        final String clientId;
        final Set<String> scope;
        final long expires;
        final Account user;

        Token(String clientId, Set<String> scope, Account user) {
            this.clientId = clientId;
            this.scope = scope;
            this.user = user;
            this.expires = System.currentTimeMillis() + TOKEN_SECONDS * 1000L;
        }
    }

    private final Store store;
    final Map<String, Client> clients = new ConcurrentHashMap<>();
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();

    Protocol(Store store) {
        this.store = store;
    }

    void handle(Req req) throws IOException {
        String p = req.path.substring(MfpServer.API.length());
        MfpServer.LOG.finer(() -> "protocol " + req.method + " " + p + " query=" + req.query + " body=" + req.body);
        if (p.equals("/registration/v1/self") && req.method.equals("POST")) {
            register(req);
        } else if (p.startsWith("/registration/v1/clients/")) {
            Client c = clients.get(p.substring(p.lastIndexOf('/') + 1));
            req.send(c == null ? 404 : 200, c == null ? unknownClient() : c.registration);
        } else if (p.equals("/preauth/v1/preauthorize")) {
            preauthorize(req);
        } else if (p.equals("/az/v1/authorization")) {
            authorization(req);
        } else if (p.equals("/az/v1/token")) {
            token(req);
        } else if (p.equals("/preauth/v1/logout")) {
            logout(req);
        } else if (p.equals("/preauth/v1/heartbeat")) {
            req.send(200, new JsonObject());
        } else if (p.startsWith("/loguploader") || p.startsWith("/clientLogProfile") || p.contains("analytics")) {
            req.send(200, new JsonObject());
        } else {
            req.send(404, Json.obj("errorCode", "NOT_FOUND", "errorMsg", "Not Found"));
        }
    }

    private static JsonObject unknownClient() {
        return Json.obj("errorCode", "invalid_client", "errorMsg", "Unknown client");
    }

    // --- registration ---------------------------------------------------------------------------

    private void register(Req req) throws IOException {
        JsonObject signed = req.json().getAsJsonObject("signedRegistrationData");
        if (signed == null) {
            req.send(400, Json.obj("errorCode", "invalid_request", "errorMsg", "signedRegistrationData missing"));
            return;
        }
        String header = Json.str(signed, "header");
        String payload = Json.str(signed, "payload");
        PublicKey key;
        JsonObject registration;
        try {
            JsonObject h = Json.parse(text(header)).getAsJsonObject();
            registration = Json.parse(text(payload)).getAsJsonObject();
            key = rsaKey(h.getAsJsonObject("jwk"));
            if (!verify(key, header + "." + payload, Json.str(signed, "signature"))) {
                req.send(400, Json.obj("errorCode", "invalid_signature", "errorMsg", "Registration data signature does not verify"));
                return;
            }
        } catch (Exception e) {
            req.send(400, Json.obj("errorCode", "invalid_request", "errorMsg", "Bad registration data: " + e));
            return;
        }
        String id = UUID.randomUUID().toString();
        clients.put(id, new Client(id, key, registration));
        MfpServer.LOG.info("registered client " + id + " for " + registration.get("application"));
        MfpServer.Reply r = new MfpServer.Reply(201, new JsonObject());
        r.headers.put("Location", "http://" + req.header("Host") + MfpServer.API + "/registration/clients/" + id);
        req.send(r);
    }

    private static byte[] b64(String s) {
        // Takes both the standard and the URL-safe Base64 alphabet, with or without padding, so it
        // also decodes text that is not strict base64url, while the parts of a JWS (header,
        // payload and signature) are always base64url without padding.
        String t = s.replace('+', '-').replace('/', '_').replace("=", "");
        return Base64.getUrlDecoder().decode(t);
    }

    private static String text(String b64) {
        return new String(b64(b64), StandardCharsets.UTF_8);
    }

    private static PublicKey rsaKey(JsonObject jwk) throws Exception {
        BigInteger n = new BigInteger(1, b64(Json.str(jwk, "n")));
        BigInteger e = new BigInteger(1, b64(Json.str(jwk, "e")));
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(n, e));
    }

    private static boolean verify(PublicKey key, String signedText, String signature) {
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(key);
            s.update(signedText.getBytes(StandardCharsets.UTF_8));
            return s.verify(b64(signature));
        } catch (Exception e) {
            return false;
        }
    }

    /** The client named by a client_assertion JWT (signed with the registered key), or null. */
    private Client assertedClient(String assertion) {
        if (assertion == null || assertion.isEmpty()) {
            return null;
        }
        String[] parts = assertion.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            JsonObject claims = Json.parse(text(parts[1])).getAsJsonObject();
            // Only the signature and the client named by iss (the part after its last colon) or
            // sub are checked here; the exp, aud and jti claims are never read, so an expired or
            // reused assertion still passes, unlike a standard JWT client assertion check, which
            // rejects one whose exp has passed or whose aud is not the token endpoint.
            Client c = clients.get(Json.str(claims, "iss").replaceFirst("^.*:", ""));
            if (c == null) {
                c = clients.get(Json.str(claims, "sub"));
            }
            if (c != null && verify(c.key, parts[0] + "." + parts[1], parts[2])) {
                return c;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    // --- preauthorize: security checks ----------------------------------------------------------

    private void preauthorize(Req req) throws IOException {
        JsonObject in = req.json();
        Client c = clients.get(Json.str(in, "client_id"));
        if (c == null) {
            req.send(400, unknownClient());
            return;
        }
        String scope = Json.str(in, "scope");
        JsonObject answers = in.has("challengeResponse") && in.get("challengeResponse").isJsonObject()
                ? in.getAsJsonObject("challengeResponse") : new JsonObject();
        JsonObject successes = new JsonObject();
        JsonObject challenges = new JsonObject();
        JsonObject failures = new JsonObject();
        for (String check : scope.trim().split("\\s+")) {
            if (!check.equals(USER_LOGIN)) {
                continue; // RegisteredClient and the app's other scope elements need no check here
            }
            JsonElement answer = answers.get(USER_LOGIN);
            if (answer != null && answer.isJsonObject()) {
                userLogin(c, answer.getAsJsonObject(), successes, challenges, failures);
            } else if (c.user != null) {
                successes.add(USER_LOGIN, userSuccess(c.user));
            } else {
                challenges.add(USER_LOGIN, Json.obj("statusCode", 101, "errorMsg", "Login required",
                        "remainingAttempts", c.remainingAttempts));
            }
        }
        if (failures.size() > 0) {
            req.send(403, Json.obj("failures", failures, "successes", successes));
        } else if (challenges.size() > 0) {
            MfpServer.Reply r = new MfpServer.Reply(401, Json.obj("challenges", challenges, "successes", successes));
            r.headers.put("WWW-Authenticate", "MFP-Challenge");
            req.send(r);
        } else {
            req.send(200, Json.obj("successes", successes));
        }
    }

    private JsonObject userSuccess(Account a) {
        return Json.obj("user", Json.obj("id", a.username, "displayName", a.fullname,
                "authenticatedAt", System.currentTimeMillis(), "authenticatedBy", USER_LOGIN,
                "attributes", a.attributes()));
    }

    /** Checks UserLogin credentials: {username, password, hcNumber, yearOfBirth, type, ...}. */
    private void userLogin(Client c, JsonObject cred, JsonObject successes, JsonObject challenges, JsonObject failures) {
        if (c.remainingAttempts <= 0) {
            failures.add(USER_LOGIN, Json.obj("header", Json.obj("statusCode", "105", "errorMsg", "Too many failed attempts"),
                    "failure", "Account blocked"));
            return;
        }
        Account a = login(cred);
        if (a == null) {
            c.remainingAttempts--;
            challenges.add(USER_LOGIN, Json.obj("header", Json.obj("statusCode", "102", "errorMsg", "Invalid credentials"),
                    "remainingAttempts", c.remainingAttempts));
            MfpServer.LOG.info("UserLogin challenged (" + Json.str(cred, "type") + ", " + c.remainingAttempts + " attempts left)");
            return;
        }
        c.user = a;
        c.remainingAttempts = MAX_ATTEMPTS;
        successes.add(USER_LOGIN, userSuccess(a));
        MfpServer.LOG.info("UserLogin success for " + a.username + " (" + Json.str(cred, "type") + ")");
    }

    /** The account that the credentials prove, or null. */
    private Account login(JsonObject cred) {
        String type = Json.str(cred, "type");
        synchronized (store) {
            switch (type) {
                case "dha_account": {
                    // The UAE PASS registration screen sends the UAE PASS id with the login: it joins the account.
                    Account a = store.account(Json.str(cred, "username"));
                    String uuid = Json.str(cred, "uaeId");
                    return a != null && !a.password.isEmpty() && a.password.equals(Json.str(cred, "password"))
                            && (uuid.isEmpty() || link(a, uuid)) ? a : null;
                }
                case "hc": {
                    JsonObject p = store.patient(Json.str(cred, "hcNumber"));
                    if (p == null) {
                        return null;
                    }
                    // The login screen sends no year of birth once a code to the card's registered
                    // mobile number has verified; this login spends that verification.
                    String year = Json.str(cred, "yearOfBirth");
                    boolean proven = year.length() == 4 ? Json.str(p, "DOB").startsWith(year)
                            : store.verified.removeIf(v -> AccountOps.same(v, Json.str(p, "MobileNumber")));
                    if (!proven) {
                        return null;
                    }
                    Account a = store.accountWhere(x -> x.hcNumber.equals(Json.str(p, "hcNumber")));
                    return a != null ? a : HealthCardOps.patientAccount(store, p);
                }
                case "dubaiID": {
                    // After A18 (myID login) the server knows the id number; the password is the app's
                    // hidden value, taken as it comes.
                    String u = Json.str(cred, "username");
                    Account a = store.account(u);
                    if (a == null) {
                        a = store.accountWhere(x -> !x.emiratesId.isEmpty() && x.emiratesId.equals(u));
                    }
                    return a != null && "true".equals(a.myIdLinked) && !Json.str(cred, "password").isEmpty() ? a : null;
                }
                case "uae_pass": {
                    String uuid = Json.str(cred, "uaeId");
                    String eid = Json.str(cred, "emiratesId");
                    return uuid.isEmpty() ? null : store.accountWhere(x -> uuid.equals(x.uaePassUuid)
                            || (!eid.isEmpty() && eid.equals(x.emiratesId) && x.uaePassUuid.isEmpty() && link(x, uuid)));
                }
                case "uae_pass_create": {
                    String uuid = Json.str(cred, "uaeId");
                    if (uuid.isEmpty() || Json.str(cred, "email").isEmpty()) {
                        return null;
                    }
                    Account a = store.accountWhere(x -> uuid.equals(x.uaePassUuid));
                    if (a == null) {
                        a = new Account();
                        a.uaePassUuid = uuid;
                        a.emiratesId = Json.str(cred, "emiratesId");
                        a.email = Json.str(cred, "email");
                        a.username = a.email;
                        a.firstname = Json.str(cred, "firstname");
                        a.lastname = Json.str(cred, "lastname");
                        a.fullname = (a.firstname + " " + a.lastname).trim();
                        a.mobile = Json.str(cred, "mobile");
                        a.nationality = Json.str(cred, "nationality");
                        JsonObject p = store.patientWhere("EmiratesId", a.emiratesId);
                        if (p != null) {
                            a.hcNumber = Json.str(p, "hcNumber");
                        }
                        store.accounts.put(a.username.toLowerCase(), a);
                    }
                    return a;
                }
                default:
                    return null;
            }
        }
    }

    private static boolean link(Account a, String uuid) {
        a.uaePassUuid = uuid;
        return true;
    }

    // --- authorization code and token -----------------------------------------------------------

    private void authorization(Req req) throws IOException {
        Client c = clients.get(req.p("client_id"));
        String redirect = req.p("redirect_uri");
        if (c == null) {
            req.send(400, unknownClient());
            return;
        }
        String scope = req.p("scope");
        if (scope.contains(USER_LOGIN) && c.user == null) {
            req.send(400, Json.obj("errorCode", "invalid_scope", "errorMsg", "Security check UserLogin not passed"));
            return;
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        // The code keeps only the client id and the scope, and it is spent by removal at the first
        // token request, used or not. It has no expiry, and redirect_uri is not stored, so the
        // token request's redirect_uri is never compared with this one. An OAuth 2.0 authorization
        // code grant, by contrast, refuses a code past its short lifetime or one exchanged with a
        // different redirect URI.
        codes.put(code, new String[] {c.id, scope});
        MfpServer.Reply r = new MfpServer.Reply(302, null);
        r.headers.put("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code="
                + URLEncoder.encode(code, StandardCharsets.UTF_8));
        req.send(r);
    }

    private void token(Req req) throws IOException {
        Client asserted = assertedClient(req.p("client_assertion"));
        String grant = req.p("grant_type");
        String[] code = "authorization_code".equals(grant) ? codes.remove(req.p("code")) : null;
        if (code == null || asserted == null || !asserted.id.equals(code[0])) {
            req.send(400, Json.obj("errorCode", "invalid_grant", "errorMsg",
                    asserted == null ? "Client assertion does not verify" : "Unknown or used authorization code"));
            return;
        }
        Set<String> scope = new HashSet<>();
        for (String s : code[1].trim().split("\\s+")) {
            if (!s.isEmpty()) {
                scope.add(s);
            }
        }
        scope.add(REGISTERED);
        String value = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        Client c = clients.get(code[0]);
        tokens.put(value, new Token(c.id, scope, scope.contains(USER_LOGIN) ? c.user : null));
        req.send(200, Json.obj("access_token", value, "token_type", "Bearer", "expires_in", TOKEN_SECONDS,
                "scope", String.join(" ", scope)));
    }

    private void logout(Req req) throws IOException {
        Client c = assertedClient(req.p("client_assertion"));
        if (c == null) {
            req.send(400, Json.obj("errorCode", "invalid_client", "errorMsg", "Client assertion does not verify"));
            return;
        }
        String check = req.p("security_check");
        if (check.isEmpty() || check.equals(USER_LOGIN)) {
            if (c.user != null) {
                MfpServer.LOG.info("UserLogin logout for " + c.user.username);
            }
            c.user = null;
            final String id = c.id;
            tokens.values().removeIf(t -> t.clientId.equals(id) && t.scope.contains(USER_LOGIN));
        }
        req.send(200, new JsonObject());
    }

    // --- for adapters ---------------------------------------------------------------------------

    Token token(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        Token t = tokens.get(authorization.substring(7).trim());
        if (t == null || t.expires < System.currentTimeMillis() || !clients.containsKey(t.clientId)) {
            return null;
        }
        return t;
    }

    /**
     * The user logged in on the token's client when the token carries the UserLogin scope: as on
     * MobileFirst, the security check's state on the client names the user, so a login of another
     * user on the same client (the app's login screen after an earlier user) is who the token stands for.
     */
    Account userOf(Token t) {
        Client c = clients.get(t.clientId);
        if (t.user == null || c == null) {
            return null;
        }
        return c.user;
    }
}
