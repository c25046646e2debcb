/*
 * Hosts the health summary pager, with one page for each health summary type the current person
 * may see. Community data, checked against a session feature, changes the page order. A tab named
 * in the intent picks the first page shown. The tab comes either from its own extra or from a
 * "tab" query parameter carried with the intent.
 */
package epic.mychart.android.library.healthsummary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import epic.mychart.android.library.R;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The health summary: pages of the patient's health issues, allergies and immunizations (those
 * the patient may see). A link may name the page to open with "tab".
 */
public class HealthSummaryActivity extends AppCompatActivity {

    /**
     * Key of the parcelable list of query parameters, from which a "tab" entry is read.
     */
    static final String EXTRA_QUERY_PARAMETERS = "queryparameters";
    public static final String EXTRA_TAB = "HealthSummaryActivity#tab";

    private ViewPager pager;
    /**
     * The shown types, in pager order; filled once in onCreate.
     */
    private final List<HealthSummaryType> pageTypes = new ArrayList<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, HealthSummaryActivity.class);
    }

    /**
     * Opens the health summary at one page.
     */
    public static Intent createIntent(Context context, HealthSummaryType tab) {
        Intent intent = createIntent(context);
        intent.putExtra(EXTRA_TAB, tab.getURLQueryParameter());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(BaseFeatureType.HEALTH_SUMMARY.getName(this));
        setContentView(R.layout.wp_health_summary_activity);
        pager = findViewById(R.id.wp_health_summary_pager);
        boolean showCommunity = Session.hasFeature2017(epic.mychart.android.library.general.AuthenticateResponse.Available2017Features.H2G_ENABLED);
        // With community data and every page enabled the order is Allergies, HealthIssues,
        // Immunizations; disabled types are dropped.
        for (HealthSummaryType type : HealthSummaryType.getOrderedValues(showCommunity)) {
            if (type.isEnabled()) {
                pageTypes.add(type);
            }
        }
        pager.setAdapter(new HealthSummaryPagerAdapter(getSupportFragmentManager(), showCommunity));
        HealthSummaryType tab = readTab(getIntent());
        // A tab the person may not see, or one no type matches, is ignored, so the pager stays on
        // its first page. For "immunizations" with Allergies disabled, the pages are HealthIssues
        // and Immunizations, and index 1 is chosen.
        if (tab != null && pageTypes.contains(tab)) {
            pager.setCurrentItem(pageTypes.indexOf(tab));
        }
    }

    /**
     * The pages shown, in order.
     */
    List<HealthSummaryType> getPageTypes() {
        return pageTypes;
    }

    static HealthSummaryType readTab(Intent intent) {
        // The explicit extra wins; query parameters are read only when it is absent.
        String tab = intent.getStringExtra(EXTRA_TAB);
        if (tab == null) {
            ArrayList<Parameter> parameters = intent.getParcelableArrayListExtra(EXTRA_QUERY_PARAMETERS);
            if (parameters != null) {
                for (Parameter parameter : parameters) {
                    // The name is matched ignoring case, and the scan does not stop at the first
                    // match, so a later "tab" parameter overrides an earlier one.
                    if ("tab".equalsIgnoreCase(parameter.getName())) {
                        tab = parameter.getValue();
                    }
                }
            }
        }
        return tab == null ? null : HealthSummaryType.fromURLQueryParameter(tab);
    }
}
