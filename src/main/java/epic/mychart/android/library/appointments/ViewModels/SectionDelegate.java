package epic.mychart.android.library.appointments.ViewModels;

/**
 * The receiver of a list section's events (set with {@link SectionViewModel#setListener}).
 */
public interface SectionDelegate {
}
