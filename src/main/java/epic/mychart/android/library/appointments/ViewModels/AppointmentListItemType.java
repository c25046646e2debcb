package epic.mychart.android.library.appointments.ViewModels;

import android.view.View;

import epic.mychart.android.library.appointments.Views.AppointmentListRowView;
import epic.mychart.android.library.appointments.Views.VisitGuideItemView;
import epic.mychart.android.library.common.viewmodels.SectionHeaderViewModel;
import epic.mychart.android.library.shared.Views.SectionHeaderView;

/**
 * The kinds of rows of the appointment list, each with the view class that shows it. intValue()
 * is the row's view type in the list's adapter.
 */
public enum AppointmentListItemType {
    SECTION_HEADER(SectionHeaderView.class),
    VISIT_GUIDE(VisitGuideItemView.class),
    APPOINTMENT(AppointmentListRowView.class),
    FOOTER_SPACER(AppointmentListRowView.class);

    private final Class<? extends View> viewClass;

    AppointmentListItemType(Class<? extends View> viewClass) {
        this.viewClass = viewClass;
    }

    public Class<? extends View> getViewClass() {
        return viewClass;
    }

    public int intValue() {
        return ordinal();
    }

    /**
     * The type with that view type, or null.
     */
    public static AppointmentListItemType get(int viewType) {
        AppointmentListItemType[] types = values();
        return viewType >= 0 && viewType < types.length ? types[viewType] : null;
    }

    /**
     * The row type that shows the view model, or null for no view model.
     */
    public static AppointmentListItemType typeForItemViewModel(AppointmentListItemViewModel viewModel) {
        if (viewModel == null) {
            return null;
        }
        if (viewModel instanceof SectionHeaderViewModel) {
            return SECTION_HEADER;
        }
        if (viewModel instanceof VisitGuideItemViewModel) {
            return VISIT_GUIDE;
        }
        if (viewModel instanceof SpacerItemViewModel) {
            return FOOTER_SPACER;
        }
        return APPOINTMENT;
    }
}
