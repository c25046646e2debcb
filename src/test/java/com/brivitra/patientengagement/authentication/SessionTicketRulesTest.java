/*
 * Checks how an authenticated session keeps its ticket, working from AuthenticateResponse objects
 * parsed straight from JSON without a server. The token is built as user name, ticket and
 * encryption method joined by colons, and replacing the ticket changes only the middle part.
 * Tickets made with the AES method are held encrypted with the default key. A session counts as
 * expired a margin before its ticket timeout. A failed response offers the password reset only
 * under one combination of flags.
 */
package com.brivitra.patientengagement.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse;
import com.brivitra.patientengagement.authentication.session.AuthenticatedSession;
import com.brivitra.patientengagement.authentication.session.SessionTicket;
import com.brivitra.patientengagement.core.utilities.AesCipherUtils;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the session keeps its ticket: the authorization token it builds, the refreshed ticket the
 * server hands back, tickets kept encrypted, and when a session counts as expired.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTicketRulesTest {

    @Test
    public void refreshedTicketReplacesTheOneInTheAuthorizationToken() {
        // User "ahmed", ticket "T1" and method "0" give the token "ahmed:T1:0".
        AuthenticatedSession session = new AuthenticatedSession(response("{\"LoginResult\":\"Success\",\"Ticket\":\"T1\","
                + "\"TicketEncryptionMethod\":\"0\",\"TicketTimeout\":1800000,\"AuthUsername\":\"ahmed\"}"), null);
        assertEquals("ahmed:T1:0", session.getToken(TokenType.MyChart));
        assertTrue(session.isAuthenticated());

        // Only the ticket part changes; the user name and method stay, giving "ahmed:T2:0".
        session.setToken("T2", TokenType.MyChart);
        assertEquals("ahmed:T2:0", session.getToken(TokenType.MyChart));
    }

    @Test
    public void aesTicketsAreKeptEncryptedAndNamedByTheirMethod() {
        // The stored value differs from the plain ticket, and decrypting it with the default key
        // gives the plain ticket back.
        SessionTicket ticket = new SessionTicket("secret-ticket", AuthenticateResponse.TicketEncryptionMethod.AES128_ENCRYPTION);
        assertNotEquals("secret-ticket", ticket.getTicket());
        assertEquals("secret-ticket", AesCipherUtils.decryptWithDefaultKey(ticket.getTicket()));

        AuthenticatedSession session = new AuthenticatedSession(response("{\"LoginResult\":\"Success\",\"Ticket\":\"x\","
                + "\"TicketEncryptionMethod\":\"1\",\"TicketTimeout\":1800000,\"AuthUsername\":\"u\"}"), null);
        // Method "1" from the response becomes the token's last field, so the token ends with
        // ":1".
        assertTrue(session.getToken(TokenType.MyChart).endsWith(":1"));
    }

    @Test
    public void aSessionExpiresAMinuteBeforeItsTicket() {
        // Read as milliseconds, 30000 is 30 seconds, less than the one-minute margin, so the
        // session is expired at once and not authenticated.
        AuthenticatedSession shortLived = new AuthenticatedSession(response("{\"LoginResult\":\"Success\",\"Ticket\":\"T\","
                + "\"TicketTimeout\":30000,\"AuthUsername\":\"u\"}"), null);
        assertTrue(shortLived.isTokenExpired());
        assertFalse(shortLived.isAuthenticated());

        // 120000 is two minutes, still one minute past the margin, so the session is not yet
        // expired.
        AuthenticatedSession longLived = new AuthenticatedSession(response("{\"LoginResult\":\"Success\",\"Ticket\":\"T\","
                + "\"TicketTimeout\":120000,\"AuthUsername\":\"u\"}"), null);
        assertFalse(longLived.isTokenExpired());
    }

    /** A failed login may lead to the password reset only when its attempts ran out and the reset is offered. */
    @Test
    public void passwordResetIsOfferedOnlyAfterTheAttemptsRunOut() {
        // Failed alone, with no max-attempts flag, does not allow the redirect.
        assertFalse(response("{\"LoginResult\":\"Failed\"}").canRedirectToPasswordReset());
        assertTrue(response("{\"LoginResult\":\"Failed\",\"MaxAttemptsExceeded\":true}").canRedirectToPasswordReset());
        // Even with the attempts run out, the redirect is refused when the reset is marked
        // unavailable.
        assertFalse(response("{\"LoginResult\":\"Failed\",\"MaxAttemptsExceeded\":true,\"PasswordResetUnavailable\":true}")
                .canRedirectToPasswordReset());
    }

    /**
     * A new Gson per call is enough, since each test builds its responses from literal JSON.
     */
    private static AuthenticateResponse response(String json) {
        return new Gson().fromJson(json, AuthenticateResponse.class);
    }
}
