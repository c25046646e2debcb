package epic.mychart.android.library.telemedicine;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.telemedicine.vidyo.VidyoVisitActivity;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.XmlParserUtil;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

import java.io.IOException;

/**
 * The server calls of a video visit: ask to join (the room and token), cancel a pending join,
 * and ask whether the provider has joined; and where a visit is opened.
 */
public final class TelemedicineUtil {

    public interface VideoTokenCallback {
        void onSuccess(InitVideoResponse response);

        void onError(ServiceError error);
    }

    public interface CancelCallback {
        void onSuccess(String response);

        void onError(ServiceError error);
    }

    public interface ProviderStatusCallback {
        void onStatus(GetProviderStatusResponse response);

        void onError(ServiceError error);
    }

    private TelemedicineUtil() {
    }

    /**
     * Whether video visits can be held on this device (the video library is there).
     */
    public static boolean isTelemedicineAvailable() {
        return VidyoVisitActivity.isVideoAvailable();
    }

    /**
     * Whether the server lets video visits of other organizations (Happy Together) be joined.
     */
    public static boolean isXorgFeatureAvailable() {
        return Session.hasFeature2019(AuthenticateResponse.Available2019Features.H2GActions);
    }

    /**
     * Asks the server to join the visit; the callback hears the answer (which may say the visit
     * can't be joined, and why). The running request is returned so it can be cancelled.
     */
    public static CustomAsyncTask<String> requestVideoToken(@NonNull Appointment appointment, final VideoTokenCallback callback) {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String xml) {
                InitVideoResponse response = XmlParserUtil.parseObject(xml, "InitVideoVisitResponse", InitVideoResponse.class);
                if (callback == null) {
                    return;
                }
                if (response == null) {
                    callback.onError(new ServiceError());
                } else {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(ServiceError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
        task.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
        task.executeRequest("telemedicine/initvideovisit", buildRequest("InitVideoVisitRequest", appointment, null), Session.getLocalUserIndex());
        return task;
    }

    /**
     * Tells the server the patient gave up joining, with the token of the join request.
     */
    public static void cancelVideoVisit(@NonNull Appointment appointment, @Nullable String token, final CancelCallback callback) {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(ServiceError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
        task.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
        task.executeRequest("telemedicine/cancelvideovisit", buildRequest("CancelVideoVisitRequest", appointment, token), Session.getLocalUserIndex());
    }

    /**
     * Asks whether the visit's provider has joined.
     */
    public static void checkProviderStatus(@NonNull Appointment appointment, final ProviderStatusCallback callback) {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String xml) {
                GetProviderStatusResponse response = XmlParserUtil.parseObject(xml, "GetProviderStatusResponse", GetProviderStatusResponse.class);
                if (callback != null) {
                    callback.onStatus(response == null ? new GetProviderStatusResponse(false) : response);
                }
            }

            @Override
            public void onError(ServiceError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
        task.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
        task.executeRequest("telemedicine/getproviderstatus", buildRequest("GetProviderStatusRequest", appointment, null), Session.getLocalUserIndex());
    }

    /**
     * Opens the visit: the waiting room, which joins once the provider is there.
     */
    public static void launchTelemedicine(@NonNull Appointment appointment, @NonNull Activity activity) {
        Intent intent = TelehealthWaitingRoomActivity.createIntent(activity, appointment);
        activity.startActivity(intent);
    }

    private static String buildRequest(String element, Appointment appointment, @Nullable String token) {
        try {
            XmlRequestBuilder builder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2019_Service);
            builder.startDocument();
            builder.startElement(element);
            builder.writeElement("CSN", appointment.getCsn());
            if (token != null) {
                builder.writeElement("Token", token);
            }
            builder.endElement(element);
            builder.endDocument();
            return builder.toString();
        } catch (IOException e) {
            return "";
        }
    }
}
