package epic.mychart.android.library.healthsummary;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customobjects.WebServerResult;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.screenings.ScreeningsRequestSourceHolder;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.sharedmodel.ServiceResponse;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.XmlParserUtil;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

import java.io.IOException;
import java.util.List;

/**
 * Loader for all HealthSummary data elements.
 */
public final class HealthSummaryLoader
{
    /**
     * Callback for receiving the allergy data.
     */
    public interface AllergyCallback
    {
        /**
         * Provides a callback method with the allergies.
         *
         * @param items The allergies.
         * @param organizations The organizations associated with the allergy data
         * @param communityEnabled Whether the community data being shown is enabled
         */
        void onDataLoaded(List<Allergy> items, List<OrganizationInfo> organizations, boolean communityEnabled);


        /**
         * Called when an error occurred getting the allergy data.
         *
         * @param error The service error.
         */
        void onLoadError(ServiceError error);
    }

    /**
     * Callback for receiving the health issue data.
     */
    public interface HealthIssueCallback
    {
        /**
         * Provides a callback method with the health issues.
         *
         * @param items The health issues.
         * @param organizations The organizations associated with the health issue data
         * @param communityEnabled Whether the community data being shown is enabled
         */
        void onDataLoaded(List<HealthIssue> items, List<OrganizationInfo> organizations, boolean communityEnabled);

        /**
         * Called when an error occurred getting the health issue data.
         *
         * @param error The service error.
         */
        void onLoadError(ServiceError error);
    }

    /**
     * Callback for receiving the immunization data.
     */
    public interface ImmunizationCallback
    {
        /**
         * Provides a callback method with the immunizations
         *
         * @param items The immunizations.
         */
        void onImmunizationsLoaded(List<Immunization> items);

        /**
         * Called when an error occurred getting the immunization data.
         *
         * @param error The service error.
         */
        void onLoadError(ServiceError error);
    }

    /**
     * Callback for receiving the screening data
     */
    public interface ScreeningCallback
    {
        /**
         * Called when the screenings are loaded.
         *
         * @param screenings The screenings
         */
        void onScreeningsLoaded(List<Screening> screenings);

        /**
         * Called when an error occurred getting the screening data.
         *
         * @param exception The web service exception.
         */
        void onLoadError(WebServiceException exception);
    }

    /**
     * Loads the allergies for a patient.
     *
     * @param callback The callback to pass the data to.
     */
    public static void loadAllergies(final AllergyCallback callback)
    {
        // With the H2G feature, the request goes to the 2016 service and the callback receives
        // organizations and the external flag. Without it, a plain list request is made and the
        // callback gets null organizations and false.
        if(Session.hasFeature2017(AuthenticateResponse.Available2017Features.H2G_ENABLED))
        {
            //Send the service request and parse the resulting xml string
            CustomAsyncTask<ServiceResponse> task = new CustomAsyncTask<>(new AsyncCallback<ServiceResponse>()
            {
                @Override
                public void onSuccess(ServiceResponse value)
                {
                    // The response XML is read up to GetAllergiesResponse. A null callback still
                    // parses the response but drops the result.
                    AllergyParser parser = XmlParserUtil.parseObject(value.getXml(), "GetAllergiesResponse", AllergyParser.class);
                    if(callback != null)
                    {
                        List<Allergy> data = parser.getAllergies();
                        callback.onDataLoaded(data, value.getOrganizations(), value.isExternal());
                    }
                }

                @Override
                public void onError(ServiceError error)
                {
                    if(callback != null)
                    {
                        callback.onLoadError(error);
                    }
                }
            });

            task.setNamespace(CustomAsyncTask.Namespace.MyChart_2016_Service);
            try
            {
                // Set before executeRequest so the reply is read as a ServiceResponse.
                task.setResponseClass(ServiceResponse.class);
                // Asks for no patient-entered entries, external data shown and cached H2G data,
                // for the current local user index.
                task.executeRequest("ClinicalInfo/allergies", buildAllergiesRequest(false, true), Session.getLocalUserIndex());
            }
            catch(IOException e)
            {
                //ignored
            }
        }
        else
        {
            //Use the standard allergies by type
            CustomAsyncTask<WebServerResult<Allergy>> task = new CustomAsyncTask<>(new AsyncCallback<WebServerResult<Allergy>>()
            {
                @Override
                public void onSuccess(WebServerResult<Allergy> value)
                {
                    if(callback != null)
                    {
                        List<Allergy> data = value.getResults();
                        // The plain path never has organizations, so the community banners stay
                        // off for these results.
                        callback.onDataLoaded(data, null, false);
                    }
                }

                @Override
                public void onError(ServiceError error)
                {
                    if(callback != null)
                    {
                        callback.onLoadError(error);
                    }
                }
            });

            task.executeListRequest("allergies", null, Allergy.class, "Allergy");
        }
    }

