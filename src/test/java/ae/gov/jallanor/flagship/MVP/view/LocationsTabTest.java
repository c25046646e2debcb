package ae.gov.jallanor.flagship.MVP.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.fragments.locations.LocationsMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * The facility locations tab against the backend replacement. The Google map itself needs
 * Play services and does not draw here; the list, built from the same facilities as the markers,
 * is what is checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class LocationsTabTest {

    /** The list shows the served hospitals; the primary-care filter shows the health centres instead. */
    @Test
    public void theListShowsTheServedFacilitiesOfTheChosenType() throws Exception {
        MainActivity main = ShellScreens.start(false).main;
        LocationsMainFragment locations = (LocationsMainFragment) ShellScreens.tab(main, R.id.btnLocationTab);
        HomeScreens.click(locations.getView().findViewById(R.id.list_button));
        RecyclerView list = locations.getView().findViewById(R.id.recyclerView);

        ShellScreens.tapShown(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(ShellScreens.rowText(list, 0), ShellScreens.rowText(list, 0).contains("Rashid Hospital"));

        HomeScreens.click(locations.getView().findViewById(R.id.primary_health_layout));
        ShellScreens.tapShown(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(ShellScreens.rowText(list, 0), ShellScreens.rowText(list, 0).contains("Al Barsha Health Centre"));
        // the markers of this list use the primary-care icon
        assertEquals(R.drawable.map_icon_phc, LocationsMainFragment.getMarkerIcon("PHC"));
    }
}
