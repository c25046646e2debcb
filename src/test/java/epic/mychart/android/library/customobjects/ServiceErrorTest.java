/*
 * Tests ServiceError.readResponse on real HTTP connections to a PortalServer that is started fresh
 * for each test, on a port read back from its handle. Three outcomes are covered: an answered POST
 * whose failure shows only in the XML body, an error status whose body is kept, and a connection
 * to a closed port that is recorded as an exception.
 */
package epic.mychart.android.library.customobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.portalserver.PortalServer;

/**
 * How the library's request outcome reads the portal web server's answers (the server replacement
 * on 127.0.0.1).
 */
public class ServiceErrorTest {

    private PortalServer.Handle server;

    @Before
    public void startServer() {
        // Port 0 is requested, and the actual address is only ever read back through url() or
        // port().
        server = PortalServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Sends the body as UTF-8 XML and lets ServiceError read the connection; the connection is
     * disconnected only after the response has been read.
     */
    private ServiceError post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ServiceError error = new ServiceError();
        error.readResponse(connection, true);
        connection.disconnect();
        return error;
    }

    @Test
    public void refusedLoginIsAnAnsweredRequestWhoseBodyCarriesTheResult() throws Exception {
        ServiceError error = post("MyChart_2010_Service/authenticate",
                "<AuthenticateRequest><Username>ahmed</Username><Password>wrong</Password></AuthenticateRequest>");

        // The login failure is read from the body, not from the HTTP status.
        assertTrue(error.isSuccess());
        assertEquals(200, error.getResponseCode());
        assertTrue(error.getResponse().contains("<LoginResult>Failed</LoginResult>"));
    }

    @Test
    public void errorStatusIsAFailureThatKeepsTheBody() throws Exception {
        // No body is written here, so the request is a plain GET; the token value none is expected
        // to draw the 403 checked below.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "jump?token=none&mode=x").openConnection();
        ServiceError error = new ServiceError();
        // Abort-on-error is set before reading, and isAborted below shows it took effect on the
        // 403.
        error.setAbortOnError(true);

        error.readResponse(connection, true);

        assertFalse(error.isSuccess());
        assertEquals(403, error.getStatusCode());
        assertTrue(error.getResponseBody().contains("Session expired"));
        assertTrue(error.isAborted());
        assertFalse(error.isSecurityException());
    }

    @Test
    public void unreachableServerIsRecordedAsTheException() throws Exception {
        int port = server.port();
        // The server is stopped first, so the saved port is closed and the connection attempt
        // fails.
        server.stop();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/MyChart/").openConnection();
        ServiceError error = new ServiceError();

        error.readResponse(connection, true);

        assertFalse(error.isSuccess());
        assertTrue(error.hasException());
        // A new server is started so that stopServer, run after the test, has a running server to
        // stop.
        server = PortalServer.start(0);
    }
}
