package epic.mychart.android.library.appointments.ViewModels;

/**
 * A list section that can reload its content.
 */
public interface RefreshableViewModel {
    void refresh();
}
