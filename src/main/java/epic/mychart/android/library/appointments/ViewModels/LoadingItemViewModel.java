package epic.mychart.android.library.appointments.ViewModels;

/**
 * A row showing that the section is loading.
 */
public class LoadingItemViewModel implements ListItemViewModel {
}
