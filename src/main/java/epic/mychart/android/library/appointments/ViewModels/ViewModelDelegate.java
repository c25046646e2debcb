package epic.mychart.android.library.appointments.ViewModels;

/**
 * The receiver of the events of a {@link SectionViewModel.Section}.
 */
public interface ViewModelDelegate extends SectionDelegate {
}
