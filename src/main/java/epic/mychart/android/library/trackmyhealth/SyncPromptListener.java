package epic.mychart.android.library.trackmyhealth;

/**
 * Hears the patient's answer to the prompt that offers to sync new Google Fit rows.
 */
public interface SyncPromptListener {
    void onManageConnections();

    void onNotNow();
}
