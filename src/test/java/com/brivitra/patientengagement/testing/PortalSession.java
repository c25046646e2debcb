package com.brivitra.patientengagement.testing;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.PatientIndexed;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.Session;
import stubs.portalserver.PortalServer;

/**
 * A signed-in portal session for tests: starts the portal web server replacement, logs a seed
 * account in over HTTP and puts the organization, the user and the patient into SessionStore the
 * way the library's login does (with the library's session server), so the portal feature classes
 * build their requests from it.
 */
public final class PortalSession {
    public final PortalServer.Handle server;
    public final IPEOrganization organization;
    public final User2 user;
    public final Patient patient;

    private PortalSession(PortalServer.Handle server, String ticket) {
        this.server = server;
        // The base the web services are reached under, without the trailing slash.
        final String base = server.url().replaceAll("/$", "");
        // The library's login also makes the chosen server the session's; its components and the
        // organization's theme read it.
        final WebServer libraryServer = new WebServer();
        Session.saveServer(RuntimeEnvironment.getApplication(), libraryServer);
        organization = proxy(IPEOrganization.class, (name, args) -> {
            switch (name) {
                case "getIdentifier": return "1001";
                case "getOrganizationName": return "Stand-in portal";
                case "getWebsiteName": return "mychart";
                case "supportsFeature": return true;
                case "getTheme": return libraryServer;
                default: return null;
            }
        });
        final Map<String, String> tokens = new HashMap<>();
        tokens.put(TokenType.MyChart.name(), ticket);
        patient = proxy(IndexedPatient.class, (name, args) -> {
            switch (name) {
                case "getIdentifier": return "WPR-1001";
                case "getPatientIndex": return 0;
                // Every security point the seed account holds, none of the DENY* points.
                case "hasSecurityPoint": return !String.valueOf(args[0]).startsWith("DENY");
                case "getWebServiceUrl": return base;
                default: return null;
            }
        });
        user = proxy(User2.class, (name, args) -> {
            switch (name) {
                case "getIdentifier": return "ahmed";
                case "getToken": return tokens.get(String.valueOf(args[0]));
                case "setToken": tokens.put(String.valueOf(args[1]), (String) args[0]); return null;
                case "getLocale": return "en-US";
                case "getSessionId": return ticket;
                case "getDeviceId": return "test-device";
                case "getWebServiceUrl": return base;
                case "getPatient": return patient;
                case "isAuthenticated": case "hasSecurityPoint": return true;
                default: return null;
            }
        });
        SessionStore.getInstance().setCurrentOrganization(organization);
        SessionStore.getInstance().setUsers(organization, Collections.singletonList(user));
        SessionStore.getInstance().setPatients(organization, user, Collections.singletonList(patient));
    }

    /** A patient of the session that also carries its patient index, as the library's patients do. */
    public interface IndexedPatient extends Patient, PatientIndexed {
    }

    /** Starts the server and signs in the seed account "ahmed" (portal patient p1). */
    public static PortalSession signIn() throws Exception {
        PortalServer.Handle h = PortalServer.start(0);
        HttpURLConnection c = (HttpURLConnection) new URL(h.url() + "authenticate").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml");
        try (OutputStream out = c.getOutputStream()) {
            out.write("<Authenticate><Username>ahmed</Username><Password>Secret#123</Password></Authenticate>".getBytes(StandardCharsets.UTF_8));
        }
        String answer = read(c.getInputStream());
        Matcher m = Pattern.compile("<(?:\\w+:)?Ticket>([^<]+)<").matcher(answer);
        if (!m.find()) {
            h.stop();
            throw new IllegalStateException("no ticket in " + answer);
        }
        return new PortalSession(h, m.group(1));
    }

    public PatientContext patientContext() {
        return SessionStore.getInstance().getPatientContext(organization, user, patient);
    }

    public void close() {
        SessionStore.getInstance().clear();
        Session.clearSession();
        server.stop();
    }

    /** Runs the request and idles the main looper until a listener was called; the outcome is the result or the exception. */
    public static <T> Object run(ServiceRequest<T> request) {
        AtomicReference<Object> outcome = new AtomicReference<>();
        request.setCompleteListener(r -> outcome.set(r == null ? "null" : r)).setErrorListener(outcome::set);
        request.run();
        return await(outcome);
    }

    /** Idles the main looper until the reference is set (10 s at most). */
    public static <T> T await(AtomicReference<T> outcome) {
        for (int i = 0; i < 1000 && outcome.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
        return outcome.get();
    }

    private interface Answer {
        Object answer(String name, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(PortalSession.class.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            switch (m.getName()) {
                case "equals": return p == a[0];
                case "hashCode": return System.identityHashCode(p);
                case "toString": return type.getSimpleName();
                default:
                    Object v = answer.answer(m.getName(), a);
                    if (v == null && m.getReturnType() == boolean.class) {
                        return false;
                    }
                    if (v == null && m.getReturnType() == int.class) {
                        return 0;
                    }
                    return v;
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