    /**
     * Loads the health issues for a patient.
     *
     * @param callback The callback to pass the data to.
     */
    public static void loadHealthIssues(final HealthIssueCallback callback)
    {
        // Same split as loadAllergies: the H2G feature picks the 2016 service, otherwise a plain
        // list request with null organizations and false.
        if(Session.hasFeature2017(AuthenticateResponse.Available2017Features.H2G_ENABLED))
        {
            CustomAsyncTask<ServiceResponse> task = new CustomAsyncTask<>(new AsyncCallback<ServiceResponse>()
            {
                @Override
                public void onSuccess(ServiceResponse value)
                {
                    // Parsing stops at GetCurrentHealthIssuesResponse, and the parser's own list
                    // is what the callback receives.
                    HealthIssueParser parser = XmlParserUtil.parseObject(value.getXml(), "GetCurrentHealthIssuesResponse", HealthIssueParser.class);
                    if(callback != null)
                    {
                        List<HealthIssue> data = parser.getHealthIssues();
                        callback.onDataLoaded(data, value.getOrganizations(), value.isExternal());
                    }
                }

                @Override
                public void onError(ServiceError error)
                {
                    if(callback != null)
                    {
                        callback.onLoadError(error);
                    }
                }
            });

            task.setNamespace(CustomAsyncTask.Namespace.MyChart_2016_Service);
            try
            {
                task.setResponseClass(ServiceResponse.class);
                // Same flags as allergies: no patient-entered items, external data shown, cached
                // H2G data loaded.
                task.executeRequest("ClinicalInfo/currentHealthIssues", buildHealthIssuesRequest(false, true), Session.getLocalUserIndex());
            }
            catch(IOException e)
            {
                //ignored
            }
        }
        else
        {
            //Use the standard health issues by type
            CustomAsyncTask<WebServerResult<HealthIssue>> task = new CustomAsyncTask<>(new AsyncCallback<WebServerResult<HealthIssue>>()
            {
                @Override
                public void onSuccess(WebServerResult<HealthIssue> value)
                {
                    if(callback != null)
                    {
                        List<HealthIssue> data = value.getResults();
                        // No organizations and community off on the plain path.
                        callback.onDataLoaded(data, null, false);
                    }
                }

                @Override
                public void onError(ServiceError error)
                {
                    if(callback != null)
                    {
                        callback.onLoadError(error);
                    }
                }
            });

            task.executeListRequest("currentHealthIssues", null, HealthIssue.class, "CurrentHealthIssue");
        }
    }

    /**
     * Loads the immunizations for a patient.
     *
     * @param callback The callback to pass the data to.
     */
    public static void loadImmunizations(final ImmunizationCallback callback)
    {
        // Immunizations always use the plain list request, whatever the H2G feature says, and
        // their callback carries no organizations.
        CustomAsyncTask<WebServerResult<Immunization>> task = new CustomAsyncTask<>(new AsyncCallback<WebServerResult<Immunization>>()
        {
            @Override
            public void onSuccess(WebServerResult<Immunization> value)
            {
                if(callback != null)
                {
                    List<Immunization> data = value.getResults();
                    callback.onImmunizationsLoaded(data);
                }
            }

            @Override
            public void onError(ServiceError error)
            {
                if(callback != null)
                {
                    callback.onLoadError(error);
                }
            }
        });

        task.executeListRequest("immunizations", null, Immunization.class, "Immunization");
    }

    /**
     * Loads the screenings for a patient.
     *
     * @param callback The callback to pass the data to.
     */
    public static void loadScreenings(final ScreeningCallback callback)
    {
        // Uses the patient context of the current session. The request itself comes from the
        // shared ScreeningsRequestSourceHolder.
        // With no patient selected, the logged-in patient's own record is used.
        epic.mychart.android.library.general.PatientAccess patient = Session.getPatient();
        PatientContext context = patient == null ? null : SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);
        if (context == null)
        {
            if (callback != null)
            {
                callback.onScreeningsLoaded(new java.util.ArrayList<Screening>());
            }
            return;
        }
        epic.mychart.android.library.screenings.ScreeningsRequestSource requestSourceHolder = ScreeningsRequestSourceHolder.getInstance();
        ServiceRequest<ScreeningsResponse> request = requestSourceHolder.buildRequest(context);
        request.setCompleteListener(new WebServiceCallback<ScreeningsResponse>()
        {
            @Override
            public void onWebServiceComplete(ScreeningsResponse response)
            {
                if(callback != null)
                {
                    callback.onScreeningsLoaded(response.getScreenings());
                }
            }
        });
        // Errors here arrive as WebServiceException rather than ServiceError, which is why
        // ScreeningCallback differs from the other callbacks.
        request.setErrorListener(new WebServiceErrorListener()
        {
            @Override
            public void onWebServiceError(WebServiceException e)
            {
                if(callback != null)
                {
                    callback.onLoadError(e);
                }
            }
        });
        request.run();
    }

    /**
     * Builds the GetAllergiesRequest body in the 2016 service namespace. Both arguments must be
     * non-null, since toString is called on them. Each value becomes "true" or "false", and
     * loadCachedH2GData is always "true".
     */
    private static String buildAllergiesRequest(Boolean addPatientEntered, Boolean showExternal) throws IOException
    {
        XmlRequestBuilder builder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2016_Service);
        builder.startDocument();
        builder.startElement("GetAllergiesRequest");
        builder.writeElement("addPatientEntered", addPatientEntered.toString());
        builder.writeElement("showExternal", showExternal.toString());
        builder.writeElement("loadCachedH2GData", Boolean.toString(true));
        builder.endElement("GetAllergiesRequest");
        builder.endDocument();
        return builder.toString();
    }

    /**
     * Same layout as buildAllergiesRequest, wrapped in GetCurrentHealthIssuesRequest. Both
     * arguments must be non-null, and loadCachedH2GData is always "true".
     */
    private static String buildHealthIssuesRequest(Boolean addPatientEntered, Boolean showExternal) throws IOException
    {
        XmlRequestBuilder builder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2016_Service);
        builder.startDocument();
        builder.startElement("GetCurrentHealthIssuesRequest");
        builder.writeElement("addPatientEntered", addPatientEntered.toString());
        builder.writeElement("showExternal", showExternal.toString());
        builder.writeElement("loadCachedH2GData", Boolean.toString(true));
        builder.endElement("GetCurrentHealthIssuesRequest");
        builder.endDocument();
        return builder.toString();
    }
}
