package epic.mychart.android.library.api.todo;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.DocumentComponentAPI;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.Session;

/**
 * Contains methods related to to do items
 */

@SuppressWarnings("WeakerAccess")
public final class WPAPIToDo {
    private WPAPIToDo() { /* Intentionally blank */ }

    /**
     * Tells the caller if access to view to-do items is allowed.
     *
     * @return     The access result
     */
    @Deprecated
    public static WPAccessResult accessResultForToDo() {
        // The context can be null. A null context or a logged-out app both yield NOT_AUTHENTICATED
        // without looking up the component.
        PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess());
        if (AppModeUtil.isLoggedIn() && patientContext != null) {
            // A missing To Do component is reported before the patient's access is checked.
            DocumentComponentAPI documentComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ToDo, DocumentComponentAPI.class);
            if (documentComponent == null) {
                return WPAccessResult.MISSING_CLIENT_COMPONENT;
            }

            // Only these three component results are mapped. Any other value, ACCESS_ALLOWED
            // included, falls through to ACCESS_ALLOWED.
            ComponentAccessResult componentAccessResult = documentComponent.checkPagedAccess(patientContext);
            if (componentAccessResult == ComponentAccessResult.NOT_AUTHENTICATED) {
                return WPAccessResult.NOT_AUTHENTICATED;
            }

            if (componentAccessResult == ComponentAccessResult.MISSING_SECURITY) {
                return WPAccessResult.MISSING_SECURITY;
            }

            if (componentAccessResult == ComponentAccessResult.MISSING_SERVER_UPDATE) {
                return WPAccessResult.MISSING_SERVER_UPDATE;
            }

            return WPAccessResult.ACCESS_ALLOWED;
        } else {
            return WPAccessResult.NOT_AUTHENTICATED;
        }
    }

    /**
     * This creates an {@link Intent} necessary to launch the to-do item activity.
     * Before making this call clients should check whether the user is authenticated
     *   and have access to view to-do items.
     *
     * @param context   The context used to build the intent
     *
     * @return  Intent to launch the appropriate activity, or null if it cannot be launched.
     */
    @Deprecated
    public static Intent makeToDoIntent(Context context) {
        if (accessResultForToDo() != WPAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // The component is looked up again and the patient context rebuilt after the access check.
        // If the component is absent now, the result is null.
        DocumentComponentAPI documentComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ToDo, DocumentComponentAPI.class);
        if (documentComponent != null) {
            PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess());
            // The final false argument is passed to getDocumentFragment as is.
            return ComponentActivity.createIntent(context, documentComponent.getDocumentFragment(patientContext, context, false));
        }

        return null;
    }
}
