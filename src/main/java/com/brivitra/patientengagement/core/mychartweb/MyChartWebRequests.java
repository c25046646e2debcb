/*
 * Builds the web-service requests that start a MyChart page workflow or fetch a session URL. Both
 * builders take the parameter list from the args, or a new list if it is null, and append a
 * GenericMOViewVersion parameter and a lang parameter taken from the caregiver's locale. If there
 * is no caregiver they return null, and the callers in WebSessionManager treat that as a failed
 * load. Otherwise the request goes through the user variant when there is no patient context, and
 * through the patient variant when there is one.
 */
package com.brivitra.patientengagement.core.mychartweb;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the ServiceRequests needed for MyChartWebService calls
 */

public class MyChartWebRequests {

    /**
     * Returns a ServiceRequest object for the page request
     * @param myChartWebArgs
     * @return
     */
    static ServiceRequest<MyChartLoginResponse> buildPageRequest(MyChartWebArgs myChartWebArgs) {
        // Passing no org info and both mode flags false gives service type "2", isExternal false
        // and an empty organization ID.
        return buildPageRequestForOrg(myChartWebArgs, null, false, false);
    }

    /**
     * Returns a ServiceRequest object for the page request associated to an organization
     * @param myChartWebArgs
     * @return
     */
    static ServiceRequest<MyChartLoginResponse> buildPageRequestForOrg(final MyChartWebArgs myChartWebArgs, PEOrganizationInfo orgInfo, boolean useMyChartFourMode, boolean useMyChartSevenMode) {
        MyChartWebService service = MyChartServiceProvider.getService();
        List<Parameter> parameters = myChartWebArgs.getParameters();

        if(parameters == null) {
            parameters = new ArrayList<Parameter>();
        }


        String ecVersion = "1";
        Parameter parameter = new Parameter( "GenericMOViewVersion",ecVersion );
        if(!StringUtils.isBlankText("9.8.5")){
            ecVersion = "9.8.5";
            parameter = new Parameter( "GenericMOViewVersion",ecVersion );
        }
        // The version parameter is appended before the caregiver check, so it stays in the
        // caller's list even when null is returned.
        parameters.add(parameter);
        User2 user = myChartWebArgs.getUserContext().getCaregiver();
        if (user == null) {
            // The parameter list then holds the version entry but no lang entry.
            return null;
        }

        // The user's locale code is sent as the lang value. It must be non-null because it is
        // lower-cased right away.
        String lang = user.getLocale();

        // Languages containing "mn" use a custom language code
        if (lang.toLowerCase().contains("mn")) {
            lang = "zz-Epic";
        }

        parameters.add(new Parameter("lang", lang));

        // The four flag is checked first, so if both flags are true the type is "4", not "7".
        String serviceType = "2";
        if(useMyChartFourMode) {
            serviceType = "4";
        } else if(useMyChartSevenMode){
            serviceType = "7";
        }

        IPEOrganization org = myChartWebArgs.getUserContext().getOrganization();
        // With no organization on the user context, the title sent is an empty string rather than
        // null.
        String title = "";

        if (org != null) {
            title = org.getOrganizationName();
        }

        boolean isExternal = false;
        String organizationID = "";
        // Without org info the request is marked non-external and carries an empty organization
        // ID.
        if(orgInfo!=null) {
            isExternal = orgInfo.isExternal();
            organizationID = orgInfo.getOrganizationID();
        }

        ServiceRequest<MyChartLoginResponse> request = null;
        // The patient context decides which service call is made; the user context is only passed
        // in the first case.
        if(myChartWebArgs.getPatientContext() == null) {
            request = service.startWorkflow(myChartWebArgs.getUserContext(), myChartWebArgs.getUrl(), parameters, serviceType, title, isExternal, organizationID);
        }
        else {
            request = service.startPatientWorkflow(myChartWebArgs.getPatientContext(), myChartWebArgs.getUrl(), parameters, serviceType, title, isExternal, organizationID);
        }

        return request;
    }

    /**
     * Returns a ServiceRequest object for the session URL request.
     * @param myChartWebArgs
     * @return
     */
    public static ServiceRequest<MyChartUrlResponse> buildSessionRequest(final MyChartWebArgs myChartWebArgs) {
        // Unlike buildPageRequestForOrg, this request carries no organization ID or external flag,
        // and its service type is always "2".
        MyChartWebService service = MyChartServiceProvider.getService();

        String title = "";

        IPEOrganization org = myChartWebArgs.getUserContext().getOrganization();
        if (org != null) {
            title = org.getOrganizationName();
        }

        List<Parameter> parameters = myChartWebArgs.getParameters();
        if(parameters == null){
            parameters = new ArrayList<>();
        }

        String ecVersion = "1";
        Parameter parameter = new Parameter( "GenericMOViewVersion",ecVersion );
        if(!StringUtils.isBlankText("9.8.5")){
            ecVersion = "9.8.5";
            parameter = new Parameter( "GenericMOViewVersion",ecVersion );
        }
        // As in buildPageRequestForOrg, the version parameter is added to the list before the
        // caregiver check.
        parameters.add(parameter);
        User2 user = myChartWebArgs.getUserContext().getCaregiver();
        if (user == null) {
            return null;
        }

        // Same lang rule as buildPageRequest, and the locale must be non-null here too.
        String lang = user.getLocale();

        if (lang.toLowerCase().contains("mn")) {
            lang = "zz-Epic";
        }

        parameters.add(new Parameter("lang", lang));

        ServiceRequest<MyChartUrlResponse> request = null;

        // A null patient context sends the request for the user alone; otherwise the patient
        // context is sent instead of the user context.
        if(myChartWebArgs.getPatientContext() == null) {
            request = service.postUserRequest(myChartWebArgs.getUserContext(), myChartWebArgs.getUrl(), title, "2", parameters);
        }
        else {
            request = service.postPatientRequest(myChartWebArgs.getPatientContext(), myChartWebArgs.getUrl(), title, "2", parameters);
        }
        return request;
    }
}
