package epic.mychart.android.library.appointments.ViewModels;

import java.util.List;

import epic.mychart.android.library.springboard.CustomFeature;
import epic.mychart.android.library.springboard.FeatureArgument;

/**
 * The patient's profile steps before a visit (features of the portal the patient is asked to
 * open).
 */
public final class PatientProfile {

    private PatientProfile() {
    }

    public interface Listener {
        void onLaunchFeature(CustomFeature feature, List<FeatureArgument> arguments);
    }
}
