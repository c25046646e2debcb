/*
 * Opens the health summary through the springboard intent on the immunizations tab and lays out
 * its ViewPager so it creates page fragments. Each page fragment is then found by type, and the
 * test waits for its data from the local server. One test makes the screenings call fail by
 * swapping the request source through reflection, then restores it. Another binds AllergyAdapter
 * rows directly, using hand-built allergies, to check the external marker.
 */
package epic.mychart.android.library.healthsummary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import epic.mychart.android.library.R;
import epic.mychart.android.library.messages.LibrarySession;
import epic.mychart.android.library.screenings.ScreeningsRequestSource;
import epic.mychart.android.library.screenings.ScreeningsRequestSourceHolder;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.springboard.SpringboardFeatureEntry;

/**
 * The health summary as the springboard opens it, against the portal server replacement: the
 * immunizations page (opened by its tab) lists the patient's screenings and vaccines with the
 * dates given, and still lists the vaccines when the screenings request fails; the allergies page
 * lists the allergies, and marks as external only those from an outside organization.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthSummaryTest {

    @Rule
    public final LibrarySession session = new LibrarySession();

    @Test
    public void allergiesAndImmunizationsShown() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = SpringboardFeatureEntry.getFeatureIntent(context, BaseFeatureType.HEALTH_SUMMARY);
        assertNotNull(intent);
        // The tab is passed as the type's URL query parameter, so the pager starts on
        // immunizations.
        intent.putExtra(HealthSummaryActivity.EXTRA_TAB, HealthSummaryType.Immunizations.getURLQueryParameter());
        HealthSummaryActivity activity = Robolectric.buildActivity(HealthSummaryActivity.class, intent).setup().get();
        // The page list decides which pages the pager has, and its indices are used below to
        // switch pages.
        List<HealthSummaryType> pages = activity.getPageTypes();
        assertTrue(pages.contains(HealthSummaryType.Immunizations));
        assertTrue(pages.contains(HealthSummaryType.Allergies));
        ViewPager pager = activity.findViewById(R.id.wp_health_summary_pager);
        // Without a measure and layout pass the pager adds no page fragments, so find would wait
        // in vain.
        layOut(pager);

        ImmunizationsFragment immunizations = find(activity, ImmunizationsFragment.class);
        assertTrue("immunizations loaded", LibrarySession.await(() -> immunizations.getImmunizations() != null));
        List<String> vaccines = new ArrayList<>();
        for (Immunization immunization : immunizations.getImmunizations()) {
            vaccines.add(immunization.getName());
        }
        assertTrue(vaccines.contains("COVID-19 vaccine (mRNA)"));
        assertTrue(vaccines.contains("Influenza"));
        // Every COVID entry must carry three dates; the other vaccines' dates are not checked.
        for (Immunization immunization : immunizations.getImmunizations()) {
            if (immunization.getName().startsWith("COVID")) {
                assertEquals(3, immunization.getDates().size());
            }
        }
        // The list is built once the screenings came too: the two screenings, then the two vaccines.
        assertTrue("the list is built", LibrarySession.await(() -> immunizations.getItems() != null && !immunizations.getItems().isEmpty()));
        // The four items are the two screenings at indices 0 and 1, followed by the two vaccines
        // at 2 and 3, so index 2 is the first Immunization.
        assertEquals(4, immunizations.getItems().size());
        assertEquals("Tuberculosis screening", ((Screening) immunizations.getItems().get(0)).getTitle());
        assertEquals(Screening.ScreeningStatus.NotStarted, ((Screening) immunizations.getItems().get(0)).getStatus());
        assertTrue(immunizations.getItems().get(2) instanceof Immunization);

        // The pager moves to the allergies page and is laid out again so that page's fragment gets
        // created.
        pager.setCurrentItem(pages.indexOf(HealthSummaryType.Allergies));
        layOut(pager);
        AllergiesFragment allergies = find(activity, AllergiesFragment.class);
        assertTrue("allergies loaded", LibrarySession.await(() -> allergies.getItems() != null && !allergies.getItems().isEmpty()));
        List<String> names = new ArrayList<>();
        for (Allergy allergy : allergies.getItems()) {
            names.add(allergy.getName());
        }
        assertTrue(names.contains("Penicillin"));
        assertTrue(names.contains("Peanuts"));
    }

    @Test
    public void immunizationsShownWhenScreeningsFail() throws Exception {
        // The field named instance is replaced by reflection with a source that builds the normal
        // request and then points its URL at NoSuchCall on the local server, so only the
        // screenings call fails.
        Field holder = ScreeningsRequestSourceHolder.class.getDeclaredField("instance");
        holder.setAccessible(true);
        ScreeningsRequestSource screenings = ScreeningsRequestSourceHolder.getInstance();
        holder.set(null, (ScreeningsRequestSource) patient -> screenings.buildRequest(patient).setUrl(session.server.url() + "NoSuchCall"));
        try {
            Intent intent = SpringboardFeatureEntry.getFeatureIntent(RuntimeEnvironment.getApplication(), BaseFeatureType.HEALTH_SUMMARY);
            intent.putExtra(HealthSummaryActivity.EXTRA_TAB, HealthSummaryType.Immunizations.getURLQueryParameter());
            HealthSummaryActivity activity = Robolectric.buildActivity(HealthSummaryActivity.class, intent).setup().get();
            layOut(activity.findViewById(R.id.wp_health_summary_pager));
            ImmunizationsFragment immunizations = find(activity, ImmunizationsFragment.class);
            assertTrue("the list is built", LibrarySession.await(() -> immunizations.getItems() != null && !immunizations.getItems().isEmpty()));
            // Two items are the two vaccines alone: the list is still built when the screenings
            // fail, just without screening rows.
            assertEquals(2, immunizations.getItems().size());
        } finally {
            // The original source is restored in finally, so later tests get it back even if an
            // assertion failed.
            holder.set(null, screenings);
        }
    }

    @Test
    public void onlyOutsideAllergiesMarkedExternal() {
        // An activity built by Robolectric serves as the context the adapter inflates rows with.
        Context context = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Allergy own = new Allergy();
        // The third constructor argument is false for the clinic's own allergy and true for the
        // outside one.
        own.setOrgInfo(Collections.singletonList(new OrganizationInfo("1001", "Own clinic", false)));
        Allergy outside = new Allergy();
        outside.setOrgInfo(Collections.singletonList(new OrganizationInfo("2002", "Other clinic", true)));
        // The server replacement sends no organization with an allergy: it is the patient's own.
        AllergyAdapter adapter = new AllergyAdapter(context, Arrays.asList(own, outside, new Allergy()));
        // Each row gets a fresh holder, made with view type 0 and a throwaway FrameLayout parent.
        // Only row 1, the outside allergy, must show the external text; row 0 and the
        // organization-less row 2 must hide it with GONE.
        for (int row = 0; row < 3; row++) {
            HealthSummaryViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(cell, row);
            assertEquals(row == 1 ? View.VISIBLE : View.GONE, cell.itemView.findViewById(R.id.wp_external_data_text).getVisibility());
        }
    }

    /**
     * Measures and lays out the pager as a phone screen would, so it makes its pages.
     */
    private static void layOut(ViewPager pager) {
        // Exact 1080 by 1920 specs give the pager a fixed, phone-sized frame.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
    }

    private static <F extends Fragment> F find(HealthSummaryActivity activity, Class<F> type) {
        // The await result is ignored: if the fragment never appears, the loop below finds nothing
        // and the AssertionError names the missing type.
        LibrarySession.await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    return true;
                }
            }
            return false;
        });
        // The first fragment of the type, in the manager's order, is returned.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
