package epic.mychart.android.library.appointments.ViewModels;

import com.brivitra.patientengagement.core.observable.ValueProperty;

/**
 * An empty row of a given height (in pixels) at the end of a list.
 */
public class SpacerItemViewModel implements AppointmentListItemViewModel {
    public final ValueProperty<Integer> height;

    public SpacerItemViewModel(int height) {
        this.height = new ValueProperty<>(height);
    }
}
