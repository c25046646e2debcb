package com.brivitra.patientengagement.testing;

import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.session.Bedside;
import com.brivitra.patientengagement.core.session.BedsideContext;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.PatientIndexed;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.mychartnow.MyChartNowComponentAPI;
import com.brivitra.patientengagement.mychartnow.models.NowEncounter;
import com.brivitra.patientengagement.mychartnow.models.NowEncounterInfo;

import org.junit.rules.ExternalResource;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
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
public final class PortalSession extends ExternalResource {
    public PortalServer.Handle server;
    public IPEOrganization organization;
    public User2 user;
    public Patient patient;

    /**
     * As a rule ({@code @Rule public final PortalSession session = new PortalSession();}): starts
     * the server and signs in the seed account "ahmed" (portal patient p1) before each test.
     */
    @Override
    protected void before() throws Exception {
        server = PortalServer.start(0);
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "authenticate").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml");
        try (OutputStream out = c.getOutputStream()) {
            out.write("<Authenticate><Username>ahmed</Username><Password>Secret#123</Password></Authenticate>".getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<(?:\\w+:)?Ticket>([^<]+)<").matcher(answer);
        if (!m.find()) {
            server.stop();
            throw new IllegalStateException("no ticket in " + answer);
        }
        String ticket = m.group(1);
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
        PortalSession session = new PortalSession();
        session.before();
        return session;
    }

    @Override
    protected void after() {
        close();
    }

    public PatientContext patientContext() {
        return SessionStore.getInstance().getPatientContext(organization, user, patient);
    }

    /** The "now" encounter as the MyChart Now component fetches it, registered as the patient's bedside context. */
    public BedsideContext currentEncounter() {
        AtomicReference<Object> outcome = new AtomicReference<>();
        new MyChartNowComponentAPI().fetchCurrentContext(patientContext(), outcome::set, outcome::set);
        NowEncounter encounter = ((NowEncounterInfo) await(outcome)).getEncounter();
        SessionStore.getInstance().setBedsides(organization, user, patient, Collections.<Bedside>singletonList(encounter));
        return SessionStore.getInstance().getBedsideContext(organization, user, patient, encounter);
    }

    /** The organization a login is made for: the replacement server and this device. */
    public static IAuthenticationComponentAPI.LoginConfig loginConfig(String url) {
        return (IAuthenticationComponentAPI.LoginConfig) Proxy.newProxyInstance(PortalSession.class.getClassLoader(),
                new Class<?>[]{IAuthenticationComponentAPI.LoginConfig.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getServerUrl": return url;
                        case "getDeviceId": return "1001";
                        case "getOrganizationName": return "mychart";
                        case "getClientId": return "flagship";
                        case "equals": return p == a[0];
                        case "hashCode": return System.identityHashCode(p);
                        default:
                            if (m.isDefault()) {
                                return InvocationHandler.invokeDefault(p, m, a);
                            }
                            Class<?> t = m.getReturnType();
                            return t == boolean.class ? Boolean.FALSE : t == int.class ? 0 : null;
                    }
                });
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
        PortalPatientSession.waitFor(() -> outcome.get() != null);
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
}
