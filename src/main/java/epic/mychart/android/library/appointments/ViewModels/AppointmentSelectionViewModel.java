package epic.mychart.android.library.appointments.ViewModels;

import android.content.Context;

import com.brivitra.patientengagement.core.observable.ValueProperty;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;

/**
 * The content of a dialog that lists the component appointments of a group appointment (one row
 * each) so that the patient picks one.
 *
 * @param <RowViewModelType> the view model of a row
 */
public abstract class AppointmentSelectionViewModel<RowViewModelType> {

    /**
     * The dialog's title, subtitle and rows, or that it is loading.
     */
    public static class ListResult<RowViewModelType> {
        private final List<RowViewModelType> rows = new ArrayList<>();
        private AppointmentTextProvider title;
        private AppointmentTextProvider subtitle;
        private AppointmentTextProvider header;
        private AppointmentTextProvider details;
        private boolean loading;
        private boolean multiSelect;

        public List<RowViewModelType> getRows() {
            return rows;
        }

        public void setItems(List<RowViewModelType> items) {
            rows.clear();
            if (items != null) {
                rows.addAll(items);
            }
        }

        public String getTitle(Context context) {
            AppointmentTextProvider text = title != null ? title : header;
            return text == null ? null : text.getText(context);
        }

        public String getSubtitle(Context context) {
            AppointmentTextProvider text = subtitle != null ? subtitle : details;
            return text == null ? null : text.getText(context);
        }

        public void setTitle(AppointmentTextProvider title) {
            this.title = title;
        }

        public void setSubtitle(AppointmentTextProvider subtitle) {
            this.subtitle = subtitle;
        }

        public void setHeader(AppointmentTextProvider header) {
            this.header = header;
        }

        public void setDetails(AppointmentTextProvider details) {
            this.details = details;
        }

        public boolean isLoading() {
            return loading;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        public boolean isMultiSelect() {
            return multiSelect;
        }

        public void setMultiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
        }
    }

    /** What the dialog shows. */
    public final ValueProperty<ListResult<RowViewModelType>> listState = new ValueProperty<>(null);

    /** The same property as {@link #listState}. */
    protected final ValueProperty<ListResult<RowViewModelType>> listResult = listState;

    /** The same property as {@link #listState}. */
    protected final ValueProperty<ListResult<RowViewModelType>> results = listState;

    private Appointment appointment;

    /**
     * Shows the rows of the given group appointment.
     */
    public void loadAppointment(Appointment appointment) {
        this.appointment = appointment;
        if (appointment != null) {
            loadSelection(appointment);
        }
    }

    /**
     * Shows the rows of the last appointment again (none yet: an empty, loading list).
     */
    public void reload() {
        if (appointment != null) {
            loadSelection(appointment);
        } else {
            ListResult<RowViewModelType> loadingResult = new ListResult<>();
            loadingResult.setLoading(true);
            listState.setValue(loadingResult);
        }
    }

    /**
     * Builds the rows of the group appointment and sets {@link #listState}.
     */
    public abstract void loadSelection(Appointment parentAppointment);
}
