/*
 * Chooses, for an appointment, the ordered detail sections and get-ready items to show. Two
 * shared, immutable configurations exist: one for admission visits and one for every other
 * appointment. displayConfigurationForAppointment returns one of these two instances, so callers
 * can compare results by identity.
 */
package epic.mychart.android.library.appointments.ViewModels;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import epic.mychart.android.library.appointments.Models.Appointment;

/**
 * Which sections of an appointment's details, and which get-ready items, are shown for a kind of
 * appointment, in order. The configurations are shared, so the same kind gives the same object.
 */
public final class AppointmentDisplayConfiguration {

    /**
     * The default layout: six sections, starting with the video visit and ending with get-ready,
     * plus five get-ready items ending with the visit guide.
     */
    private static final AppointmentDisplayConfiguration STANDARD = new AppointmentDisplayConfiguration(
            Arrays.asList(FutureDetailsSectionType.VIDEO_VISIT, FutureDetailsSectionType.WAIT_LIST_OFFER, FutureDetailsSectionType.DETAILS,
                    FutureDetailsSectionType.TIME_AND_WAIT_LIST, FutureDetailsSectionType.BARCODE, FutureDetailsSectionType.GET_READY),
            Arrays.asList(GetReadyItemType.ECHECKIN, GetReadyItemType.CONFIRM, GetReadyItemType.COPAY, GetReadyItemType.PATIENT_INSTRUCTIONS,
                    GetReadyItemType.VISIT_GUIDE));

    /**
     * Admissions show only details, location and get-ready, with just eCheck-In and patient
     * instructions as get-ready items.
     */
    private static final AppointmentDisplayConfiguration ADMISSION = new AppointmentDisplayConfiguration(
            Arrays.asList(FutureDetailsSectionType.DETAILS, FutureDetailsSectionType.LOCATION, FutureDetailsSectionType.GET_READY),
            Arrays.asList(GetReadyItemType.ECHECKIN, GetReadyItemType.PATIENT_INSTRUCTIONS));

    private final List<FutureDetailsSectionType> sections;
    private final List<GetReadyItemType> getReadyItems;

    private AppointmentDisplayConfiguration(List<FutureDetailsSectionType> sections, List<GetReadyItemType> getReadyItems) {
        // The unmodifiable views make the shared lists read-only, so an attempt to add or remove
        // throws UnsupportedOperationException instead of changing what every caller sees.
        this.sections = Collections.unmodifiableList(sections);
        this.getReadyItems = Collections.unmodifiableList(getReadyItems);
    }

    public static AppointmentDisplayConfiguration displayConfigurationForAppointment(Appointment appointment) {
        // A null appointment gets STANDARD, as does any appointment that is not an admission
        // visit.
        return appointment != null && appointment.isAdmissionVisit() ? ADMISSION : STANDARD;
    }

    public List<FutureDetailsSectionType> getOrderedFutureAppointmentDetailSections() {
        return sections;
    }

    public List<GetReadyItemType> getOrderedGetReadyItems() {
        return getReadyItems;
    }
}
