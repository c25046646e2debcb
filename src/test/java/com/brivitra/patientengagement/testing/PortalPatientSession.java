/*
 * Builds a signed-in patient session for Robolectric tests. signIn starts a local PortalServer,
 * posts the credentials to its authenticate endpoint and pulls the ticket out of the reply. It
 * then answers the organization, user and patient session interfaces with dynamic proxies and
 * registers them in the SessionStore singleton. The organization, user, patient and base URL from
 * the last signIn stay in static fields, so currentEncounter only works after signIn, and close
 * undoes both the store entries and the server. waitFor, show and rowTexts drive the UI: they pump
 * the main looper, attach a fragment to a fresh activity and read list rows as text.
 */
package com.brivitra.patientengagement.testing;

import com.brivitra.patientengagement.core.session.Bedside;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.PatientIndexed;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.portalserver.PortalServer;

/**
 * A patient signed in to the portal server replacement, as the portal library's session would
 * hold it: the organization, the signed-in user (with the server's ticket as its MyChart token)
 * and the patient (index 0), registered in core's SessionStore. The library's own session classes
 * belong to another part, so the three session interfaces are answered here.
 */
public final class PortalPatientSession {

    /**
     * Set by each signIn and read by currentEncounter, which registers its bedside under this same
     * organization, user and patient; all three stay null until signIn has run.
     */
    private static IPEOrganization lastOrganization;
    private static User2 lastUser;
    private static Patient lastPatient;
    /**
     * Base web-service URL with any trailing slash removed, handed out again as the bedside's
     * service URL.
     */
    private static String lastUrl;
    /**
     * Handle to the server the last signIn started; it stays null until then, so close needs a
     * signIn before it.
     */
    private static PortalServer.Handle server;

    /**
     * Only static helpers; the class is never instantiated.
     */
    private PortalPatientSession() {
    }

    /**
     * Starts the portal server replacement, signs in at it (its "authenticate" call) and returns the
     * patient's context; with toDo, the to-do's rights (the native to-do: everything but the web
     * to-do; the security points), else every feature and no security point.
     */
    public static PatientContext signIn(String username, String password, boolean toDo) throws Exception {
        // Port 0 lets the server choose a free port; request paths are appended to url() with no
        // separator of their own.
        server = PortalServer.start(0);
        String serverUrl = server.url();
        // Both values are spliced into the JSON text as they are, with no escaping, so neither may
        // contain a quote or a backslash.
        String answer = post(serverUrl + "authenticate", "{\"Username\":\"" + username + "\",\"Password\":\"" + password + "\"}");
        // The reply may be XML or JSON: the first alternative fills group 1 from a Ticket element
        // and the second fills group 2 from a "Ticket" string pair, so after a match exactly one
        // group is non-null.
        Matcher m = Pattern.compile("<Ticket>([^<]+)</Ticket>|\"Ticket\":\"([^\"]+)\"").matcher(answer);
        if (!m.find()) {
            // The reply text goes into the message to show what the server answered instead of a
            // ticket.
            throw new IllegalStateException("sign-in refused: " + answer);
        }
        // A URL ending in '/' loses only that last character; one without it is kept unchanged.
        String interconnect = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        Map<String, String> tokens = new HashMap<>();
        // The token is the username, the ticket and a trailing 0 joined by colons; user "u" with
        // ticket "T" gives "u:T:0". It is stored under the enum constant's name, which is the key
        // getToken looks up.
        tokens.put(TokenType.MyChart.name(), username + ":" + (m.group(1) != null ? m.group(1) : m.group(2)) + ":0");

        // The theme answers every call with its return type's default: false for boolean, 0 for
        // int and long, and null for everything else.
        IPETheme theme = (IPETheme) Proxy.newProxyInstance(PortalPatientSession.class.getClassLoader(),
                new Class<?>[]{IPETheme.class}, (p, method, a) -> defaultFor(method.getReturnType()));
        IPEOrganization org = (IPEOrganization) Proxy.newProxyInstance(PortalPatientSession.class.getClassLoader(),
                new Class<?>[]{IPEOrganization.class}, (p, method, a) -> {
                    switch (method.getName()) {
                        case "getIdentifier": return "1001";
                        case "getWebsiteName": return "mychart";
                        case "getTheme": return theme;
                        case "getTenantId": return "Jallanor Health";
                        case "getOrganizationName": return "Jallanor Health";
                        // The native to-do (not its web page), with its native change details.
                        case "supportsFeature": return !toDo || a[0] != SupportedFeature.MO_TO_DO && a[0] != SupportedFeature.MO_TO_DO_CHANGE_DETAILS;
                        case "isEnabled": return Boolean.TRUE;
                        // Unlisted methods fall to defaultFor, including equals, hashCode and
                        // toString, which give false, 0 and null here.
                        default: return defaultFor(method.getReturnType());
                    }
                });
        // The proxy implements both Patient and PatientIndexed, so it can be cast to either; its
        // patient index is fixed at 0.
        Patient patient = (Patient) Proxy.newProxyInstance(PortalPatientSession.class.getClassLoader(),
                new Class<?>[]{Patient.class, PatientIndexed.class}, (p, method, a) -> {
                    switch (method.getName()) {
                        case "getIdentifier": return username + "-patient";
                        case "getNickname": return "Ahmed";
                        case "getPatientIndex": return 0;
                        case "getWebServiceUrl": return interconnect;
                        case "hasSecurityPoint": return toDo;
                        // Identity equality and identity hash make the proxy equal only to itself,
                        // so it works as a key in hash-based collections.
                        case "equals": return p == a[0];
                        case "hashCode": return System.identityHashCode(p);
                        default: return defaultFor(method.getReturnType());
                    }
                });
        User2 user = (User2) Proxy.newProxyInstance(PortalPatientSession.class.getClassLoader(),
                new Class<?>[]{User2.class}, (p, method, a) -> {
                    switch (method.getName()) {
                        case "getIdentifier": return username;
                        // Tokens live in the map shared with setToken, so a token stored by the
                        // code under test is returned by later lookups.
                        case "getToken": return tokens.get(String.valueOf(a[0]));
                        // setToken takes the token value first and its type second, hence a[1] as
                        // the key and a[0] as the value.
                        case "setToken": tokens.put(String.valueOf(a[1]), (String) a[0]); return null;
                        case "getLocale": return "en-US";
                        case "getDeviceId": return "device-1";
                        case "isAuthenticated": return Boolean.TRUE;
                        case "hasSecurityPoint": return toDo;
                        case "getPatient": return patient;
                        case "getWebServiceUrl": return interconnect;
                        default: return defaultFor(method.getReturnType());
                    }
                });
        // Order matters: the organization is set first, then its users, then the patient under
        // that user, since each later call takes the objects the earlier ones registered.
        SessionStore store = SessionStore.getInstance();
        store.setCurrentOrganization(org);
        store.setUsers(org, Collections.singletonList(user));
        store.setPatients(org, user, Collections.singletonList(patient));
        lastOrganization = org;
        lastUser = user;
        lastPatient = patient;
        lastUrl = interconnect;
        return store.getPatientContext(org, user, patient);
    }

