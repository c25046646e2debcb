package epic.mychart.android.library.appointments.ViewModels;

/**
 * The "more appointments" row at the end of a section: tapping it shows the section's other
 * appointments.
 */
public class MoreAppointmentsItemViewModel implements ListItemViewModel {

    /**
     * Told when the row's appointments should be shown.
     */
    public interface MoreItemsListener {
        void onItemsChanged(MoreAppointmentsItemViewModel moreAppointmentsItem);
    }

    private final MoreItemsListener listener;

    public MoreAppointmentsItemViewModel(MoreItemsListener listener) {
        this.listener = listener;
    }

    public void showMore() {
        if (listener != null) {
            listener.onItemsChanged(this);
        }
    }
}
