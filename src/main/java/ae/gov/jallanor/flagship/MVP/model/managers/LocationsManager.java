/*
 * Fetches the list of facility locations from a Worklight endpoint and hands the parsed result to
 * a listener. The shared instance from getInstance keeps the first caller's Context, which is used
 * for the token and device ID headers on the 60-second GET request.
 */
package ae.gov.jallanor.flagship.MVP.model.managers;

import ae.gov.jallanor.flagship.MVP.model.FacilityLocationsResult;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.content.Context;

import com.google.gson.Gson;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLResourceRequest;
import com.worklight.wlclient.api.WLResponse;
import com.worklight.wlclient.api.WLResponseListener;

import ae.gov.jallanor.flagship.Utils.Logger;

import java.net.URI;
import java.net.URISyntaxException;

public class LocationsManager {

    // region LocationsManagerListener
    public interface LocationsManagerListener {
        public void onSuccess(FacilityLocationsResult facilityLocationsResult);

        public void onFailure(String failureMessage);
    }
    // endregion

    private static LocationsManager instance;
    private Context context;

    // region Constructors
    public LocationsManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument and return the instance built with the first one.
     */
    public static LocationsManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationsManager(context);
        }
        return instance;
    }
    // endregion

    // region getDHAFacilities
    public void getDHAFacilities(final LocationsManagerListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.dhaFacilitiesPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        final WLResourceRequest request = new WLResourceRequest(uri, "GET");

        // If building a header throws, the error is printed and the request is still sent without
        // the headers not yet added.
        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setTimeout(60000);

        request.send(new WLResponseListener() {

            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.log("onFailure");
                // Network failures reach the listener only as the generic message; the failure
                // details are not logged here.
                if (listener != null)
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
            }

            @Override
            public void onSuccess(WLResponse response) {
                Logger.log("onSuccess");
                Logger.logResponse(response.getResponseJSON().toString());
                FacilityLocationsResult result = null;
                try {
                    Gson gson = new Gson();
                    // The key is the capitalised Result; a missing key or a body that does not map
                    // throws, leaves result null and is reported as a failure.
                    result = gson.fromJson(response.getResponseJSON().getJSONObject("Result").toString(), FacilityLocationsResult.class);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                if (listener != null) {
                    // Any parsed object counts as success; its contents are not checked.
                    if (result != null) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });
    }
    // endregion

}
