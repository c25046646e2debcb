package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.PatientServiceFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * Issue 17's jobs through the screens the patient-services dashboard (home pager page 1) opens,
 * with the seeded user signed in on the login screen against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class PatientServicesScreensTest {

    private PatientScreens app;

    @Before
    public void setUp() throws Exception {
        app = new PatientScreens();
    }

    /** D-1: after signing in, the dashboard shows the user's own card and the latest lab result. */
    @Test
    public void theDashboardShowsTheUsersCardAndLabResult() throws Exception {
        View dashboard = app.find(PatientServiceFragment.class).requireView();
        RecyclerView labs = dashboard.findViewById(R.id.labresultRc);

        assertTrue(PatientScreens.until(() -> labs.getAdapter().getItemCount() > 0));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.login_loginHealthCard).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.non_loginHealthCard).getVisibility());
        assertEquals(PatientScreens.OWN_CARD, ((TextView) dashboard.findViewById(R.id.cardNumberText)).getText().toString());
        assertEquals(1, labs.getAdapter().getItemCount());
    }
}
