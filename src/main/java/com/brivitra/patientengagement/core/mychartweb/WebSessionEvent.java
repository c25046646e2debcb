package com.brivitra.patientengagement.core.mychartweb;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;

/**
 * One queued piece of work for WebSessionManager, with the user and patient it runs for.
 */
class WebSessionEvent {

    /**
     * What the event does.
     */
    enum SessionEventType {
        /**
         * Start a web session.
         */
        INIT_SESSION,
        /**
         * End the web session.
         */
        CLEANUP_SESSION,
        /**
         * Keep the web session alive.
         */
        KEEP_ALIVE,
        /**
         * Move the web session to another user or patient (or reload it for the same one).
         */
        SWITCH_CONTEXT,
        /**
         * Fetch the logout URL ahead of time.
         */
        SET_UP_LOGOUT
    }

    private final SessionEventType type;
    private final UserContext userContext;
    @Nullable
    private final PatientContext patientContext;

    private WebSessionEvent(SessionEventType type, UserContext userContext, @Nullable PatientContext patientContext) {
        this.type = type;
        this.userContext = userContext;
        this.patientContext = patientContext;
    }

    static WebSessionEvent createSessionEvent(UserContext userContext, @Nullable PatientContext patientContext) {
        return new WebSessionEvent(SessionEventType.INIT_SESSION, userContext, patientContext);
    }

    static WebSessionEvent createCleanupEvent(UserContext userContext, @Nullable PatientContext patientContext) {
        return new WebSessionEvent(SessionEventType.CLEANUP_SESSION, userContext, patientContext);
    }

    static WebSessionEvent createKeepAliveEvent(UserContext userContext, @Nullable PatientContext patientContext) {
        return new WebSessionEvent(SessionEventType.KEEP_ALIVE, userContext, patientContext);
    }

    static WebSessionEvent createReloadEvent(UserContext userContext, @Nullable PatientContext patientContext) {
        return new WebSessionEvent(SessionEventType.SWITCH_CONTEXT, userContext, patientContext);
    }

    static WebSessionEvent createLogoutSetupEvent(UserContext userContext, @Nullable PatientContext patientContext) {
        return new WebSessionEvent(SessionEventType.SET_UP_LOGOUT, userContext, patientContext);
    }

    SessionEventType getType() {
        return type;
    }

    UserContext getUserContext() {
        return userContext;
    }

    @Nullable
    PatientContext getPatientContext() {
        return patientContext;
    }
}
