/*
 * Declares the feed calls: fetching the subjects for a client description, fetching one account by
 * patient ID, fetching a fast-pass item, and submitting a fast-pass request. Each returns a
 * ServiceRequest typed by the response it parses.
 */
package com.brivitra.patientengagement.homepage.itemfeed.feed;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;

public interface FeedWebService {
    ServiceRequest<FeedSubjectsResponse> fetchFeedSubjects(UserContext userContext, FeedClientInfo clientInfo);
    ServiceRequest<FeedAccount> fetchAccount(UserContext userContext, String patientId);
    ServiceRequest<FastPassResponse> fetchFastPassItem(PatientContext patientContext, String prime);
    ServiceRequest<FastPassRequestResponse> submitFastPassRequest(UserContext userContext, FastPassRequest fastPassRequest);
}
