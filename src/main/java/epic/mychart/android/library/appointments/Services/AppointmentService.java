package epic.mychart.android.library.appointments.Services;

import android.os.Handler;
import android.os.Looper;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.AvsPdf;
import epic.mychart.android.library.appointments.Models.Offer;
import epic.mychart.android.library.appointments.Models.PastAppointment;
import epic.mychart.android.library.appointments.Models.SchedulingType;
import epic.mychart.android.library.appointments.Models.WaitListEntry;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.sharedmodel.IncrementalLoadingTracker;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.WebRequest;

/**
 * The appointment calls of the portal's web services (legacy XML services): the patient's
 * upcoming and past appointments, one appointment's details, the after-visit summary, cancelling,
 * confirming, the wait list and its offers, and the visit guide. Also the rules built on the
 * patient's security points: which of these features are on and how an appointment can be
 * changed.
 */
public final class AppointmentService {

    /** Upcoming appointments and wait list entries. */
    static final String UPCOMING_SERVICE = "appointments/upcoming";
    /** Past appointments. */
    static final String PAST_SERVICE = "appointments/past";
    /** One appointment's details. */
    static final String DETAILS_SERVICE = "visits/visitdetails";
    /** Cancels an appointment. */
    static final String CANCEL_SERVICE = "appointments/cancel";
    /** Confirms an appointment. */
    static final String CONFIRM_SERVICE = "appointments/confirm";
    /** Adds to or removes from the wait list. */
    static final String WAIT_LIST_SERVICE = "appointments/updatewaitlist";
    /** Accepts or declines a wait list offer. */
    static final String OFFER_SERVICE = "appointments/respondtooffer";
    /** The patient's visit guide (a PDF built on request). */
    static final String VISIT_GUIDE_SERVICE = "appointments/visitguide";
    /** The after-visit summary PDF of a past appointment. */
    static final String AVS_PDF_PATH = "visitsummary/pdf";

    private static final CustomAsyncTask.Namespace NAMESPACE = CustomAsyncTask.Namespace.MyChart_2014_Service;

    /** Appointments from the last loads, by CSN, for details opened without a forced refresh. */
    private static final Map<String, Appointment> sAppointmentCache = new HashMap<>();

    private AppointmentService() {
    }

    // region listeners

    /** How an appointment can be cancelled. */
    public enum AppointmentCancellationType {
        /** Cancelled at once in the app. */
        DIRECT,
        /** A request to cancel is sent to the clinic. */
        REQUEST,
        /** The patient has to call the clinic. */
        CALL,
        /** It can't be cancelled. */
        NONE
    }

    /** Which changes an appointment allows. */
    public enum CancelRescheduleAvailability {
        NONE,
        CANCEL,
        RESCHEDULE,
        CANCEL_RESCHEDULE
    }

    /** The change the patient asked for. */
    public enum ChangeAppointmentType {
        CANCEL,
        RESCHEDULE
    }

    /** A change of the patient's place on the wait list. */
    public enum WaitListUpdateAction {
        ADD,
        REMOVE
    }

    public interface AppointmentListener {
        void onAppointmentLoaded(Appointment appointment);

        void onFailure(ServiceError error);
    }

    public interface PastAppointmentListener {
        void onSuccess(PastAppointment pastAppointment);

        void onFailure(ServiceError error);
    }

    public interface PastAppointmentsListener {
        /**
         * @param token the token of the next page; blank when this was the last
         */
        void onSuccess(List<Appointment> appointments, String token);

        void onFailure(ServiceError error);
    }

    public interface IncrementalAppointmentsListener {
        void onSuccess(List<Appointment> appointments, List<IncrementalLoadingTracker> trackers, List<OrganizationInfo> organizations, boolean hasMoreApptsToLoad);

        void onFailure(ServiceError error);
    }

    public interface UpcomingAppointmentsListener {
        void onSuccess(UpcomingAppointmentsResult result, List<OrganizationInfo> procedureList);

        void onFailure(ServiceError error);
    }

    public interface RespondToOfferListener {
        void onSuccess(RespondToOfferResponse result);

        void onFailure(ServiceError error);
    }

    public interface OfferResponseListener {
        void onResponse(RespondToOfferResponse response);

        void onFailure(ServiceError error);
    }

    public interface WaitListUpdateListener {
        void onAdded();

        void onUpdateFailed(ServiceError error);

        void onRemoved();

