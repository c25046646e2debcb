/*
 * Three operations, each returning a configured request whose response is a VideoResponse, built
 * from a user context, a platform and a name.
 */
package com.brivitra.patientengagement.core.webservice;

import com.brivitra.patientengagement.core.model.VideoResponse;
import com.brivitra.patientengagement.core.session.UserContext;

public interface VideoServiceApi {

    ServiceRequest<VideoResponse> getVideoLink(UserContext userContext, String Platform, String Name);

    ServiceRequest<VideoResponse> setVideoHandled(UserContext userContext, String Platform, String Name);

    ServiceRequest<VideoResponse> logVideoView(UserContext userContext, String Platform, String Name);
}
