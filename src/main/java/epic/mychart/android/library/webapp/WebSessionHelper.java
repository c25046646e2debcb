/*
 * Builds user and patient contexts from the current Session through SessionStore and passes them
 * to WebSessionManager to start, pause, resume, switch or end the shared web session. Each method
 * looks the contexts up at call time, so the server, the user and the patient access in Session
 * must be set first.
 */
package epic.mychart.android.library.webapp;

import android.content.Context;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.mychartweb.WebSessionManager;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;

import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.utilities.Session;

public class WebSessionHelper {

    /**
     * patientIndex selects the PatientAccess taken from Session; setup passes 0 for the user's own
     * record.
     */
    private static PatientContext createPatientContext(int patientIndex) {
        return SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getPatientAccess(patientIndex));
    }
    private static UserContext createUserContext() {
        return SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());
    }

    /**
     * Starts the web session of a user who just logged in (the pages opened with jump tokens share
     * it), for the user's own record.
     *
     * @param context the context
     * @param user    the logged-in user; null does nothing
     */
    public static void setup(Context context, @Nullable AuthenticateResponse user) {
        // Any missing piece (context, user or server) makes the call a no-op instead of building
        // contexts from incomplete Session state.
        if (context == null || user == null || Session.getServer() == null) {
            return;
        }
        startSession(context, 0);
    }

    public static void startSession(Context context, int patientIndex) {
        WebSessionManager.touchSession(context, createUserContext(), createPatientContext(patientIndex));
    }
    /**
     * Returns -100 when no user context is held, -1 when there is no patient context or its proxy
     * is not a PatientAccess, and otherwise that access's index.
     */
    public static int getPatientIndex() {
        final UserContext userContext = WebSessionManager.getUserContext();
        if(userContext == null) {
            return -100;
        }

        final PatientContext patientContext = WebSessionManager.getPatientContext();
        if(patientContext == null) {
            return -1;
        }

        final Patient proxy = patientContext.getProxy();
        if(proxy instanceof PatientAccess) {
            PatientAccess patientAccess = (PatientAccess) proxy;
            return patientAccess.getPatientIndex();
        }

        return -1;
    }

    public static void resumeSession(Context context, int patientIndex) {
        WebSessionManager.queueSessionEvent(context, createUserContext(), createPatientContext(patientIndex));
    }

    /**
     * JumpTokenHelper.createJumpUrl calls this before it waits for the session to be ready and
     * asks for a login token.
     */
    public static void pauseSession(Context context, int patientIndex) {
        WebSessionManager.updateContextIfChanged(context, createUserContext(), createPatientContext(patientIndex));
    }

    /**
     * Active here means WebSessionManager reports that the current user context supports direct
     * URLs.
     */
    public static boolean isSessionActive() {
        return WebSessionManager.supportsDirectUrl(createUserContext());
    }

    public static void endSession() {
        WebSessionManager.requestShutdown();
    }

    /**
     * Clears cookies and logs out using contexts built for the new patient index.
     */
    public static void switchSession(Context context, int patientIndex) {
        WebSessionManager.clearCookiesAndLogout(context, createUserContext(), createPatientContext(patientIndex));
    }
}
