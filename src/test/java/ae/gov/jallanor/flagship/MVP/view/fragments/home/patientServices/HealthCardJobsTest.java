package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.ZoomImageFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.PatientServiceFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * Issue 18 jobs D-2 and D-3, the digital health card and its renewal, through the screens the
 * patient-services dashboard opens for the seeded user (health card 1234567), against the
 * backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class HealthCardJobsTest {

    private PatientScreens app;

    @Before
    public void setUp() throws Exception {
        app = new PatientScreens();
    }

    /**
     * D-2: the dashboard's card opens the digital health card with the holder's details from the
     * server; a tap zooms the card as it is drawn, and "download" makes a PDF of it.
     */
    @Test
    public void healthCardShowsZoomsAndMakesAPdf() throws Exception {
        app.find(PatientServiceFragment.class).requireView().findViewById(2131296990).performClick();
        assertTrue(PatientScreens.until(() -> app.find(PSHealthCardFragment.class) != null));
        PSHealthCardFragment card = app.find(PSHealthCardFragment.class);
        PatientScreens.idle(1);
        assertEquals("Ahmed Saeed", card.tvName.getText().toString());
        assertEquals("AS", card.nameInitialsTextview.getText().toString());
        assertEquals(PatientScreens.OWN_CARD, card.tvHealthCardNumber.getText().toString());
        assertEquals("2027-04-11", card.tvHealthCardExpirty.getText().toString());

        card.healthCardView.performClick();
        assertTrue(PatientScreens.until(() -> app.find(ZoomImageFragment.class) != null));
        ZoomImageFragment zoom = app.find(ZoomImageFragment.class);
        assertTrue(((android.widget.ImageView) zoom.requireView().findViewById(R.id.zi_imageView)).getDrawable() instanceof BitmapDrawable);
        DashboardNavigator.getInstance(app.main).popFragment();
        PatientScreens.idle(2);

        card.requireView().findViewById(2131297042).performClick();
        assertTrue(PatientScreens.until(() -> app.find(PDFViewerFragment.class) != null));
        String pdf = app.find(PDFViewerFragment.class).requireArguments().getString("image_id");
        assertNotNull(pdf);
        assertTrue(pdf, new File(pdf).length() > 0);
    }
}
