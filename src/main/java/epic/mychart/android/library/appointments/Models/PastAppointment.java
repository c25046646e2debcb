/*
 * Builds a past appointment and its visit summary from one XML answer. fromXml walks every element
 * to the end of the document. It sends the Appointment element to the inherited readFromXml and
 * fills the summary lists and fields from the other elements, using small readers that each stop
 * at their own end tag. Where a summary field is missing, the getters fall back to the inherited
 * appointment data, such as the visit type name, the admission date and the organization.
 * getSectionTypes decides which summary parts have content and lists them in SectionType order.
 */
package epic.mychart.android.library.appointments.Models;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import epic.mychart.android.library.medications.Medication;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.sharedmodel.Provider;

/**
 * A past appointment with its visit summary: reasons for the visit, diagnoses, instructions,
 * vital signs and the after-visit summary PDFs. It is read from a visit-details answer: the
 * Appointment element gives the appointment, the other elements the summary.
 */
public class PastAppointment extends Appointment {

    /**
     * The parts of the visit summary, in the order they are shown.
     */
    public enum SectionType {
        /**
         * The declaration order is the display order, and getSectionTypes adds sections in this
         * order.
         */
        ReasonForVisit,
        Diagnosis,
        PatientInstructions,
        FollowUp,
        Medications,
        Vitals
    }

    /**
     * A visit type name, shown as is.
     */
    public static class VisitType {
        private final String name;

        public VisitType(String name) {
            this.name = name;
        }

        /**
         * A null name is shown as an empty string; the context is not used.
         */
        public String getDisplayString(Context context) {
            return name == null ? "" : name;
        }
    }

    /**
     * These final lists are filled in place, and the getters return the same lists, so changes
     * made by callers show up here.
     */
    private final List<String> reasonsForVisit = new ArrayList<>();
    private final List<String> diagnoses = new ArrayList<>();
    private final List<Medication> medications = new ArrayList<>();
    private final List<AvsPdf> avsPdfs = new ArrayList<>();
    private final List<OrganizationInfo> organizations = new ArrayList<>();
    private String followUpInstructions;
    private String visitTypeName;
    private String admissionVisitTypeName;
    private String departmentName;
    private Date admissionDate;
    private Date visitDate;
    private boolean admission;
    private boolean dateOnly;
    private boolean websiteOnly;
    private boolean detailRestricted;
    private boolean pdfSnapshot;
    /**
     * Starts with an empty object rather than null, so getVitals returns an object with no values
     * when the answer has no Vitals element.
     */
    private Vitals vitals = new Vitals();
    private OrganizationInfo organizationInfo;

    public PastAppointment() {
        super();
    }

