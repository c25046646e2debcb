/*
 * Runs the web-service request pipeline end to end against an in-process HTTP server on a free
 * loopback port. Each test builds a request through request(), runs it with runAndWait(), and then
 * checks either what the server handler wrote into seen or what reached the complete or error
 * listener. The handler reads the status, body and authenticator fields, so a test sets them
 * before running a request to pick the server's answer. The bedside test calls the parser directly
 * on in-memory streams instead of using the server. The token test puts an organization and user
 * into the SessionStore singleton and clears it at the end.
 */
package com.brivitra.patientengagement.core.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.transport.ResponseParser;
import com.brivitra.patientengagement.testing.PortalSession;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The portal's web-service transport against a local HTTP server: how a request is sent, how the
 * answer is read, and what reaches the listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTransportTest {

    /** The response type of the calls. */
    static class Reply {
        /**
         * Matches the "Value" key in the server's default body, so parsing {"Value":"ok"} sets it
         * to "ok".
         */
        String Value;
    }

    /**
     * Created again before each test and stopped after it, so every test gets a new port and a new
     * handler.
     */
    private HttpServer server;
    /**
     * The handler writes the last request's method, raw URI, three request headers and body here.
     * Each request overwrites the same keys, and an absent header is stored as null.
     */
    private final Map<String, String> seen = new HashMap<>();
    /**
     * JUnit makes a new instance for each test method, so these three fields start at their
     * defaults in every test.
     */
    private int status = 200;
    private String body = "{\"Value\":\"ok\"}";
    /**
     * Null leaves the X-Epic-Authenticator response header out, which is how the token test sends
     * a reply without it.
     */
    private String authenticator;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and request() reads the chosen port back from
        // getAddress(). A backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context on "/" handles every path the tests request.
        server.createContext("/", exchange -> {
            seen.put("method", exchange.getRequestMethod());
            seen.put("uri", exchange.getRequestURI().toString());
            seen.put("auth", exchange.getRequestHeaders().getFirst("Authorization"));
            seen.put("type", exchange.getRequestHeaders().getFirst("Content-type"));
            seen.put("locale", exchange.getRequestHeaders().getFirst("X-Epic-Locale"));
            // Reads the whole body. A GET sends none, so the empty string is recorded, which the
            // query-string test checks.
            seen.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (authenticator != null) {
                exchange.getResponseHeaders().add("X-Epic-Authenticator", authenticator);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, so non-ASCII bodies are
            // not cut short.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            // Closing the exchange ends the response; the client's read waits until it does.
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void postsParametersAsJsonAndParsesTheReply() {
        // A null context gives a parser that does no token handling.
        ServiceRequest<Reply> request = request("/api_2020/-1/GetVideoLink", RequestFormat.JSON, null);
        request.setAuthorization("MyChart abc").addHeader("X-Epic-Locale", "en-US").addParameter("Name", "Welcome");

        AtomicReference<Object> outcome = runAndWait(request);

        assertEquals("POST", seen.get("method"));
        assertEquals("/api_2020/-1/GetVideoLink", seen.get("uri"));
        // The two parameters become members of one JSON object sent as the body, and the content
        // type says so.
        assertEquals("{\"Name\":\"Welcome\"}", seen.get("body"));
        assertEquals("application/json", seen.get("type"));
        assertEquals("MyChart abc", seen.get("auth"));
        assertEquals("en-US", seen.get("locale"));
        // The complete listener received the parsed Reply, so outcome holds it and not an
        // exception.
        assertEquals("ok", ((Reply) outcome.get()).Value);
    }

    @Test
    public void getFormatSendsParametersInTheQueryString() {
        ServiceRequest<Reply> request = request("/api/GetThing", RequestFormat.Get, null);
        request.addParameter("Page", "a b");

        runAndWait(request);

        assertEquals("GET", seen.get("method"));
        // getRequestURI keeps the raw encoding, so this shows the space sent as %20 and not as the
        // "+" of form encoding.
        assertEquals("/api/GetThing?Page=a%20b", seen.get("uri"));
        assertEquals("", seen.get("body"));
    }

    @Test
    public void serverAndParsingFailuresReachTheErrorListener() {
        // A 503 status maps to WebServerError before the body is parsed.
        status = 503;
        Object outcome = runAndWait(request("/api/GetThing", RequestFormat.JSON, null)).get();
        assertEquals(WebServiceExceptionType.WebServerError, ((WebServiceException) outcome).getType());

        // The status goes back to 200 so this failure comes only from the truncated JSON body.
        status = 200;
        body = "{\"Value\":";
        outcome = runAndWait(request("/api/GetThing", RequestFormat.JSON, null)).get();
        assertEquals(WebServiceExceptionType.ResponseParsingError, ((WebServiceException) outcome).getType());
    }

    /** The bedside envelope: the "Response" member is the result, an "ErrorMessage" wins over it. */
    @Test
    public void bedsideEnvelopeYieldsTheResponseOrTheServersError() throws Throwable {
        // Built without a context and given a null second argument, so no token handling takes
        // part.
        ResponseParser<Reply> parser = WebServiceFormats.createResponseParser(ResponseFormat.JSONWrappedBedside, Reply.class);
        // A null StackTrace and the unknown "Extra" member are skipped, and only the "Response"
        // member is mapped to Reply.
        Reply reply = parser.parse(stream("{\"StackTrace\":null,\"Response\":{\"Value\":\"x\"},\"Extra\":[1]}"), null);
        assertEquals("x", reply.Value);
        try {
            // Both members are present, and the error message decides the outcome even though a
            // valid Response is there.
            parser.parse(stream("{\"Response\":{\"Value\":\"x\"},\"ErrorMessage\":\"No access\"}"), null);
            fail("an error message fails the call");
        } catch (WebServiceException e) {
            assertEquals(WebServiceExceptionType.WebServerError, e.getType());
            // The message is the type name, a colon and a space, then the server's text.
            assertEquals("WebServerError: No access", e.getMessage());
        }
    }

    @Test
    public void authenticatorHeaderRefreshesTheUsersToken() {
        Map<String, String> tokens = new HashMap<>();
        // A dynamic proxy answers "org-1" to getIdentifier and defaultFor's value to every other
        // method.
        IPEOrganization org = (IPEOrganization) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPEOrganization.class}, (p, m, a) -> m.getName().equals("getIdentifier") ? "org-1" : defaultFor(m.getReturnType()));
        // setToken(token, type) stores a[0] under the string form of a[1], and getToken reads it
        // back by that same key. This gives the test a user whose token it can observe.
        User2 user = (User2) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{User2.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getIdentifier": return "user-1";
                case "setToken": tokens.put(String.valueOf(a[1]), (String) a[0]); return null;
                case "getToken": return tokens.get(String.valueOf(a[0]));
                default: return defaultFor(m.getReturnType());
            }
        });
        // Registering the organization and its single user lets getUserContext return a context
        // for that pair.
        SessionStore.getInstance().setCurrentOrganization(org);
        SessionStore.getInstance().setUsers(org, Collections.singletonList(user));
        UserContext context = SessionStore.getInstance().getUserContext(org, user);
        // Seeding "old" makes the replacement visible. Without a seed, a null token would also
        // differ from the header value.
        user.setToken("old", TokenType.MyChart);
        authenticator = "refreshed-token";

        runAndWait(request("/api/GetThing", RequestFormat.JSON, context));
        // Checked only after runAndWait, because the refresh is posted to the main thread and runs
        // during the wait.
        assertEquals("refreshed-token", user.getToken(TokenType.MyChart));

        // A reply without the header leaves the token as it is.
        authenticator = null;
        runAndWait(request("/api/GetThing", RequestFormat.JSON, context));
        assertEquals("refreshed-token", user.getToken(TokenType.MyChart));
        // The store is a process-wide singleton, so later tests would otherwise see this
        // organization and user.
        SessionStore.getInstance().clear();
    }

    private ServiceRequest<Reply> request(String path, RequestFormat format, UserContext context) {
        ServiceRequest<Reply> request = new BaseWebServiceRequest<>(true);
        // Builds the URL from the port the server actually bound, so the path is appended to a
        // reachable address.
        request.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path)
                .setRequestFormatter(WebServiceFormats.createRequestFormatter(format))
                .setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, Reply.class, context));
        return request;
    }

    /** Runs the request and idles the main looper until a listener has been called. */
    private AtomicReference<Object> runAndWait(ServiceRequest<Reply> request) {
        AtomicReference<Object> outcome = new AtomicReference<>();
        // Both listeners write the same reference, so callers get a Reply or a WebServiceException
        // and cast it to the one they expect.
        request.setCompleteListener(outcome::set).setErrorListener(outcome::set);
        request.run();
        // Idles until a listener has been called, then lets the token refresh that the parser posts to the main thread run.
        PortalSession.await(outcome);
        return outcome;
    }

    private static Object defaultFor(Class<?> type) {
        // A proxy returning null for a primitive return type throws NullPointerException, so
        // boolean gets FALSE and int gets 0. Every other type gets null.
        return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
    }

    private static InputStream stream(String text) {
        // Wraps the text as UTF-8 bytes for the parser's stream input.
        return new java.io.ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
