package epic.mychart.android.library.location.callbacks;

/**
 * The host of the arrival set-up screens, told how the patient answered.
 */
public interface ArrivalCallbacks {

    /** Whether the patient agreed to arrival monitoring on the onboarding screen. */
    void onOnboardingResult(boolean agreed);

    /** Whether the permissions arrival monitoring needs were granted. */
    void onPermissionsResult(boolean granted);
}
