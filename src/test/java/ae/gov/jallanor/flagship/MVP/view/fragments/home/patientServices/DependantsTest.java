package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.DeleteDependantFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPMrnFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.PatientServiceFragment;
import ae.gov.jallanor.flagship.MVP.view.items.DependantItemHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * Part D, the dependants, through the screens the patient-services dashboard opens, against the
 * backend replacement (stubs/mfp-server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class DependantsTest {

    /** The names in the dependants list as shown. */
    private static String listed(PSDependantsListFragment list) {
        if (list.getView() == null) {
            return "";
        }
        RecyclerView rows = list.getView().findViewById(R.id.recycleView);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.append(((DependantItemHolder) rows.getChildViewHolder(rows.getChildAt(i))).titleText.getText()).append(';');
        }
        return names.toString();
    }

    /**
     * The dependants list, adding a dependant and removing them, from the list
     * the navigator shows over the patient-services dashboard: the health card number and year of
     * birth with consent send a code to the dependant's mobile; the code links them and the list
     * shows them; confirming their removal takes them off the list and off the server.
     */
    @Test
    public void aDependantAddedByOtpIsListedThenRemoved() throws Exception {
        Screens screens = Screens.start(true);
        // The list starts from the dependants the dashboard loaded.
        screens.await(() -> PatientServicesManager.getInstance(screens.main).getDependentsList());
        PSDependantsListFragment list = addMariam(screens, screens.show(PSDependantsListFragment.Factory.newInstance(0, "")));
        int shown = list.getAdapter().getItemCount();

        HomeScreens.tap(list.getView().findViewById(R.id.recycleView), Arrays.asList(listed(list).split(";")).indexOf("Mariam Ali"));
        DeleteDependantFragment delete = screens.await(DeleteDependantFragment.class);
        delete.getView().findViewById(R.id.correct_button).performClick();
        screens.await(() -> list.getAdapter().getItemCount() < shown ? Boolean.TRUE : null);
        assertEquals(String.valueOf(shown - 1), list.dependanatsize.getText().toString());
        assertFalse(listed(list).contains("Mariam Ali"));
        // Loaded again from the server, the list no longer has them.
        DashboardNavigator.getInstance(screens.main).refresh();
        screens.idle();
        assertFalse(listed(list).contains("Mariam Ali"));
        assertEquals(shown - 1, list.getAdapter().getItemCount());
    }

    /**
     * Adding and removing a dependant on the patient-services page: a dependant added, then removed, on the list the
     * page's "My family" opens joins, then leaves, the page's family strip (the page's own entry,
     * the user, the dependants); Back from the list shows the page again.
     */
    @Test
    public void aDependantAddedOrRemovedChangesTheFamilyOnThePatientServicesPage() throws Exception {
        Screens screens = Screens.start(true);
        PatientServiceFragment page = screens.await(PatientServiceFragment.class);
        RecyclerView family = page.requireView().findViewById(R.id.dependentsRc);
        assertNotNull(screens.await(() -> family.getAdapter().getItemCount() == 3 ? family : null));

        HomeScreens.click(page.requireView().findViewById(R.id.familyTextView));
        PSDependantsListFragment list = addMariam(screens, screens.await(PSDependantsListFragment.class));
        assertNotNull(screens.await(() -> family.getAdapter().getItemCount() == 4 ? family : null));
        HomeScreens.tap(list.getView().findViewById(R.id.recycleView), Arrays.asList(listed(list).split(";")).indexOf("Mariam Ali"));
        screens.await(DeleteDependantFragment.class).getView().findViewById(R.id.correct_button).performClick();
        assertNotNull(screens.await(() -> family.getAdapter().getItemCount() == 3 ? family : null));

        screens.main.onBackPressed();
        screens.idle();
        assertNull(HomeScreens.find(screens.main.getSupportFragmentManager(), PSDependantsListFragment.class));
        assertTrue(page.isVisible());
    }

    /**
     * Adds the seed's Mariam Ali (card 2345678) on the dependants list shown: the health card
     * number and year of birth with consent send a code to her mobile, which links her; the list
     * that shows her.
     */
    private static PSDependantsListFragment addMariam(Screens screens, PSDependantsListFragment list) throws Exception {
        list.getView().findViewById(R.id.submit_button).performClick();
        PSAddDependantStepOneFragment add = screens.await(PSAddDependantStepOneFragment.class);
        ((EditText) add.getView().findViewById(R.id.hcEditText)).setText("2345678");
        ((EditText) add.getView().findViewById(R.id.yobEditText)).setText("1988");
        ((CheckBox) add.getView().findViewById(R.id.checkbox)).setChecked(true);
        add.getView().findViewById(R.id.submitButton).performClick();

        OTPMrnFragment otp = screens.await(OTPMrnFragment.class);
        String code = screens.server.lastOtp("mrn:2345678");
        otp.digitOne.setText(code.substring(0, 1));
        otp.digitTwo.setText(code.substring(1, 2));
        otp.digitThree.setText(code.substring(2, 3));
        otp.digitFour.setText(code.substring(3, 4));
        otp.getView().findViewById(R.id.verifyOTP_button).performClick();

        assertTrue(screens.await(() -> listed(list).contains("Mariam Ali;") ? Boolean.TRUE : null));
        // The code screen and the add screen are closed: the list is on top again.
        assertNull(screens.main.getSupportFragmentManager().findFragmentById(R.id.detailContainer));
        return list;
    }
}