        void onRemoveFailed(ServiceError error);
    }

    public interface ConfirmAppointmentCallback {
        void onSuccess();

        void onFailure(ServiceError error);
    }

    public interface CancelAppointmentCallback {
        void onCancelled();

        void onFailure(ServiceError error);
    }

    public interface VisitGuideCallback {
        void onVisitGuideResponse(GetVisitGuideResponse response);

        void onVisitGuideError(ServiceError serviceError);
    }

    // endregion

    // region rules

    /**
     * The time appointments are compared with (now).
     */
    public static Date getCurrentTime() {
        return new Date();
    }

    /** The appointments feature: upcoming or past appointments may be seen. */
    public static boolean isFeatureEnabled() {
        return isUpcomingAppointmentsEnabled() || isPastAppointmentsEnabled();
    }

    public static boolean isUpcomingAppointmentsEnabled() {
        return Session.hasCurrentPatientFlag("APPTREVIEW");
    }

    public static boolean isPastAppointmentsEnabled() {
        return Session.hasCurrentPatientFlag("RECENTAPPTS") || Session.hasCurrentPatientFlag("RECENTVISITS");
    }

    /**
     * Scheduling is on when the patient may make appointments in some way.
     */
    public static boolean isSchedulingAvailable() {
        return getSchedulingType() != SchedulingType.NONE;
    }

    /**
     * MOBSCHED: the app's own scheduling screens; MAKEAPPT or APPTSCHEDULE alone: the server's
     * scheduling web page; neither: none.
     */
    public static SchedulingType getSchedulingType() {
        if (Session.hasCurrentPatientFlag("MOBSCHED")) {
            return SchedulingType.NATIVE;
        }
        if (Session.hasCurrentPatientFlag("MAKEAPPT") || Session.hasCurrentPatientFlag("APPTSCHEDULE")) {
            return SchedulingType.WEB;
        }
        return SchedulingType.NONE;
    }

    /**
     * A cancelled, past or read-only-ish appointment can't be changed; otherwise cancelling
     * (directly or by request) and rescheduling follow the appointment's flags.
     */
    public static CancelRescheduleAvailability getCancelRescheduleAvailability(Appointment appointment) {
        if (appointment == null || appointment.isCanceled()) {
            return CancelRescheduleAvailability.NONE;
        }
        boolean cancel = appointment.canCancelDirect() || appointment.canCancel();
        boolean reschedule = appointment.canReschedule();
        if (cancel && reschedule) {
            return CancelRescheduleAvailability.CANCEL_RESCHEDULE;
        }
        if (cancel) {
            return CancelRescheduleAvailability.CANCEL;
        }
        if (reschedule) {
            return CancelRescheduleAvailability.RESCHEDULE;
        }
        return CancelRescheduleAvailability.NONE;
    }

    /**
     * Direct cancelling wins over a request; an appointment that allows neither can be cancelled by
     * calling when it has a contact number.
     */
    public static AppointmentCancellationType getCancellationType(Appointment appointment) {
        if (appointment == null || appointment.isCanceled()) {
            return AppointmentCancellationType.NONE;
        }
        if (appointment.canCancelDirect()) {
            return AppointmentCancellationType.DIRECT;
        }
        if (appointment.canCancel()) {
            return AppointmentCancellationType.REQUEST;
        }
        if (appointment.hasContactNumber()) {
            return AppointmentCancellationType.CALL;
        }
        return AppointmentCancellationType.NONE;
    }

    /**
     * Keeps the offers of the entries on the appointments they refer to, so that an appointment's
     * details show its active offer.
     */
    public static void processWaitListEntries(List<WaitListEntry> waitListEntries) {
        if (waitListEntries == null) {
            return;
        }
        synchronized (sAppointmentCache) {
            for (WaitListEntry entry : waitListEntries) {
                if (entry == null || entry.getAutoWaitListAppointment() == null) {
                    continue;
                }
                Appointment appointment = sAppointmentCache.get(entry.getAutoWaitListAppointment().getCsn());
                if (appointment != null) {
                    appointment.setWaitListEntry(entry);
                }
            }
        }
    }

    // endregion

    // region requests

