package epic.mychart.android.library.appointments.ViewModels;

/**
 * An item of a list section built by {@link SectionViewModel.Section}.
 */
public interface ListItemViewModel extends AppointmentListItemViewModel {
}