    /** Ends the session and stops the server signIn started. */
    public static void close() {
        SessionStore.getInstance().clear();
        server.stop();
    }

    /** The signed-in patient's current hospital encounter (as a bedside context). */
    public static EncounterContext currentEncounter(String csn) {
        // The bedside returns csn as its identifier and "UCI-" plus csn as its UCI (csn "42" gives
        // "UCI-42"). It uses the URL saved by signIn.
        Bedside bedside = (Bedside) Proxy.newProxyInstance(PortalPatientSession.class.getClassLoader(),
                new Class<?>[]{Bedside.class}, (p, method, a) -> {
                    switch (method.getName()) {
                        case "getIdentifier": return csn;
                        case "getUci": return "UCI-" + csn;
                        case "getWebServiceUrl": return lastUrl;
                        default: return defaultFor(method.getReturnType());
                    }
                });
        SessionStore store = SessionStore.getInstance();
        // Registered under the organization, user and patient of the last signIn; these are null
        // if signIn has not run.
        store.setBedsides(lastOrganization, lastUser, lastPatient, Collections.singletonList(bedside));
        return store.getBedsideContext(lastOrganization, lastUser, lastPatient, bedside);
    }

    /** Idles the main looper until the condition holds (10 s at most; the portal's requests answer on it). */
    public static void waitFor(BooleanSupplier done) {
        // At most 1000 rounds of roughly 10 ms sleep, about 10 s in total. The condition is
        // checked before each round, and running out of rounds returns quietly, so callers assert
        // afterwards.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, so every later sleep throws at once and the
                // remaining rounds run without pausing.
                Thread.currentThread().interrupt();
            }
        }
        // One last idle runs work posted during the final round or after the condition turned
        // true.
        ShadowLooper.idleMainLooper();
    }

    /** Shows the screen a component hands out in an activity, as the library's host does. */
    public static AppCompatActivity show(Fragment screen) {
        // setup() takes the activity through create, start, resume and visible before the fragment
        // is added.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously into the content container, so its view exists
        // when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        return activity;
    }

    /** The texts of a list's rows, each row bound as the list binds it. */
    public static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // The list needs an adapter. Each position gets a fresh view holder rather than an
        // attached child, so rows off screen are read too, and the last row is always bound.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            collectTexts(row.itemView, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // TextView subclasses such as Button and EditText are collected as text too. The
        // depth-first walk keeps each group's child order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static Object defaultFor(Class<?> type) {
        // Primitive return types need a non-null boxed value: boolean gives false, int gives 0,
        // long gives 0L, and every other type gets null.
        return type == boolean.class ? Boolean.FALSE : type == int.class ? (Object) 0 : type == long.class ? 0L : null;
    }

    /**
     * Blocking POST of a UTF-8 JSON body. getInputStream throws IOException for an error status,
     * so a refused request surfaces as an exception rather than as reply text.
     */
    private static String post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Closing the output stream completes the request body before the response is read.
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
