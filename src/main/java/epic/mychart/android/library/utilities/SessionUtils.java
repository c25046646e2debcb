/*
 * Static shortcuts for the library's screens: each public method passes its arguments unchanged to
 * a static method of Session and returns that method's result. Screens can read the current
 * server, user, patient access, patient context and flags without calling Session directly. No
 * state is kept here, so every answer reflects whatever Session holds at the moment of the call.
 */
package epic.mychart.android.library.utilities;

import android.content.Context;

import com.brivitra.patientengagement.core.session.PatientContext;

import java.util.Set;

import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.prelogin.WebServer;

/**
 * Shortcuts to the {@link Session} for the library's screens.
 */
public final class SessionUtils {

    /**
     * Private so the class is never instantiated; it holds only static members.
     */
    private SessionUtils() {
    }

    public static PatientAccess getCurrentPatientAccess() {
        return Session.getCurrentPatientAccess();
    }

    public static int getLocalUserIndex() {
        return Session.getLocalUserIndex();
    }

    public static PatientContext getPatientContext() {
        return Session.getPatientContext();
    }

    public static WebServer getServer() {
        return Session.getServer();
    }

    public static AuthenticateResponse getUser() {
        return Session.getUser();
    }

    /**
     * The index says which patient's flags Session tests.
     */
    public static boolean hasAnyFlagForPatientAt(Set<String> flags, int index) {
        return Session.hasAnyFlagForPatientAt(flags, index);
    }

    public static boolean hasProviderPhotos() {
        return Session.hasProviderPhotos();
    }

    public static boolean isDirectLogin() {
        return Session.isDirectLogin();
    }

    /**
     * The name differs from the call: the check is answered by Session.hasFeature2019 for an
     * Available2019Features value.
     */
    public static boolean isFeatureAvailable(AuthenticateResponse.Available2019Features feature) {
        return Session.hasFeature2019(feature);
    }

    public static void switchLocalUser(Context context, int index) {
        Session.switchLocalUser(context, index);
    }
}
