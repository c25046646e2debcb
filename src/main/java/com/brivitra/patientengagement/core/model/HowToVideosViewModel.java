/*
 * Serves how-to video data to the UI and sends two one-way video requests for the signed-in user.
 * getVideos keeps one LiveData per page text; when the page changes it replaces that LiveData and
 * starts a fresh fetch through loadVideos, which fills it from the web response, or with null on
 * error. The two static methods look up the session through the component registry. They do
 * nothing unless a user context exists and its organization supports how-to videos.
 */
package com.brivitra.patientengagement.core.model;

import java.util.Objects;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.VideoServiceProvider;

public class HowToVideosViewModel extends ViewModel {

    /**
     * Holds the response for videoPageText only. It is replaced with a new object, not reset,
     * whenever the page text changes.
     */
    private MutableLiveData<VideoResponse> videoLiveData;

    private String videoPageText;

    /**
     * Returns without sending a request when the organization is missing or lacks the feature, so
     * the LiveData never receives a value.
     */
    private void loadVideos(UserContext userContext, String pageText) {
        if (userContext.getOrganization() == null || !userContext.getOrganization().supportsFeature(SupportedFeature.HOW_TO_VIDEOS)) {
            return;
        }

        // Captured in a local so that a late response for an earlier page lands in that page's old
        // LiveData. Without this, it could overwrite data that getVideos has since swapped in for
        // a new page.
        MutableLiveData<VideoResponse> targetLiveData = videoLiveData;
        BaseWebServiceRequest<VideoResponse> videosRequest = VideoResponse.fetch(userContext, pageText);
        videosRequest.setCompleteListener(response -> {
            targetLiveData.setValue(response);
        });
        // A failed request publishes null, so observers must read null as "no videos".
        videosRequest.setErrorListener(exception -> {
            targetLiveData.setValue(null);
        });
        videosRequest.run();
    }

    /**
     * Sends a video-view log request for pageText with the platform string Android. Nothing is
     * returned or stored.
     */
    public static void fetchHowToVideos(String pageText) {
        SessionComponentAPI sessionComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);

        if (sessionComponent == null || sessionComponent.getUserContext() == null) {
            return;
        }

        UserContext userContext = sessionComponent.getUserContext();
        if (userContext.getOrganization() == null || !userContext.getOrganization().supportsFeature(SupportedFeature.HOW_TO_VIDEOS)) {
            return;
        }
        BaseWebServiceRequest<?> request = (BaseWebServiceRequest<?>) VideoServiceProvider.getInstance().logVideoView(userContext, "Android", pageText);
        request.run();
    }

    /**
     * Sends a setVideoHandled request for callingLocationName, with the same session and feature
     * guards as fetchHowToVideos.
     */
    public static void prefetchHowToVideos(String callingLocationName) {
        SessionComponentAPI sessionComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);

        if (sessionComponent == null || sessionComponent.getUserContext() == null) {
            return;
        }

        UserContext userContext = sessionComponent.getUserContext();
        if (userContext.getOrganization() == null || !userContext.getOrganization().supportsFeature(SupportedFeature.HOW_TO_VIDEOS)) {
            return;
        }
        BaseWebServiceRequest<?> request = (BaseWebServiceRequest<?>) VideoServiceProvider.getInstance().setVideoHandled(userContext, "Android", callingLocationName);
        request.run();
    }

    public LiveData<VideoResponse> getVideos(UserContext userContext, String pageText) {
        // Reload when nothing is cached yet or the cached response belongs to another page
        if (videoLiveData == null || !Objects.equals(videoPageText, pageText)) {
            videoLiveData = new MutableLiveData<>();
            // Example: getVideos(ctx, "A") followed by getVideos(ctx, "B") creates a second
            // LiveData and a second request. Calling getVideos(ctx, "B") again returns the same
            // object and sends no new request.
            videoPageText = pageText;
            loadVideos(userContext, pageText);
        }
        return videoLiveData;
    }
}
