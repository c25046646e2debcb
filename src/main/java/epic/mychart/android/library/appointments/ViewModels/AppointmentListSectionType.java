package epic.mychart.android.library.appointments.ViewModels;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of the appointment list, in the order they are shown, each with the class of its
 * view model. index() is the section's position in that order.
 */
public enum AppointmentListSectionType {
    PVG(VisitGuideSectionViewModel.class),
    OFFERS(OffersViewModel.class),
    INPROGRESS(InProgressViewModel.class),
    UPCOMING(UpcomingSectionViewModel.class),
    FUTURE(AppointmentListViewModel2.class),
    PAST(PastSectionViewModel.class);

    private final Class<? extends SectionViewModel> viewModelClass;

    AppointmentListSectionType(Class<? extends SectionViewModel> viewModelClass) {
        this.viewModelClass = viewModelClass;
    }

    public Class<? extends SectionViewModel> getViewModelClass() {
        return viewModelClass;
    }

    public int index() {
        return ordinal();
    }

    public static List<AppointmentListSectionType> orderedSections() {
        List<AppointmentListSectionType> sections = new ArrayList<>();
        for (AppointmentListSectionType type : values()) {
            sections.add(type);
        }
        return sections;
    }
}
