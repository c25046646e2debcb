package epic.mychart.android.library.appointments.ViewModels;

/**
 * The copay payment flow shown from an appointment's details.
 */
public final class CopayWorkflowViewModel {

    private CopayWorkflowViewModel() {
    }

    public interface Listener {
        void onDismiss();
    }
}
