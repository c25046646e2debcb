/*
 * Declares the explore-more audit calls for actions and for views, each in a patient-context form
 * and a user-context form. Every method returns a ServiceRequest carrying the given payload.
 * Action calls parse an AuditResponse and view calls parse an ExploreMoreViewResponse.
 */
package com.brivitra.patientengagement.homepage.itemfeed.model.exploremore;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.homepage.itemfeed.feed.AuditRecord;
import com.brivitra.patientengagement.homepage.itemfeed.feed.AuditResponse;
import com.brivitra.patientengagement.homepage.itemfeed.feed.ExploreMoreViewRequest;
import com.brivitra.patientengagement.homepage.itemfeed.feed.ExploreMoreViewResponse;

public interface ExploreMoreService {
    ServiceRequest<AuditResponse> recordExploreMoreAction(PatientContext patientContext, AuditRecord auditRecord);
    ServiceRequest<AuditResponse> recordExploreMoreActionForUser(UserContext userContext, AuditRecord auditRecord);
    ServiceRequest<ExploreMoreViewResponse> recordExploreMoreViewForUser(UserContext userContext, ExploreMoreViewRequest exploreMoreViewRequest);
    ServiceRequest<ExploreMoreViewResponse> recordExploreMoreView(PatientContext patientContext, ExploreMoreViewRequest exploreMoreViewRequest);
}
