package ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalFitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * Check a medical-fitness status (I-1) from the main screen's shortcut: the form, its presenter,
 * MedicalFitnessManager and the backend replacement's applications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class MedicalFitnessStatusTest {

    private MFCheckStatusFragment form(HomeScreens screens, String reference, String date) throws Exception {
        screens.main.findViewById(R.id.nav_check_).performClick();
        MFCheckStatusFragment form = screens.await(MFCheckStatusFragment.class);
        form.referenceEditText.setText(reference);
        form.dateEditText.setText(date);
        form.getView().findViewById(R.id.btn_submt).performClick();
        return form;
    }

    /** An application found by its number and date shows its status and reason on the result screen. */
    @Test
    public void aKnownApplicationShowsItsStatus() throws Exception {
        HomeScreens screens = new HomeScreens();
        form(screens, "MF-1001", "12/04/1990");

        MFCheckStatusResultFragment result = screens.await(MFCheckStatusResultFragment.class);
        assertEquals("MF-1001", result.requestTextView.getText().toString());
        assertEquals("Fit", result.statusTextView.getText().toString());
        assertEquals("All tests normal", result.reasonValueTextView.getText().toString());
    }

    /** An unknown application number gives the code's general error, and no result screen. */
    @Test
    public void anUnknownApplicationGivesTheGeneralError() throws Exception {
        HomeScreens screens = new HomeScreens();
        form(screens, "MF-9999", "12/04/1990");

        assertTrue(HomeScreens.dialogText(), HomeScreens.awaitDialog(screens.main.getString(R.string.msg_error_general)));
        assertNull(screens.shown(MFCheckStatusResultFragment.class));
    }
}
