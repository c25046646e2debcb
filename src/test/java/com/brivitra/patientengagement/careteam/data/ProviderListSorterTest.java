/*
 * Feeds a small set of providers, parsed from JSON, into ProviderListSorter and checks the lists
 * it derives. The sorter splits the providers into visible, other and pinned lists. Featured
 * providers are ordered first by priority. Turning on "show all" then widens the visible list.
 */
package com.brivitra.patientengagement.careteam.data;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The encounter care team's list rules: featured providers first by priority, providers added by
 * location tracking and grouped ones kept apart, those not shown by default only on "show all",
 * providers in the room pinned.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderListSorterTest {

    @Test
    public void encounterProvidersAreSplitFilteredAndSorted() {
        // Each entry turns on one rule: two featured with priorities, one added by RTLS, one in a
        // group, one not shown by default, and one marked as there now.
        CareTeamProvider[] providers = new Gson().fromJson("["
                + "{\"Name\":\"Ali\",\"IsShownByDefault\":true},"
                + "{\"Name\":\"Badr\",\"IsShownByDefault\":true,\"IsFeatured\":true,\"FeaturePriority\":2},"
                + "{\"Name\":\"Dana\",\"IsShownByDefault\":true,\"IsFeatured\":true,\"FeaturePriority\":1},"
                + "{\"Name\":\"Eman\",\"IsShownByDefault\":true,\"WasAddedViaRTLS\":true},"
                + "{\"Name\":\"Fadi\",\"ProviderGroup\":\"Nursing\"},"
                + "{\"Name\":\"Hala\"},"
                + "{\"Name\":\"Omar\",\"IsShownByDefault\":true,\"IsThereNow\":true}]", CareTeamProvider[].class);

        ProviderListSorter sorter = new ProviderListSorter(RuntimeEnvironment.getApplication(), providers);

        // Dana (priority 1) comes before Badr (priority 2), then Ali and Omar; Eman, Fadi and Hala
        // are left out.
        assertEquals(List.of("Dana", "Badr", "Ali", "Omar"), names(sorter.getVisibleItems()));
        // Eman, added by RTLS, and Fadi, who has a ProviderGroup, go to the other list instead of
        // the visible one.
        assertEquals(List.of("Eman", "Fadi"), names(sorter.getOtherItems()));
        // Omar, the only one marked IsThereNow, is pinned and also stays in the visible list.
        assertEquals(List.of("Omar"), names(sorter.getPinnedItems()));
        // Fadi is the only entry with a ProviderGroup, and he alone makes this true.
        assertEquals(true, sorter.hasGroupedItems());

        sorter.setShowAll(true);
        // Only Hala, not shown by default, joins, placed between Ali and Omar; the order of the
        // rest is unchanged.
        assertEquals(List.of("Dana", "Badr", "Ali", "Hala", "Omar"), names(sorter.getVisibleItems()));
    }

    private static List<String> names(List<CareTeamListItem> items) {
        List<String> names = new ArrayList<>();
        for (CareTeamListItem item : items) {
            names.add(item.getName());
        }
        return names;
    }
}
