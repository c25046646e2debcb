/*
 * Models a feed card that offers the patient a different appointment in place of an existing one,
 * and sends the request that accepts or declines that offer. A caller invokes one of the
 * respondToOffer overloads; the Person form resolves a PatientContext from SessionStore, the data
 * provider sends the request, and its callbacks run either handleSuccessfulPostRequest or the
 * error branch. Both branches clear the in-flight flag and update this item before notifying the
 * listener. On success the item copies the server's returned copy of itself field by field, so the
 * instance the feed already holds shows the new state.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import android.content.Context;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.feed.FastPassResponse;
import com.brivitra.patientengagement.homepage.itemfeed.feed.FeedServiceProvider;
import com.brivitra.patientengagement.homepage.itemfeed.views.StackedDateView;
import com.google.gson.annotations.SerializedName;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class FastPassFeedItem extends FeedItem {
    @SerializedName("HeaderDisplayText") private String _headerDisplayText;
    @SerializedName("DetailsDisplayText") private String _detailsDisplayText;
    @SerializedName("ExistingHeaderDisplayText") private String _existingHeaderDisplayText;
    @SerializedName("NewHeaderDisplayText") private String _newHeaderDisplayText;
    @SerializedName("ExistingAppointment") private VisitDisplayDetails _existingAppointment;
    @SerializedName("OfferedAppointment") private VisitDisplayDetails _offeredAppointment;
    /**
     * The status arrives as an integer and getOfferStatus maps it to OfferStatus, with
     * unrecognized values becoming UNKNOWN.
     */
    @SerializedName("Status") private int _offerStatus;
    @SerializedName("ExistingAppointmentCsn") private String _existingAppointmentCsn;
    @SerializedName("ExistingAccessibleText") private String _existingAccessibleText;
    @SerializedName("NewAccessibleText") private String _newAccessibleText;

    /**
     * These three fields carry no SerializedName annotation, so the reflective copy in
     * handleSuccessfulPostRequest never overwrites them; they track the local post state of this
     * instance.
     */
    private FastPassResponse.ResponseStatus _postResponseStatus = FastPassResponse.ResponseStatus.UNKNOWN;
    private boolean _postRequestInFlight = false;
    private boolean _shouldForceYear;

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_fast_pass;
    }

    public String getDetailsDisplayText() {
        return _detailsDisplayText;
    }

    public String getExistingAccessibleText() {
        return _existingAccessibleText;
    }

    public VisitDisplayDetails getExistingAppointment() {
        return _existingAppointment;
    }

    public String getExistingAppointmentCsn() {
        return _existingAppointmentCsn;
    }

    public String getExistingHeaderDisplayText() {
        return _existingHeaderDisplayText;
    }

    public String getHeaderDisplayText() {
        return _headerDisplayText;
    }

    public String getNewAccessibleText() {
        return _newAccessibleText;
    }

    public String getNewHeaderDisplayText() {
        return _newHeaderDisplayText;
    }

    public OfferStatus getOfferStatus() {
        return OfferStatus.getEnumForValue(_offerStatus);
    }

    public VisitDisplayDetails getOfferedAppointment() {
        return _offeredAppointment;
    }

    public FastPassResponse.ResponseStatus getPostResponseStatus() {
        return _postResponseStatus;
    }

    public boolean isPostRequestInFlight() {
        return _postRequestInFlight;
    }

    /**
     * Once either check finds a year needed, the result is cached in _shouldForceYear and stays
     * true for the life of the item, even if the appointments are replaced later. If either
     * appointment is null the method returns false without caching.
     */
    public boolean shouldForceYear() {
        if (_shouldForceYear) {
            return true;
        }

        if (getOfferedAppointment() != null && getExistingAppointment() != null) {
            // Appointments in different years force the year on both; in the same year, it is
            // still forced when StackedDateView.needsYearDisplay reports that either date needs it
            // on its own.
            if (getOfferedAppointment().getYear() != getExistingAppointment().getYear()) {
                _shouldForceYear = true;
                return true;
            } else if (StackedDateView.needsYearDisplay(getOfferedAppointment().getDate(), false)
                    || StackedDateView.needsYearDisplay(getExistingAppointment().getDate(), false)) {
                _shouldForceYear = true;
                return true;
            }
        }
        return false;
    }

    public enum OfferStatus {
        UNKNOWN(-1),
        ACTIVE(0),
        ACCEPTED(1),
        DECLINED(2),
        EXPIRED(3),
        UNAVAILABLE(4),
        DELETED(5);

        private final int _value;

        OfferStatus(int value) {
            _value = value;
        }

        /**
         * Unlisted integers, such as 9, fall back to UNKNOWN (-1) rather than throwing.
         */
        public static OfferStatus getEnumForValue(int value) {
            for (OfferStatus status : OfferStatus.values()) {
                if (status._value == value) {
                    return status;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Unlike OfferStatus, the unknown value here is 0, and only ACCEPT and DECLINE change the copy
     * rules in handleSuccessfulPostRequest.
     */
    public enum RequestType {
        UNKNOWN(0),
        /**
         * Used to accept a time/appointment/offer
         */
        ACCEPT(1),
        /**
         * Used to reject a time/appointment/offer
         */
        DECLINE(2);

        private final int _value;

        RequestType(int value) {
            _value = value;
        }

        public static RequestType getEnumForValue(int value) {
            for (RequestType type : RequestType.values()) {
                if (type._value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * A listener to get back success/failure results from a post to a feed item
     */
    public interface IFeedCellPostResponseListener {
        /**
         * @param response The response from the server
         * @param item The feed item that was posted on
         */
        void handlePostResponse(Object response, AbstractFeedItem item);

        /**
         * @param item The feed item that was posted on
         */
        void handlePostFailure(AbstractFeedItem item);
    }

    /**
     * Used when the caller passes no provider; it turns the URI into an offer id and asks the feed
     * service for the FastPass request.
     */
    private static class DefaultFastPassDataProvider implements IFastPassDataProvider {
        @Override
        public void respondToOffer(PatientContext context,
                                   String uri,
                                   WebServiceCallback<FastPassResponse> completeListener,
                                   WebServiceErrorListener errorListener) {
            String offerId = "";
            // The offer id is whatever follows the scheme prefix; a URI without that prefix sends
            // an empty id, and a null URI throws NullPointerException at startsWith.
            if (uri.startsWith("epichttp://")) {
                offerId = uri.substring("epichttp://".length());
            }
            ServiceRequest<FastPassResponse> request = FeedServiceProvider.getService().fetchFastPassItem(context, offerId);
            request.setCompleteListener(completeListener);
            request.setErrorListener(errorListener);
            request.run();
        }
    }

    /**
     * Implementations receive the callbacks built in the PatientContext overload of
     * respondToOffer; invoking the complete callback updates the item from the response, and
     * invoking the error listener switches it to the error state.
     */
    public interface IFastPassDataProvider {
        /**
         *
         * @param patientContext The patient context to perform the request against
         * @param url The url to post the request to for which service
         *            Example: "epichttp://URL"
         * @param completeListener The listener for the web service operation to finish
         * @param errorListener The listener for when a web service operation hits an error
         */
        void respondToOffer(PatientContext patientContext,
                            String url,
                            WebServiceCallback<FastPassResponse> completeListener,
                            WebServiceErrorListener errorListener);
    }

    /**
     * Send a request to respond to a particular FastPass offer. The fields in the FeedItem are updated with the response and the appropriate
     * callback is called. Nothing is sent unless the person is a patient.
     * @param context The context that the request is called on
     * @param person The current person who owns the request. The current patient
     *               context is determined from this
     * @param url The url to post the request to for which service
     *            Example: "epichttp://URL"
     * @param dataProvider The class responsible for connecting with whatever service is being used.
     *                     If null, the feed service will be used
     * @param callback A listener that gets the response from a successful web service response.
     *                 This returns the feed item and the Request/Response object from the server
     */
    public void respondToOffer(final Context context,
                               final Person person,
                               final String url,
                               final IFeedCellPostResponseListener callback,
                               IFastPassDataProvider dataProvider) {
        // Any Person that is not a Patient makes the call a no-op: nothing is sent and the
        // callback is never invoked. The patient context is built from the session's current
        // organization and the first caregiver in its list.
        if (person instanceof Patient) {
            respondToOffer(context,
                    SessionStore.getInstance().getPatientContext(
                            SessionStore.getInstance().getOrganizationContext().getOrganization(),
                            SessionStore.getInstance().getOrganizationContext().getCaregivers().get(0),
                            (Patient) person),
                    url, callback, dataProvider);
        }
    }

    public void respondToOffer(final Context context,
                               final Person person,
                               final String url,
                               final IFeedCellPostResponseListener callback) {
        // Passing null makes the PatientContext overload use DefaultFastPassDataProvider.
        respondToOffer(context, person, url, callback, null);
    }

    public void respondToOffer(final Context context,
                               final PatientContext patientContext,
                               final String url,
                               final IFeedCellPostResponseListener callback,
                               IFastPassDataProvider dataProvider) {
        // Set before dispatch and reset to false on both the success and error paths, so
        // isPostRequestInFlight reports true while a request is outstanding.
        _postRequestInFlight = true;
        if (dataProvider == null) {
            dataProvider = new DefaultFastPassDataProvider();
        }
        // The listener is held weakly so the pending request does not keep it reachable; if it has
        // been collected by the time the response arrives, the item is still updated but no
        // listener is notified.
        final WeakReference<IFeedCellPostResponseListener> callbackReference = new WeakReference<>(callback);
        dataProvider.respondToOffer(patientContext, url, new WebServiceCallback<FastPassResponse>() {
            @Override
            public void onWebServiceComplete(FastPassResponse response) {
                handleSuccessfulPostRequest(response, callbackReference.get());
            }
        }, new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException e) {
                _postRequestInFlight = false;
                // On error the item is made visible again, its header and details are replaced
                // with generic error texts from the app resources so the card shows the failure in
                // place of the offer, and the status becomes FAILURE.
                setHidden(false);
                _headerDisplayText = context.getResources().getString(R.string.wp_core_permissions_error_title);
                _detailsDisplayText = context.getResources().getString(R.string.wp_generic_servererror);
                _postResponseStatus = FastPassResponse.ResponseStatus.FAILURE;
                IFeedCellPostResponseListener callback = callbackReference.get();
                if (callback != null) {
                    callback.handlePostFailure(FastPassFeedItem.this);
                }
            }
        });
    }

    /**
     * Copies the response into this instance unless the server reports a failure while the
     * returned item's offer is still ACTIVE, or reports a successful DECLINE; in those two cases
     * the fields stay as they were and only the status and in-flight flag change. The listener is
     * notified in every case as long as it is still reachable.
     */
    @SuppressWarnings("unchecked")
    private void handleSuccessfulPostRequest(FastPassResponse response, IFeedCellPostResponseListener callback) {
        _postRequestInFlight = false;
        _postResponseStatus = response.getResponseStatus();
        FastPassFeedItem hydratedFeedItem = response.getFastPassFeedItem();
        if (!(response.getResponseStatus() == FastPassResponse.ResponseStatus.FAILURE
                && hydratedFeedItem._offerStatus == FastPassFeedItem.OfferStatus.ACTIVE._value)
                && !(response.getResponseStatus() == FastPassResponse.ResponseStatus.SUCCESS
                && response.getRequestType() == RequestType.DECLINE)) {
            // Hydrate the fields of this FeedItem with the ones from the response item
            final List<Field> subclassFields = new ArrayList<>();
            // Both this class's and FeedItem's declared fields are gathered because
            // getDeclaredFields does not return inherited ones; fields declared in
            // AbstractFeedItem are therefore never copied.
            Collections.addAll(subclassFields, FastPassFeedItem.class.getDeclaredFields());
            Collections.addAll(subclassFields, FeedItem.class.getDeclaredFields());
            for (Field field : subclassFields) {
                // Only annotated fields are copied, minus these exclusions: the offered
                // appointment is kept after an ACCEPT, and the existing appointment CSN and new
                // accessible text are always kept from this instance. Example: after a successful
                // ACCEPT, header, details, status and existing appointment come from the response,
                // while the offered appointment and CSN stay.
                if (field.isAnnotationPresent(SerializedName.class)
                        && !(field.getName().equals("_offeredAppointment") && response.getRequestType() == RequestType.ACCEPT)
                        && !(field.getName().equals("_existingAppointmentCsn"))
                        && !(field.getName().equals("_postResponseStatus"))
                        && !(field.getName().equals("_newAccessibleText"))) {
                    try {
                        // setAccessible is required because the copied fields include private
                        // ones.
                        field.setAccessible(true);
                        // References are copied, so after hydration this item and the response
                        // item share the same nested objects, such as VisitDisplayDetails and
                        // Action.
                        field.set(this, field.get(hydratedFeedItem));
                    } catch (IllegalAccessException e) {
                        SessionComponentAPI sessionComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
                        // A field that cannot be copied is skipped and the loop goes on; the stack
                        // trace is printed only while a patient is selected in the session
                        // component.
                        if (sessionComponent != null && sessionComponent.isPatientSelected()) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        if (callback != null) {
            // The listener receives the raw response together with this updated item.
            callback.handlePostResponse(response, this);
        }
    }
}
