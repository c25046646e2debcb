/*
 * Starts, ends, refreshes and resets the session; reads its ids, token, user name and user and
 * patient contexts; and answers state queries such as expired, locked, valid, read-only and
 * offline.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.UserContext;

public interface SessionComponentAPI extends ComponentAPI {
    void endSession();

    String getOrganizationId();

    PatientContext getPatientContext();

    /**
     * getSessionId, getSessionKey and getSessionToken are three separate String getters that the
     * interface does not relate to one another.
     */
    String getSessionId();

    String getSessionKey();

    String getSessionMessage(Context ctx);

    String getSessionToken();

    String getUserName();

    UserContext getUserContext();

    boolean hasSessionExpired();

    void handleSessionTimeout(Context ctx);

    boolean isOfflineSession();

    boolean isPatientSelected();

    boolean isReadOnly();

    boolean isSessionActive();

    boolean isSessionLocked();

    boolean isSessionValid();

    void refreshSession();

    void resetSession();

    void showSessionDialog(Context ctx, Person person);

    void startSession(Context ctx);

    /**
     * @return true when this build of the library has expired and may no longer log in: the same
     * expired-test-library state as {@link #isReadOnly()}
     */
    default boolean isLibraryExpired() {
        // Unless overridden, this follows isReadOnly, so changing isReadOnly in an implementation
        // also changes this result.
        return isReadOnly();
    }
}
