package epic.mychart.android.library.personalize;

import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

import epic.mychart.android.library.utilities.Session;

import java.util.List;

/**
 * Service for managing the set of updates made in the personalize tile.
 */
public interface PersonalPreferencesService {

    /**
     * Creates a service request to save a changed set of personalize data.
     * @param userContext The user context the request will be associated with.
     * @param list A list of {@link SettingsFragment} containing the values to be updated.
     * @return A {@link ServiceRequest} whose response tells whether the save succeeded.
     */
    ServiceRequest<PersonalPreferencesResponse> buildSaveRequest(UserContext userContext, List<SettingsFragment> list);

    /**
     * Updates the personal preferences saved for the patient with server.
     * @param list The list of {@link SettingsFragment} holding the changed values that should be updated.
     * @param callback The callback for when the save has completed.
     */
    class PersonalPreferencesUpdater {
        public static void save(List<SettingsFragment> list,
                                UpdateCallback callback) {
            // The user context comes from the current Session server and user, not from the
            // calling fragment.
            UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());
            // Without a user context no request is sent, and onFailure runs before save returns.
            if (userContext == null) {
                callback.onFailure();
                return;
            }

            ServiceRequest<PersonalPreferencesResponse> webServiceRequest = PersonalPreferencesServiceLocator.getService().buildSaveRequest(userContext, list);

            webServiceRequest.setCompleteListener(new WebServiceCallback<PersonalPreferencesResponse>() {
                @Override
                public void onWebServiceComplete(PersonalPreferencesResponse response) {
                    // A null response counts as a failure, just like a response that is not
                    // successful.
                    if (response == null) {
                        callback.onFailure();
                        return;
                    }

                    if (response.isSuccess()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            });

            // Transport errors also map to onFailure, so callers see one failure path for every
            // kind of error.
            webServiceRequest.setErrorListener(new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException exception) {
                    callback.onFailure();
                }
            });

            // Both listeners are attached before the request runs, so no completion can arrive
            // without a handler.
            webServiceRequest.run();
        }
    }

    /**
     * Callback interface for returning successful or unsuccessful states of a save of personalize data.
     */
    interface UpdateCallback {
        /**
         * Exactly one of these is chosen per completion or error. onFailure also covers a missing
         * user context.
         */
        void onSuccess();
        void onFailure();
    }
}
