/*
 * Holds no state and does no work: the constructor ignores the fragment it receives, and release
 * has no body.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidDriveTestInstructionsFragment;

public class DriveTestInstructionsPresenter {
    public DriveTestInstructionsPresenter(PSCovidDriveTestInstructionsFragment fragment) {
    }

    public void release() {
    }
}
