/*
 * Waits for the guest dashboard's most-used services list to fill, finds the row titled "COVID-19
 * screening results", taps it, and checks that the main activity then starts a view intent for the
 * English results URL.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.items.NewsViewHolder;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * The COVID-19 screening results link (I-5) among the dashboard's most-used services, which the
 * backend replacement lists for the home page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class ScreeningResultsLinkTest {

    /** A guest's tap on the service opens the English results page in the browser. */
    @Test
    public void theServiceOpensTheResultsPageInTheBrowser() throws Exception {
        HomeScreens screens = new HomeScreens();
        RecyclerView services = screens.find(DHAHomeFragment.class).mUsedServiceListRC;
        // The list is filled asynchronously, so await keeps polling while this returns null, until
        // an adapter with at least one item is set.
        LocalAdapterServer.await(() -> services.getAdapter() != null && services.getAdapter().getItemCount() > 0 ? Boolean.TRUE : null);
        // Laying out binds the view holders; without it findViewHolderForAdapterPosition has no
        // rows to return.
        HomeScreens.layOut(services);
        int row = 0;
        // Scans from the top, so the matching row must be among those laid out for the loop to
        // reach it.
        while (!"COVID-19 screening results".equals(((NewsViewHolder) services.findViewHolderForAdapterPosition(row)).txtName.getText().toString())) {
            row++;
        }
        HomeScreens.tap(services, row);

        // Robolectric records each intent the activity starts, and this takes the next one in
        // order.
        Intent browser = shadowOf(screens.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(ServiceEndpoints.covid19ScreeningResultsEnURL, browser.getDataString());
    }
}
