/*
 * Shows the hospital-stay schedule fragment from HappeningSoonComponent in a plain activity. It
 * waits for the adapter to fill from the test server, then reads every row's text and checks that
 * day headings come before their events.
 */
package com.brivitra.patientengagement.happeningsoon;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.BedsideContext;
import com.brivitra.patientengagement.testing.PortalPatientSession;
import com.brivitra.patientengagement.testing.PortalSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The schedule screen of a hospital stay, as HappeningSoonComponent opens it: it loads the
 * encounter's events from the portal web server and lists them under their days.
 */
@RunWith(RobolectricTestRunner.class)
public class HappeningSoonScreenTest {
    @Rule
    public final PortalSession session = new PortalSession();

    @Test
    public void theScheduleScreenListsTheEventsByDay() {
        BedsideContext encounter = session.currentEncounter();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new HappeningSoonComponent().getDetailFragment(encounter);
        // commitNow attaches the fragment at once, so requireView() below already has a view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.wp_happening_soon_list);
        assertNotNull(list);
        // The adapter may be set only after loading, so both its presence and a nonzero count are
        // awaited.
        PortalPatientSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Holders are created and bound here instead of reading laid-out children, so rows
            // beyond the visible area are read too.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            // Every row type is read through android.R.id.text1, headings and events alike.
            rows.add(((TextView) holder.itemView.findViewById(android.R.id.text1)).getText().toString());
        }
        assertTrue(rows.toString(), rows.containsAll(List.of("Today", "Blood draw", "Chest X-ray", "Tomorrow", "Physiotherapy")));
        // Index order shows each heading comes before the event listed under it.
        assertTrue(rows.indexOf("Today") < rows.indexOf("Blood draw"));
        assertTrue(rows.indexOf("Tomorrow") < rows.indexOf("Physiotherapy"));
    }
}
