/*
 * Wraps a successful login response as the signed-in user that the web-service layer asks for
 * tokens, URLs, identity and session state. Identity fields come straight from the
 * AuthenticateResponse, while the ticket lives in a SessionTicket that setToken can replace later.
 * Organization, session and reference data are fetched from ComponentRegistry components on every
 * call, and patient data from AuthenticationSessionManager, so none of it is held here.
 * isAuthenticated combines the ticket with an expiry measured from when this object was built.
 * Profile-editing members run ComponentGuard.enforceComponentRestriction and return 0 or null.
 */
package com.brivitra.patientengagement.authentication.session;

import android.content.Context;
import android.graphics.Bitmap;

import com.brivitra.patientengagement.authentication.utilities.AuthenticationSessionManager;
import com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;
import com.brivitra.patientengagement.core.session.ColorHelper;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.utilities.ComponentGuard;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import java.util.Date;

public class AuthenticatedSession implements User2
{
    AuthenticateResponse authResponse;
    IAuthenticationComponentAPI.LoginConfig authComponent;
    SessionTicket ticket;
    Date issuedAt;

    public AuthenticatedSession(AuthenticateResponse response, IAuthenticationComponentAPI.LoginConfig authComponent)
    {
        authResponse = response;
        this.authComponent = authComponent;
        // SessionTicket keeps the encryption method from the response and, for AES128, stores the
        // ticket in encrypted form.
        ticket = new SessionTicket(response.getTicket(), response.getMethod());
        // Stamped at construction rather than taken from the response; isTokenExpired measures the
        // ticket timeout from this instant.
        issuedAt = new Date();
    }

    public String getUsername()
    {
        return authResponse.getAuthUsername();
    }

    public String getOrganizationId()
    {
        SessionComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        // Null when no Application SessionComponentAPI is registered.
        if (api != null) return api.getOrganizationId();
        return null;
    }

    @Override
    public String getRoleName()
    {
        SessionComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        if (api != null) return api.getSessionId();
        return null;
    }

    @Override
    public String getToken(TokenType tokenType)
    {
        if (tokenType == TokenType.MyChart)
        {
            // User name, ticket and ticket encryption method, separated by colons.
            return String.format("%s:%s:%s", authResponse.getAuthUsername(), ticket.getTicket(), ticket.getEncryptionMethod().getValue());
        }

        // Any token type other than MyChart has no token here.
        return null;
    }

    @Override
    public int getColor(Context context)
    {
        ComponentGuard.enforceComponentRestriction();
        return 0;
    }

    @Override
    public String getFullname()
    {
        return authResponse.getDisplayName();
    }

    @Override
    public String getIdentifier()
    {
        return authResponse.getAccountID();
    }

    @Override
    public String getNickname()
    {
        // The nickname comes from the patient held by AuthenticationSessionManager; null when no
        // patient is loaded.
        Person patient = getPatient();
        if (patient != null)
        {
            return patient.getNickname();
        }
        return null;
    }

    @Override
    public String getNickname(Context context, boolean fallbackToUserDisplayName)
    {
        ComponentGuard.enforceComponentRestriction();
        return null;
    }

    @Override
    public Patient getPatient()
    {
        return AuthenticationSessionManager.getInstance().getUserInfo();
    }

    @Override
    public Bitmap getPhoto(Context context)
    {
        ComponentGuard.enforceComponentRestriction();
        return null;
    }

    @Override
    public Bitmap getPhoto(Context context, boolean fallbackToUserDisplayName)
    {
        ComponentGuard.enforceComponentRestriction();
        return null;
    }

    @Override
    public int getTextColor(Context context)
    {
        return ColorHelper.getDefaultColor(this, context);
    }

    @Override
    public String getWebServiceUrl(UrlType urlType)
    {
        if (urlType == UrlType.Interconnect)
        {
            // When isBlankText reports the home URL blank, the server URL of the login config is
            // used instead; other URL types get null.
            if (!StringUtils.isBlankText(authResponse.getHomeUrl()))
            {
                // A home URL in the auth response takes precedence over the configured URL.
                return authResponse.getHomeUrl();
            }
            else
            {
                return authComponent.getServerUrl();
            }
        }

        return null;
    }

    @Override
    public void setToken(String token, TokenType tokenType)
    {
        // Only MyChart tokens are stored; SessionTicket.setTicket reapplies the encryption method
        // chosen at login, so a renewed ticket is stored the same way as the first.
        if (tokenType == TokenType.MyChart)
        {
            ticket.setTicket(token);
        }
    }

    @Override
    public boolean hasSecurityPoint(String securityPoint)
    {
        // getPatient is called twice, each time asking AuthenticationSessionManager; with no
        // patient, every security point is denied.
        if (getPatient() != null)
        {
            return getPatient().hasSecurityPoint(securityPoint);
        }

        return false;
    }

    public boolean isTokenExpired()
    {
        // Back the ticket timeout down from the response of the web service by one minute.
        long bufferMinute = 60 * 1000;
        // The timeout is treated as milliseconds, like Date.getTime. Example: a timeout of
        // 1,200,000 (20 minutes) becomes 1,140,000, so a session issued at time T counts as
        // expired just after T plus 19 minutes. A timeout under 60,000 makes the buffered value
        // negative, and the session is expired at once.
        long ticketTimeoutBuffered = authResponse.getTicketTimeout() - bufferMinute;
        long expiryTime = issuedAt.getTime() + ticketTimeoutBuffered;
        Date expire = new Date();
        expire.setTime(expiryTime);
        return new Date().after(expire);
    }

    @Override
    public String getSessionId()
    {
        SessionComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        if (api != null) return api.getSessionId();
        return null;
    }

    /**
     * Authenticated while the session holds a ticket that has not expired.
     */
    @Override
    public boolean isAuthenticated()
    {
        // The null check comes first, so getTicket is never called on a missing ticket; a blank
        // ticket also fails before the expiry check runs.
        return ticket != null && !StringUtils.isBlankText(ticket.getTicket()) && !isTokenExpired();
    }

    @Override
    public String getDepartment()
    {
        return null;
    }

    @Override
    public String getLoginName()
    {
        // Same value as getUsername: the auth user name from the response.
        return getUsername();
    }

    /**
     * The device's language, as the X-Epic-Locale header carries it (for example "en-US").
     */
    @Override
    public String getLocale()
    {
        return java.util.Locale.getDefault().toLanguageTag();
    }

    /**
     * The device id of the login config this session was opened with.
     */
    @Override
    public String getDeviceId()
    {
        // Null when the session was built with a null login config.
        return authComponent == null ? null : authComponent.getDeviceId();
    }

    public String getReferenceName()
    {
        // Reference name from the MyChartRef component; null when that component is not
        // registered.
        IMyChartRefComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        if (api != null)
        {
            return api.getReferenceName();
        }
        return null;
    }

    @Override
    public void updateColorIndex(int colorIndex)
    {
        // Like the other update methods, this only runs the component guard and changes nothing in
        // the session.
        ComponentGuard.enforceComponentRestriction();
    }

    @Override
    public void updateNickname(String nickname)
    {
        ComponentGuard.enforceComponentRestriction();
    }

    @Override
    public void updatePhoto(Bitmap bitmap)
    {
        ComponentGuard.enforceComponentRestriction();
    }
}
