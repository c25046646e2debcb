package epic.mychart.android.library.healthsummary;

import androidx.fragment.app.Fragment;

import epic.mychart.android.library.utilities.Session;

import java.util.Arrays;
import java.util.List;

/**
 * The pages of the health summary, each shown when the patient holds its security point: the
 * page's fragment and the name a link uses for it ("tab=...").
 */
public enum HealthSummaryType {
    HealthIssues("healthissues", "HEALTHISSUES"),
    Allergies("allergies", "ALLERGIES"),
    Immunizations("immunizations", "IMMUNIZATIONS");

    private final String urlQueryParameter;
    private final String securityPoint;

    HealthSummaryType(String urlQueryParameter, String securityPoint) {
        this.urlQueryParameter = urlQueryParameter;
        this.securityPoint = securityPoint;
    }

    public String getURLQueryParameter() {
        return urlQueryParameter;
    }

    public String getSecurityPoint() {
        return securityPoint;
    }

    /**
     * Whether the current person (the selected patient, or the logged-in user) may see the page.
     */
    public boolean isEnabled() {
        return Session.hasPersonFlag(securityPoint, Session.getCurrentPerson());
    }

    public Fragment makeFragment() {
        switch (this) {
            case Allergies:
                return new AllergiesFragment();
            case Immunizations:
                return new ImmunizationsFragment();
            case HealthIssues:
            default:
                return new HealthIssueFragment();
        }
    }

    /**
     * The pages in the order they are shown. With the community (other organizations' data), the
     * allergies come first, as the organizations' shared record leads with them.
     */
    public static List<HealthSummaryType> getOrderedValues(boolean showCommunity) {
        if (showCommunity) {
            return Arrays.asList(Allergies, HealthIssues, Immunizations);
        }
        return Arrays.asList(HealthIssues, Allergies, Immunizations);
    }

    /**
     * The page a link names, or null for a name no page has.
     */
    public static HealthSummaryType fromURLQueryParameter(String name) {
        for (HealthSummaryType type : values()) {
            if (type.urlQueryParameter.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
