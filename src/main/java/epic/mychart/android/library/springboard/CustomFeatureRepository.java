/*
 * Starts one background request for the appointment link features and hands the parsed result, or
 * the service error, to a listener. It has only static members, and the private constructor keeps
 * instances from being made.
 */
package epic.mychart.android.library.springboard;

import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customobjects.WebServerResult;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;

/**
 * Loads the custom features (links) that the organization configured for the patient's
 * upcoming appointments.
 */
public final class CustomFeatureRepository {

    /**
     * Hears the loaded features, or the error.
     */
    public interface LoadListener {
        void onLoaded(WebServerResult<CustomFeature> features);

        void onError(ServiceError error);
    }

    private CustomFeatureRepository() {
    }

    /**
     * Returns at once; the listener hears the outcome later through the task's callback, and a
     * null listener simply drops it.
     */
    public static void loadAll(final LoadListener listener) {
        CustomAsyncTask<WebServerResult<CustomFeature>> task = new CustomAsyncTask<>(new AsyncCallback<WebServerResult<CustomFeature>>() {
            @Override
            public void onSuccess(WebServerResult<CustomFeature> result) {
                if (listener != null) {
                    listener.onLoaded(result);
                }
            }

            @Override
            public void onError(ServiceError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
        // Passes null as the request body and names CustomFeature as both the element and the
        // class for the items.
        task.executeListRequest("getappointmentlinks", null, CustomFeature.class, "CustomFeature");
    }
}
