/*
 * Holds the server's answer to accepting or declining a wait list offer. parse reads the request
 * outcome from either a Success or a Status tag, the offer's new state, and a nested Appointment.
 * It hands the Appointment subtree to Appointment.readFromXml before it resumes its own loop.
 * Fields start as Failure and Unknown, so an answer missing those tags reads as a failed request
 * on an offer in an unknown state.
 */
package epic.mychart.android.library.appointments.Services;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.Offer;

/**
 * The answer to accepting or declining a wait list offer: whether the request went through, the
 * offer's state now and, for an accepted offer, the booked appointment.
 */
public class RespondToOfferResponse {

    /**
     * Whether the server carried out the response to the offer.
     */
    public enum OfferResponseStatus {
        Success,
        Failure
    }

    /**
     * Failure by default, so only an explicit success tag marks the request as carried out.
     */
    private OfferResponseStatus status = OfferResponseStatus.Failure;
    private Offer.OfferStatus offerStatus = Offer.OfferStatus.Unknown;
    private Appointment appointment;

    public RespondToOfferResponse() {
    }

    public RespondToOfferResponse(OfferResponseStatus status, Offer.OfferStatus offerStatus, Appointment appointment) {
        this.status = status;
        this.offerStatus = offerStatus;
        this.appointment = appointment;
    }

    /**
     * Reads Success/Status, OfferStatus and the Appointment up to the end of parentTag.
     */
    public void parse(XmlPullParser xpp, String parentTag) throws XmlPullParserException, IOException {
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parentTag.equalsIgnoreCase(xpp.getName()))) {
            if (eventType == XmlPullParser.START_TAG) {
                String tag = xpp.getName();
                switch (tag.toLowerCase(Locale.US)) {
                    case "success":
                        // Both this case and the Status case write the same field, so when both
                        // tags appear the one later in the document wins.
                        status = Boolean.parseBoolean(xpp.nextText().trim()) ? OfferResponseStatus.Success : OfferResponseStatus.Failure;
                        break;
                    case "status":
                        String text = xpp.nextText().trim();
                        // "Success", "TRUE" and "1" give Success; any other text, such as "0" or
                        // "yes", gives Failure.
                        status = "success".equalsIgnoreCase(text) || "true".equalsIgnoreCase(text) || "1".equals(text)
                                ? OfferResponseStatus.Success : OfferResponseStatus.Failure;
                        break;
                    case "offerstatus":
                        offerStatus = Offer.OfferStatus.fromText(xpp.nextText());
                        break;
                    case "appointment":
                        Appointment parsed = new Appointment();
                        // The tag is passed in its original case and serves as the parent tag of
                        // the nested read; a later Appointment tag replaces this one.
                        parsed.readFromXml(xpp, tag);
                        appointment = parsed;
                        break;
                    default:
                        break;
                }
            }
            eventType = xpp.next();
        }
    }

    public OfferResponseStatus getStatus() {
        return status;
    }

    public Offer.OfferStatus getOfferStatus() {
        return offerStatus;
    }

    public Appointment getAppointment() {
        return appointment;
    }
}