    public static void getUpcomingAppointments(final UpcomingAppointmentsListener listener) {
        send(UPCOMING_SERVICE, request("GetAppointmentsRequest", null), new Answer() {
            @Override
            void onAnswer(String xml) throws XmlPullParserException, IOException {
                List<Appointment> appointments = new ArrayList<>();
                List<WaitListEntry> entries = new ArrayList<>();
                XmlPullParser xpp = newParser(xml);
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String tag = xpp.getName();
                        if ("Appointment".equalsIgnoreCase(tag)) {
                            Appointment appointment = new Appointment();
                            appointment.readFromXml(xpp, tag);
                            appointments.add(appointment);
                        } else if ("WaitListEntry".equalsIgnoreCase(tag)) {
                            WaitListEntry entry = new WaitListEntry();
                            entry.readFromXml(xpp, tag);
                            entries.add(entry);
                        }
                    }
                    eventType = xpp.next();
                }
                remember(appointments);
                processWaitListEntries(entries);
                listener.onSuccess(new UpcomingAppointmentsResult(appointments, entries), new ArrayList<OrganizationInfo>());
            }

            @Override
            void onError(ServiceError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Loads a page of past appointments. The server answers all of them at once, so the next page
     * token is always blank.
     */
    public static void getPastAppointments(String paginationToken, final PastAppointmentsListener listener) {
        send(PAST_SERVICE, request("GetAppointmentsRequest", "PaginationToken", paginationToken), new Answer() {
            @Override
            void onAnswer(String xml) throws XmlPullParserException, IOException {
                List<Appointment> appointments = parseAppointments(xml);
                remember(appointments);
                listener.onSuccess(appointments, readElement(xml, "PaginationToken"));
            }

            @Override
            void onError(ServiceError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Loads past appointments for the organizations still to be loaded. The patient's own
     * organization answers all of them at once, so no tracker stays open.
     */
    public static void getPastAppointmentsIncremental(List<IncrementalLoadingTracker> trackers, final IncrementalAppointmentsListener listener) {
        send(PAST_SERVICE, request("GetAppointmentsRequest", null), new Answer() {
            @Override
            void onAnswer(String xml) throws XmlPullParserException, IOException {
                List<Appointment> appointments = parseAppointments(xml);
                remember(appointments);
                listener.onSuccess(appointments, new ArrayList<IncrementalLoadingTracker>(), new ArrayList<OrganizationInfo>(), false);
            }

            @Override
            void onError(ServiceError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Loads one appointment. Without forceRefresh an appointment from the last list load is used.
     */
    public static void getAppointment(final String csn, boolean forceRefresh, OrganizationInfo organizationInfo, final AppointmentListener listener) {
        if (!forceRefresh) {
            Appointment cached;
            synchronized (sAppointmentCache) {
                cached = sAppointmentCache.get(csn);
            }
            if (cached != null) {
                listener.onAppointmentLoaded(cached);
                return;
            }
        }
        send(DETAILS_SERVICE, request("GetVisitDetailsRequest", "CSN", csn), new Answer() {
            @Override
            void onAnswer(String xml) throws XmlPullParserException, IOException {
                List<Appointment> appointments = parseAppointments(xml);
                Appointment appointment = appointments.isEmpty() ? new Appointment() : appointments.get(0);
                remember(appointments);
                listener.onAppointmentLoaded(appointment);
            }

            @Override
            void onError(ServiceError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Loads a past appointment's details and, when it has one, its after-visit summary PDF.
     *
     * @param appointmentId the appointment's id (its date text in the list); used when no CSN is
     *                      given
     * @param orgId         the organization of an external appointment (unused for the
     *                      patient's own organization)
     */
    public static void getPastAppointment(String appointmentId, String csn, OrganizationInfo organizationInfo, String orgId,
                                          final PastAppointmentListener listener) {
        final String id = csn != null ? csn : appointmentId;
        send(DETAILS_SERVICE, request("GetVisitDetailsRequest", "CSN", id), new Answer() {
            @Override
            void onAnswer(String xml) throws XmlPullParserException, IOException {
                final PastAppointment pastAppointment = PastAppointment.fromXml(newParser(xml));
                if (!pastAppointment.hasPdfSnapshot()) {
                    listener.onSuccess(pastAppointment);
                    return;
                }
                fetchBytes(AVS_PDF_PATH + "?CSN=" + encode(pastAppointment.getCsn() != null ? pastAppointment.getCsn() : id), new BytesCallback() {
                    @Override
                    public void onBytes(byte[] bytes) {
                        pastAppointment.addAvsPdf(new AvsPdf(null, bytes));
                        listener.onSuccess(pastAppointment);
                    }

                    @Override
                    public void onError(ServiceError error) {
                        // The details are shown without the PDF.
                        listener.onSuccess(pastAppointment);
                    }
                });
            }

            @Override
            void onError(ServiceError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Cancels an appointment. The server's Success element tells whether it was cancelled.
     *
     * @param comments why the patient cancels (may be empty)
     */
    public static void cancelAppointment(final Appointment appointment, String comments, final CancelAppointmentCallback callback) {
        send(CANCEL_SERVICE, request("CancelAppointmentRequest", "CSN", appointment.getCsn(), "Comments", comments == null ? "" : comments), new Answer() {
            @Override
            void onAnswer(String xml) throws XmlPullParserException, IOException {
                if (Boolean.parseBoolean(readElement(xml, "Success"))) {
                    appointment.setIsCanceled(true);
                    callback.onCancelled();
                } else {
                    ServiceError error = new ServiceError();
                    error.setResponse(xml, false);
                    callback.onFailure(error);
                }
            }

            @Override
            void onError(ServiceError error) {
                callback.onFailure(error);
            }
        });
    }

    public static void confirmAppointment(final Appointment appointment, final ConfirmAppointmentCallback callback) {
        send(CONFIRM_SERVICE, request("ConfirmAppointmentRequest", "CSN", appointment.getCsn()), new Answer() {
            @Override
            void onAnswer(String xml) {
                String success = readElement(xml, "Success");
                if (success == null || Boolean.parseBoolean(success)) {
                    callback.onSuccess();
                } else {
                    ServiceError error = new ServiceError();
                    error.setResponse(xml, false);
                    callback.onFailure(error);
                }
            }

            @Override
            void onError(ServiceError error) {
                callback.onFailure(error);
            }
        });
    }

    public static void updateWaitList(Appointment appointment, final WaitListUpdateAction action, final WaitListUpdateListener listener) {
        send(WAIT_LIST_SERVICE, request("UpdateWaitListRequest", "CSN", appointment.getCsn(), "Action", action.name()), new Answer() {
            @Override
            void onAnswer(String xml) {
                String success = readElement(xml, "Success");
                boolean ok = success == null || Boolean.parseBoolean(success);
                ServiceError error = null;
                if (!ok) {
                    error = new ServiceError();
                    error.setResponse(xml, false);
                }
                if (action == WaitListUpdateAction.ADD) {
                    if (ok) {
                        listener.onAdded();
                    } else {
                        listener.onUpdateFailed(error);
                    }
                } else if (ok) {
                    listener.onRemoved();
                } else {
                    listener.onRemoveFailed(error);
                }
            }

            @Override
            void onError(ServiceError error) {
                if (action == WaitListUpdateAction.ADD) {
                    listener.onUpdateFailed(error);
                } else {
                    listener.onRemoveFailed(error);
                }
            }
        });
    }

    /**
     * Accepts or declines a wait list offer; the answer comes as a {@link RespondToOfferResponse}.
     */
    public static void respondToOffer(WaitListEntry waitListEntry, boolean accept, final RespondToOfferListener listener) {
        respond(waitListEntry, accept, new OfferResponseListener() {
            @Override
            public void onResponse(RespondToOfferResponse response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(ServiceError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * The same as {@link #respondToOffer}, for the appointment details screen.
     */
    public static void respondToWaitListOffer(WaitListEntry waitListEntry, boolean accept, OfferResponseListener listener) {
        respond(waitListEntry, accept, listener);
    }

    private static void respond(final WaitListEntry waitListEntry, final boolean accept, final OfferResponseListener listener) {
        Offer offer = waitListEntry == null ? null : waitListEntry.getOffer();
        String offerId = offer == null ? null : offer.getId();
        send(OFFER_SERVICE, request("RespondToOfferRequest", "OfferID", offerId, "Accept", String.valueOf(accept)), new Answer() {
            @Override
            void onAnswer(String xml) throws XmlPullParserException, IOException {
                RespondToOfferResponse response = new RespondToOfferResponse();
                response.parse(newParser(xml), "RespondToOfferResponse");
                if (response.getStatus() == RespondToOfferResponse.OfferResponseStatus.Success && waitListEntry != null
                        && waitListEntry.getOffer() != null) {
                    waitListEntry.getOffer().setStatus(accept ? Offer.OfferStatus.Accepted : Offer.OfferStatus.Declined);
                }
                listener.onResponse(response);
            }

            @Override
            void onError(ServiceError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Asks for the patient's visit guide. While the server builds it the answer's status is
     * INPROGRESS and the caller asks again.
     */
    public static void getVisitGuide(final VisitGuideCallback callback) {
        send(VISIT_GUIDE_SERVICE, request("GetVisitGuideRequest", null), new Answer() {
            @Override
            void onAnswer(String xml) throws XmlPullParserException, IOException {
                GetVisitGuideResponse response = new GetVisitGuideResponse();
                response.parse(newParser(xml), "GetVisitGuideResponse");
                callback.onVisitGuideResponse(response);
            }

            @Override
            void onError(ServiceError error) {
                callback.onVisitGuideError(error);
            }
        });
    }

    // endregion

    // region transport

    /**
     * What to do with a service's answer. A failure to read the answer counts as an error.
     */
    private abstract static class Answer {
        abstract void onAnswer(String xml) throws XmlPullParserException, IOException;

        abstract void onError(ServiceError error);
    }

    interface BytesCallback {
        void onBytes(byte[] bytes);

        void onError(ServiceError error);
    }

    private static void remember(List<Appointment> appointments) {
        synchronized (sAppointmentCache) {
            for (Appointment appointment : appointments) {
                if (appointment.getCsn() != null) {
                    sAppointmentCache.put(appointment.getCsn(), appointment);
                }
            }
        }
    }

    /**
     * Builds a request body: the root element in the service namespace with the given
     * name/value pairs as child elements (a null value is sent empty; a null pair list sends only
     * the patient index).
     */
    static String request(String root, String... namesAndValues) {
        StringBuilder body = new StringBuilder();
        body.append('<').append(root).append(" xmlns=\"").append(NAMESPACE.getUrn()).append("\">");
        element(body, "PatientIndex", String.valueOf(Session.getLocalUserIndex()));
        if (namesAndValues != null) {
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                element(body, namesAndValues[i], namesAndValues[i + 1]);
            }
        }
        body.append("</").append(root).append('>');
        return body.toString();
    }

    private static void element(StringBuilder body, String name, String value) {
        body.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    private static void send(String service, String body, final Answer answer) {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String xml) {
                try {
                    answer.onAnswer(xml);
                } catch (XmlPullParserException | IOException | RuntimeException e) {
                    answer.onError(new ServiceError(e));
                }
            }

            @Override
            public void onError(ServiceError error) {
                answer.onError(error);
            }
        });
        task.setNamespace(NAMESPACE);
        try {
            task.executeRequest(service, body, Session.getLocalUserIndex());
        } catch (Exception e) {
            answer.onError(new ServiceError(e));
        }
    }

    static XmlPullParser newParser(String xml) throws XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new StringReader(xml == null ? "" : xml));
        return xpp;
    }

    static List<Appointment> parseAppointments(String xml) throws XmlPullParserException, IOException {
        List<Appointment> appointments = new ArrayList<>();
        XmlPullParser xpp = newParser(xml);
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && "Appointment".equalsIgnoreCase(xpp.getName())) {
                Appointment appointment = new Appointment();
                appointment.readFromXml(xpp, xpp.getName());
                appointments.add(appointment);
            }
            eventType = xpp.next();
        }
        return appointments;
    }

    /**
     * The text of the first element of that name, or null.
     */
    static String readElement(String xml, String name) {
        try {
            XmlPullParser xpp = newParser(xml);
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && name.equalsIgnoreCase(xpp.getName())) {
                    return xpp.nextText();
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException | IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Fetches a binary answer (a PDF) from the portal server with the session's authorization, off
     * the main thread; the callback runs on the main thread.
     */
    static void fetchBytes(final String path, final BytesCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    String server = MyChartManager.getUrlForWebServices();
                    if (server == null) {
                        throw new IOException("No server");
                    }
                    if (!server.endsWith("/")) {
                        server += "/";
                    }
                    connection = (HttpURLConnection) new URL(server + path).openConnection();
                    String authorization = WebRequest.getAuthorizationHeader();
                    if (authorization != null) {
                        connection.setRequestProperty("Authorization", authorization);
                    }
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException(String.format(Locale.US, "HTTP %d for %s", code, path));
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    final byte[] bytes = out.toByteArray();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBytes(bytes);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new ServiceError(e instanceof IOException ? (IOException) e : new IOException(e)));
                        }
                    });
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "appointment-pdf").start();
    }

    // endregion
}
