/*
 * Runs the Track My Health server calls on CustomAsyncTask, under the 2014 service namespace for
 * the session's local user, and hands the results back through small listener interfaces. Loading
 * the flowsheet list is the base call: fetching one flowsheet searches that list by episode id,
 * and fetching readings filters that flowsheet's readings by time, so both make one full
 * flowsheets request. Saving posts XML the caller already built and maps the parsed answer to full
 * success, partial completion or failure. Blank responses parse to empty lists rather than null.
 */
package epic.mychart.android.library.trackmyhealth;

import androidx.annotation.NonNull;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customobjects.WebServerResult;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.XmlParserUtil;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The server calls of Track My Health: the patient's flowsheets, one flowsheet, a page of a
 * flowsheet's readings, and saving (adding, changing or deleting) readings.
 */
final class FlowsheetRequests {

    /**
     * Pattern of the StartTime and EndTime elements buildRequest writes: date and time to the
     * second with a literal T between them and no zone.
     */
    static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * A response that parses to no flowsheets, a blank one included, goes to onEmpty instead of
     * reaching onSuccess with an empty list.
     */
    interface FlowsheetsCallback {
        void onSuccess(List<Flowsheet> flowsheets);

        void onEmpty();

        void onFailure(ServiceError error);
    }

    interface FlowsheetLoadListener {
        void onFlowsheetLoaded(Flowsheet flowsheet);

        void onFailure(ServiceError serviceError);
    }

    interface ReadingsResponseListener {
        void onReadingsLoaded(GetReadingsResponse response);

        void onFailure(ServiceError error);
    }

    /**
     * onSuccess when every reading was saved, onCompleted when the server saved some of them,
     * onFailure when it saved none or the call failed.
     */
    interface SaveRequestListener {
        void onSuccess();

        void onFailure(ServiceError serviceError);

        void onCompleted();
    }

    private FlowsheetRequests() {
    }

    /**
     * Loads the patient's flowsheets (the active and the completed ones).
     */
    static void loadFlowsheets(final FlowsheetsCallback callback) {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String xml) {
                // parseFlowsheets returns an empty list, never null, for blank XML or an unparsed
                // result, so those cases land in onEmpty.
                List<Flowsheet> flowsheets = parseFlowsheets(xml);
                if (flowsheets.isEmpty()) {
                    callback.onEmpty();
                } else {
                    callback.onSuccess(flowsheets);
                }
            }

