package com.brivitra.patientengagement.todo;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.PatientIndexed;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;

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
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A patient signed in to the portal server replacement with the to-do's rights, as the portal
 * library's session would hold it: the organization (with the native to-do: everything but the
 * web to-do), the signed-in user (the server's ticket as its MyChart token, the to-do security
 * points) and the patient (index 0), registered in core's SessionStore.
 */
final class ToDoTestSession {

    private ToDoTestSession() {
    }

    static PatientContext signIn(String serverUrl, String username, String password) throws Exception {
        String answer = post(serverUrl + "authenticate", "{\"Username\":\"" + username + "\",\"Password\":\"" + password + "\"}");
        Matcher m = Pattern.compile("<Ticket>([^<]+)</Ticket>|\"Ticket\":\"([^\"]+)\"").matcher(answer);
        if (!m.find()) {
            throw new IllegalStateException("sign-in refused: " + answer);
        }
        String interconnect = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        Map<String, String> tokens = new HashMap<>();
        tokens.put(TokenType.MyChart.name(), username + ":" + (m.group(1) != null ? m.group(1) : m.group(2)) + ":0");

        ClassLoader loader = ToDoTestSession.class.getClassLoader();
        IPETheme theme = (IPETheme) Proxy.newProxyInstance(loader, new Class<?>[]{IPETheme.class},
                (p, method, a) -> defaultFor(method.getReturnType()));
        IPEOrganization org = (IPEOrganization) Proxy.newProxyInstance(loader, new Class<?>[]{IPEOrganization.class}, (p, method, a) -> {
            switch (method.getName()) {
                case "getIdentifier": return "1001";
                case "getWebsiteName": return "mychart";
                case "getTheme": return theme;
                case "getTenantId": return "Jallanor Health";
                case "getOrganizationName": return "Jallanor Health";
                // The native to-do (not its web page), with its native change details.
                case "supportsFeature": return a[0] != SupportedFeature.MO_TO_DO && a[0] != SupportedFeature.MO_TO_DO_CHANGE_DETAILS;
                case "isEnabled": return Boolean.TRUE;
                default: return defaultFor(method.getReturnType());
            }
        });
        Patient patient = (Patient) Proxy.newProxyInstance(loader, new Class<?>[]{Patient.class, PatientIndexed.class}, (p, method, a) -> {
            switch (method.getName()) {
                case "getIdentifier": return username + "-patient";
                case "getNickname": return "Ahmed";
                case "getPatientIndex": return 0;
                case "getWebServiceUrl": return interconnect;
                case "hasSecurityPoint": return Boolean.TRUE;
                case "equals": return p == a[0];
                case "hashCode": return System.identityHashCode(p);
                default: return defaultFor(method.getReturnType());
            }
        });
        User2 user = (User2) Proxy.newProxyInstance(loader, new Class<?>[]{User2.class}, (p, method, a) -> {
            switch (method.getName()) {
                case "getIdentifier": return username;
                case "getToken": return tokens.get(String.valueOf(a[0]));
                case "setToken": tokens.put(String.valueOf(a[1]), (String) a[0]); return null;
                case "getLocale": return "en-US";
                case "getDeviceId": return "device-1";
                case "isAuthenticated": return Boolean.TRUE;
                case "hasSecurityPoint": return Boolean.TRUE;
                case "getPatient": return patient;
                case "getWebServiceUrl": return interconnect;
                default: return defaultFor(method.getReturnType());
            }
        });
        SessionStore store = SessionStore.getInstance();
        store.setCurrentOrganization(org);
        store.setUsers(org, Collections.singletonList(user));
        store.setPatients(org, user, Collections.singletonList(patient));
        return store.getPatientContext(org, user, patient);
    }

    /** Idles the main looper until the condition holds (the portal's requests answer on it). */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static Object defaultFor(Class<?> type) {
        if (type == boolean.class) {
            return Boolean.FALSE;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        }
        return null;
    }

    private static String post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
