/*
 * Lists the sections of an appointment's details in declaration order, each naming the view model
 * class to make for it. getSectionViewClass picks the banner view for the video section and one
 * shared view for every other section. shouldDisplaySection decides from the section input whether
 * a section appears, mostly by asking the matching view model's static check.
 */
package epic.mychart.android.library.appointments.ViewModels;

import android.view.View;

import epic.mychart.android.library.appointments.Views.FutureDetailsSectionView;
import epic.mychart.android.library.appointments.Views.VideoVisitBannerView;

/**
 * The sections of an appointment's details, each with its view model class and when it is shown.
 */
public enum FutureDetailsSectionType {
    VIDEO_VISIT(VideoVisitBannerViewModel.class),
    WAIT_LIST_OFFER(WaitListOfferSectionViewModel.class),
    DETAILS(AppointmentDetailsViewModel.class),
    TIME_AND_WAIT_LIST(TimeAndWaitListViewModel.class),
    BARCODE(CheckInBarcodeViewModel.class),
    GET_READY(GetReadyViewModel.class),
    LOCATION(AppointmentLocationViewModel.class);

    private final Class<? extends AppointmentViewModel2> sectionViewModelClass;

    FutureDetailsSectionType(Class<? extends AppointmentViewModel2> sectionViewModelClass) {
        this.sectionViewModelClass = sectionViewModelClass;
    }

    /**
     * The view class of the section (made with a Context).
     */
    public Class<? extends View> getSectionViewClass() {
        return this == VIDEO_VISIT ? VideoVisitBannerView.class : FutureDetailsSectionView.class;
    }

    public Class<? extends AppointmentViewModel2> getSectionViewModelClass() {
        return sectionViewModelClass;
    }

    public boolean shouldDisplaySection(SectionInput input) {
        switch (this) {
            case VIDEO_VISIT:
                // Shown only for telemedicine appointments.
                return input.appointment.isTelemedicine();
            case WAIT_LIST_OFFER:
                // The null check comes first, so an appointment with no wait list entry never
                // reaches the offer check.
                return input.appointment.getWaitListEntry() != null
                        && WaitListOfferViewModel.isOfferActive(new AppointmentData(input.appointment));
            case BARCODE:
                return CheckInBarcodeViewModel.shouldShowBarcode(input);
            case GET_READY:
                return GetReadyViewModel.hasGetReadyItems(new AppointmentDetailsData(input.appointment, input.hasLocationAccess));
            case LOCATION:
                return AppointmentLocationViewModel.shouldShowLocation(input);
            // DETAILS and TIME_AND_WAIT_LIST reach this branch and are always shown.
            default:
                return true;
        }
    }
}