            @Override
            public void onError(ServiceError error) {
                callback.onFailure(error);
            }
        });
        task.setNamespace(CustomAsyncTask.Namespace.MyChart_2014_Service);
        // Every optional argument is null and buildRequest leaves null elements out, so the body
        // is a bare GetFlowsheetsRequest element.
        task.executeRequest("flowsheets", buildRequest("GetFlowsheetsRequest", null, null, null), Session.getLocalUserIndex());
    }

    /**
     * Loads one flowsheet by its episode; a flowsheet the patient does not have is a failure.
     */
    static void getFlowsheet(final String episodeId, final FlowsheetLoadListener listener) {
        loadFlowsheets(new FlowsheetsCallback() {
            @Override
            public void onSuccess(List<Flowsheet> flowsheets) {
                // The first flowsheet with a matching episode id is reported and the loop ends; no
                // match, like an empty list, ends in a failure carrying a plain ServiceError.
                for (Flowsheet flowsheet : flowsheets) {
                    if (StringUtils.equalsNullable(flowsheet.getEpisodeId(), episodeId)) {
                        listener.onFlowsheetLoaded(flowsheet);
                        return;
                    }
                }
                listener.onFailure(new ServiceError());
            }

            @Override
            public void onEmpty() {
                listener.onFailure(new ServiceError());
            }

            @Override
            public void onFailure(ServiceError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Loads the readings of a flowsheet taken between two times, oldest first, as one page: the
     * server lists a flowsheet's readings with the flowsheet, so they are taken from there.
     */
    static void getReadings(final String episodeId, final Date startDate, final Date endDate, final ReadingsResponseListener listener) {
        getFlowsheet(episodeId, new FlowsheetLoadListener() {
            @Override
            public void onFlowsheetLoaded(Flowsheet flowsheet) {
                // Readings without a time are always kept; the others must fall within the bounds,
                // both ends inclusive, and a null bound leaves that side open. A reading taken
                // exactly at endDate is kept, since after() is false for equal times.
                List<FlowsheetReading> page = new ArrayList<>();
                for (FlowsheetReading reading : flowsheet.getReadings()) {
                    Date taken = reading.getInstantTaken();
                    if (taken == null || ((startDate == null || !taken.before(startDate)) && (endDate == null || !taken.after(endDate)))) {
                        page.add(reading);
                    }
                }
                // A page built this way has no more-readings flag and a null next end time, so a
                // caller paging on those values stops here.
                listener.onReadingsLoaded(new GetReadingsResponse(page));
            }

            @Override
            public void onFailure(ServiceError serviceError) {
                listener.onFailure(serviceError);
            }
        });
    }

    /**
     * Sends readings the entry form built (an AddReadingsRequest).
     */
    static void saveReadings(String requestXml, final SaveRequestListener listener) {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String xml) {
                // The success check comes first: no AddReadingsResponse parsed, or success false,
                // is a failure even when partial is set; success with partial goes to onCompleted,
                // otherwise onSuccess.
                SaveResult result = XmlParserUtil.parseObject(xml, "AddReadingsResponse", SaveResult.class);
                if (result == null || !result.success) {
                    listener.onFailure(new ServiceError());
                } else if (result.partial) {
                    listener.onCompleted();
                } else {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(ServiceError error) {
                listener.onFailure(error);
            }
        });
        task.setNamespace(CustomAsyncTask.Namespace.MyChart_2014_Service);
        task.executeRequest("flowsheets/addreadings", requestXml, Session.getLocalUserIndex());
    }

    @NonNull
    static List<Flowsheet> parseFlowsheets(String xml) {
        List<Flowsheet> flowsheets = new ArrayList<>();
        if (StringUtils.isBlankText(xml)) {
            return flowsheets;
        }
        // Only Flowsheet elements become items; a null result or null item list leaves the list
        // empty.
        WebServerResult<Flowsheet> result = XmlParserUtil.parseList(xml, "Flowsheet", Flowsheet.class);
        if (result != null && result.getItems() != null) {
            flowsheets.addAll(result.getItems());
        }
        return flowsheets;
    }

    /**
     * Writes the element with EpisodeID, StartTime and EndTime children in that order, each only
     * when its argument is non-null. If the builder throws IOException, an empty string is
     * returned and becomes the request body.
     */
    private static String buildRequest(String element, String episodeId, Date startDate, Date endDate) {
        try {
            XmlRequestBuilder builder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2014_Service);
            builder.startDocument();
            builder.startElement(element);
            if (episodeId != null) {
                builder.writeElement("EpisodeID", episodeId);
            }
            if (startDate != null) {
                builder.writeElement("StartTime", DateUtil.formatDate(startDate, DATE_PATTERN));
            }
            if (endDate != null) {
                builder.writeElement("EndTime", DateUtil.formatDate(endDate, DATE_PATTERN));
            }
            builder.endElement(element);
            builder.endDocument();
            return builder.toString();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The answer to a save: whether it worked, and whether only some readings were saved.
     */
    public static class SaveResult implements epic.mychart.android.library.custominterfaces.MutablePatient {
        /**
         * Both flags start false, so a response without a success element counts as a failure and
         * one without a partial flag as complete.
         */
        boolean success;
        boolean partial;

        @Override
        public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
            int event = parser.next();
            while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
                if (event == XmlPullParser.START_TAG) {
                    // Names are lower-cased before matching, so Success and SUCCESS both match,
                    // and both IsPartial and Partial set the partial flag.
                    String name = StringUtils.toLowerCaseUs(XmlParserUtil.getTagName(parser));
                    if ("success".equals(name)) {
                        // Boolean.parseBoolean gives true only for "true" in any case; text such
                        // as 1 or yes gives false.
                        success = Boolean.parseBoolean(parser.nextText().trim());
                    } else if ("ispartial".equals(name) || "partial".equals(name)) {
                        partial = Boolean.parseBoolean(parser.nextText().trim());
                    }
                }
                // Advancing at the end of every pass, including after nextText, moves past the
                // element just read until isInsideElement reports the end tag.
                event = parser.next();
            }
        }
    }
}