    /**
     * Reads a visit-details answer from its start to the end of the document.
     */
    public static PastAppointment fromXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
        PastAppointment pastAppointment = new PastAppointment();
        // Starts from the current event instead of calling next, so when the parser sits on the
        // document's first tag, that tag is examined too.
        int eventType = xpp.getEventType();
        // Tags are matched at any depth. The children of an unlisted element are still visited, so
        // a matching name nested inside it is read as well.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String tag = xpp.getName();
                switch (tag.toLowerCase(Locale.US)) {
                    case "appointment":
                        pastAppointment.readAppointment(xpp, tag);
                        break;
                    case "diagnoses":
                        // Each Diagnoses element adds to the same list, so repeated elements
                        // accumulate instead of replacing earlier ones.
                        readStrings(xpp, tag, pastAppointment.diagnoses);
                        break;
                    case "reasonsforvisit":
                    case "visitreasons":
                        readStrings(xpp, tag, pastAppointment.reasonsForVisit);
                        break;
                    case "followupinstructions":
                    case "followupinstruction":
                        pastAppointment.followUpInstructions = xpp.nextText();
                        break;
                    case "vitals":
                        // A fresh Vitals object replaces the earlier one, so only the last Vitals
                        // element counts.
                        Vitals readVitals = new Vitals();
                        readVitals.readFromXml(xpp, tag);
                        pastAppointment.vitals = readVitals;
                        break;
                    case "admissiondate":
                        pastAppointment.admissionDate = WaitListEntry.parseDate(xpp.nextText());
                        break;
                    case "isadmission":
                        pastAppointment.admission = Boolean.parseBoolean(xpp.nextText().trim());
                        break;
                    case "iswebsiteonly":
                        pastAppointment.websiteOnly = Boolean.parseBoolean(xpp.nextText().trim());
                        break;
                    case "isdetailrestricted":
                        pastAppointment.detailRestricted = Boolean.parseBoolean(xpp.nextText().trim());
                        break;
                    // Each AvsPdf element is appended as it is read, without the data check that
                    // addAvsPdf applies.
                    case "avspdf":
                        AvsPdf pdf = new AvsPdf();
                        pdf.readFromXml(xpp, tag);
                        pastAppointment.avsPdfs.add(pdf);
                        break;
                    default:
                        break;
                }
            }
            eventType = xpp.next();
        }
        return pastAppointment;
    }

    /**
     * Reads the Appointment element: the fields of an appointment, plus what the summary header
     * shows (visit type, department, date).
     */
    private void readAppointment(XmlPullParser xpp, String tag) throws XmlPullParserException, IOException {
        // Runs the inherited reader first so the primary department is set before its name is
        // copied.
        readFromXml(xpp, tag);
        if (getPrimaryDepartment() != null) {
            departmentName = getPrimaryDepartment().getName();
        }
    }

    /**
     * Collects the trimmed text of every child element into the given list and skips blank ones:
     * children " Flu " and "" give ["Flu"]. Expects the parser on the parent's start tag and stops
     * at its end tag.
     */
    private static void readStrings(XmlPullParser xpp, String parentTag, List<String> into) throws XmlPullParserException, IOException {
        int eventType = xpp.next();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parentTag.equalsIgnoreCase(xpp.getName()))) {
            if (eventType == XmlPullParser.START_TAG) {
                String text = xpp.nextText();
                if (text != null && !text.trim().isEmpty()) {
                    into.add(text.trim());
                }
            }
            eventType = xpp.next();
        }
    }

    /**
     * The summary sections that have something to show.
     */
    public List<SectionType> getSectionTypes() {
        // For example, with only the diagnosis "Flu" and a pulse of "72", the result is
        // [Diagnosis, Vitals]. Text made only of spaces does not count as content.
        List<SectionType> sections = new ArrayList<>();
        if (!reasonsForVisit.isEmpty()) {
            sections.add(SectionType.ReasonForVisit);
        }
        if (!diagnoses.isEmpty()) {
            sections.add(SectionType.Diagnosis);
        }
        String instructions = getPatientInstructions();
        if (instructions != null && !instructions.trim().isEmpty()) {
            sections.add(SectionType.PatientInstructions);
        }
        if (followUpInstructions != null && !followUpInstructions.trim().isEmpty()) {
            sections.add(SectionType.FollowUp);
        }
        if (!medications.isEmpty()) {
            sections.add(SectionType.Medications);
        }
        if (vitals != null && vitals.hasData()) {
            sections.add(SectionType.Vitals);
        }
        return sections;
    }

    public List<String> getReasonsForVisit() {
        return reasonsForVisit;
    }

    public List<String> getDiagnoses() {
        return diagnoses;
    }

    public String getFollowUpInstructions() {
        return followUpInstructions;
    }

    public List<Medication> getMedications() {
        return medications;
    }

    public Vitals getVitals() {
        return vitals;
    }

    public boolean isAdmission() {
        return admission;
    }

    /**
     * Falls back from the admission visit type name to the visit type name, and then to the
     * inherited category name.
     */
    public VisitType getAdmissionVisitType() {
        return new VisitType(admissionVisitTypeName != null ? admissionVisitTypeName : visitTypeNameOrTitle());
    }

    public VisitType getVisitType() {
        return new VisitType(visitTypeNameOrTitle());
    }

    private String visitTypeNameOrTitle() {
        return visitTypeName != null ? visitTypeName : getCategoryName();
    }

    public Provider getProvider() {
        return getPrimaryProvider();
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public Date getAdmissionDate() {
        // Uses the appointment's own date when no AdmissionDate element was read.
        return admissionDate != null ? admissionDate : getDate();
    }

    /**
     * True when the appointment has a date but no time.
     */
    public boolean isDateOnly() {
        // Also true when the inherited appointment reports no time.
        return dateOnly || isTimeNull();
    }

    public boolean isWebsiteOnly() {
        return websiteOnly;
    }

    public boolean isDetailRestricted() {
        return detailRestricted;
    }

    public OrganizationInfo getOrganizationInfo() {
        return organizationInfo != null ? organizationInfo : getPrimaryOrgInfo();
    }

    /**
     * A non-null value is also passed to the inherited setOrgInfo. Null only clears the local
     * value, so getOrganizationInfo goes back to getPrimaryOrgInfo.
     */
    public void setOrganizationInfo(OrganizationInfo organizationInfo) {
        this.organizationInfo = organizationInfo;
        if (organizationInfo != null) {
            setOrgInfo(organizationInfo);
        }
    }

    public OrganizationInfo getOrganization() {
        // Never returns null: when no organization is found, a new empty OrganizationInfo is
        // created on each call.
        OrganizationInfo info = getOrganizationInfo();
        return info != null ? info : new OrganizationInfo();
    }

    public List<OrganizationInfo> getOrganizations() {
        List<OrganizationInfo> list = getOrgInfoList();
        // Prefers the inherited list when it has entries; otherwise the local list is returned.
        return list != null && !list.isEmpty() ? list : organizations;
    }

    public List<AvsPdf> getAvsPdfs() {
        return avsPdfs;
    }

    public void addAvsPdf(AvsPdf pdf) {
        // Ignores a null PDF and any PDF whose getPdfData is null.
        if (pdf != null && pdf.getPdfData() != null) {
            avsPdfs.add(pdf);
        }
    }
}
