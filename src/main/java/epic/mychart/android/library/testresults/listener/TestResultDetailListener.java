package epic.mychart.android.library.testresults.listener;

import android.view.View;

import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.testresults.TestScan;

/**
 * What the sections of a test result's detail ask of the screen showing them.
 */
public interface TestResultDetailListener {

    /**
     * A section's header was tapped: scroll to that section.
     */
    void onSectionHeaderTapped(View headerView);

    /**
     * The patient wants to ask about the result.
     */
    void onComposeClicked();

    /**
     * Loads (or loads again) the result's detail.
     */
    void loadTestDetail();

    /**
     * A scan of the result is to be saved.
     */
    void setTestScan(TestScan scan);

    void showError(ServiceError error, boolean finishOnDismiss);

    void openUrl(String url);
}
