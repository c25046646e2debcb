/*
 * Declares the one call that builds a homepage menu request, implemented by
 * GeneratedMenuWebServiceAPI and obtained through its getApi.
 */
package com.brivitra.patientengagement.homepage.menu.webservice;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;

import java.util.List;

public interface IMenuWebServiceAPI {
    ServiceRequest<GetMenusResponse> getMenus(UserContext userContext, int totalShortcutButtons, List<String> supportedApplications);
}
