/*
 * Static permission checks and small UI helpers for the COVID status screens. The permission
 * checks build on each other: canViewLabDetails reads the proxy's security points,
 * canViewCovidTestResults and hasVaccineAccess combine that with the section flags on CovidStatus,
 * and getCovidItemTypes, hasCovidItems and isCredentialAvailable combine those two. The prelogin
 * pair shares one reference key per patient and organization: markPreloginCovidActedUpon writes
 * under it, and canAccessPreloginCovidStatus refuses once a non-blank value is read back from it.
 * The remaining methods pick which organization to credit and set up the data source popup and the
 * warning banner view.
 */
package com.brivitra.patientengagement.infectioncontrol.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.ui.H2GDataSourceFragment;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatusState;
import com.brivitra.patientengagement.infectioncontrol.models.CovidTestResult;
import com.brivitra.patientengagement.infectioncontrol.views.BannerCardView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Infection control util methods
 */
public class InfectionControlHelper {

    /**
     * Parsed once, when the class loads, into packed ARGB ints for callers to use as view colors.
     */
    public static final int ALERT_COLOR = Color.parseColor("#D80000");
    public static final int SUCCESS_COLOR = Color.parseColor("#0F784A");

    /**
     * Only the first test result is considered. An empty list gives null. Otherwise the result's
     * own organization wins and the status-level test results organization is the fallback, so a
     * first result carrying organization X returns X even if the status names another. Both status
     * and its test result list must be non-null.
     */
    public static PEOrganizationInfo getInfectionControlOrganization(CovidStatus status) {
        CovidTestResult testResult = status.getTestResults().isEmpty() ? null : status.getTestResults().get(0);
        if (testResult == null) {
            return null;
        } else if (testResult.getOrganizationInfo() != null) {
            return testResult.getOrganizationInfo();
        } else {
            return status.getTestResultsOrganization();
        }
    }

    /**
     * Ties the acted-upon flag to one patient at one organization, with the organization first:
     * organization "O1" and patient "P7" give "CovidPreloginOnboardingActedUponKey#O1#P7". Both
     * prelogin methods build the key here, so the read and the write always use the same key.
     */
    private static String buildPreloginActedUponKey(String patientIdentifier, String organizationIdentifier) {
        return "CovidPreloginOnboardingActedUponKey#" + organizationIdentifier + "#" + patientIdentifier;
    }

    /**
     * Shows a pop up naming the organization the infection control information comes from
     * @param context The activity context
     * @param organizationInfo The organization info object for a given InfectionControl organization
     */
    @SuppressWarnings("ConstantConditions")
    public static void showInfectionControlInfoPopup(Context context, PEOrganizationInfo organizationInfo) {
        // A null context shows nothing and returns quietly.
        if (context == null) {
            return;
        }
        // The data source dialog takes a list, so the single organization is wrapped in a
        // one-element list and added as given.
        List<PEOrganizationInfo> organizations = new ArrayList<>();
        organizations.add(organizationInfo);
        String title = context.getResources().getString(R.string.wp_infection_control_information_from);
        DialogFragment h2GDataSourceFragment = H2GDataSourceFragment.newInstanceWithUpToDate(organizations, title, true, false);
        FragmentManager fragmentManager = null;
        // Only a FragmentActivity supplies a support fragment manager to host the dialog; for any
        // other context the dialog is created but not shown.
        if(context instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        if(fragmentManager != null) {
            h2GDataSourceFragment.show(fragmentManager, "h2g_pop_up");
        }
    }

    public static void setupWarningBanner(Context context, BannerCardView warningBannerView, String organizationName, String updateString, IPETheme theme) {
        final int WARNING_ICON_ID = R.drawable.warning_banner_icon;
        // The icon is loaded from the context's resources with no theme applied.
        warningBannerView.setContent(organizationName, updateString, ResourcesCompat.getDrawable(context.getResources(), WARNING_ICON_ID, null));
        warningBannerView.setupIconAx(context.getString(R.string.wp_infection_control_warning_banner_icon_accessibility_text));
        // Without a theme the banner keeps whatever colors it already had. With one, the first
        // color comes from the theme's warning background and the second from the black color
        // resource.
        if (theme != null) {
            warningBannerView.setColors(theme.getBrandedColor(context, IPETheme.BrandedColor.WARNING_BACKGROUND_COLOR), context.getResources().getColor(R.color.wp_Black));
        }
        // Made visible only after content, accessibility text and colors are in place.
        warningBannerView.setVisibility(View.VISIBLE);
    }

    /**
     * Whether the user can view lab details: they need the lab details security point and,
     * if the organization supports COVID test results, the COVID test results security point.
     */
    public static boolean canViewLabDetails(PatientContext patientContext) {
        if (patientContext == null || patientContext.getProxy() == null) {
            return false;
        }

        // Defaults to true, so organizations without the COVID test results feature require only
        // LABDETAILS. For example, with the feature on and COVIDTESTRESULTS missing, the result is
        // false even though LABDETAILS is present.
        boolean canViewCovidTestResults = true;
        if (patientContext.getOrganization() != null && patientContext.getOrganization().supportsFeature(SupportedFeature.COVID_TEST_RESULTS)) {
            canViewCovidTestResults = patientContext.getProxy().hasSecurityPoint("COVIDTESTRESULTS");
        }

        return (patientContext.getProxy().hasSecurityPoint("LABDETAILS") && canViewCovidTestResults);
    }

    /**
     * Whether the prelogin COVID status can be offered: not under proxy access, only when the feature is supported,
     * the status has completed, nothing is saved under the acted-upon key and no restricted prelogin COVID status token exists.
     */
    public static boolean canAccessPreloginCovidStatus(PatientContext patientContext, CovidStatus status) {
        // Requires non-null patientContext and status; shouldShowPreloginBanner checks both before
        // calling.
        if (patientContext.isProxyAccess()) {
            return false;
        }

        IAuthenticationComponentAPI authComp = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        IMyChartRefComponentAPI myChartRefComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        IPEOrganization organization = patientContext.getOrganization();
        Person patient = patientContext.getUser();

        // Each component, the organization and the user must be present, and the organization must
        // support the prelogin feature. Any missing piece returns false instead of failing further
        // down.
        boolean isServiceSupported = authComp != null && myChartRefComponentAPI != null && organization != null && patient != null && organization.supportsFeature(SupportedFeature.PRELOGIN_COVID_STATUS);
        if (!isServiceSupported) {
            return false;
        }

        // A loaded reference returns false before the status itself is examined.
        if (myChartRefComponentAPI.isReferenceLoaded()) {
            return false;
        }

        if (status.isPreloginEnabled() && status.getState() == CovidStatusState.Completed) {
            // Once something is saved under the acted-upon key, the prelogin status is not offered again
            String key = buildPreloginActedUponKey(patient.getIdentifier(), organization.getIdentifier());
            // The code treats a blank value read back under this key as not yet acted upon.
            String preloginActedUpon = myChartRefComponentAPI.formatReferenceText(key, false);
            if (!StringUtils.isBlankText(preloginActedUpon)) {
                return false;
            }
            // Last gate: an existing restricted token of the prelogin COVID status type also
            // suppresses the offer.
            return !authComp.hasRestrictedAccessToken(IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus, null);
        }

        // Any other state, or prelogin being disabled, ends here with false.
        return false;
    }

    public static boolean canViewCovidTestResults(CovidStatus status, PatientContext patientContext) {
        // The status must support the test section and the user must pass canViewLabDetails. The
        // section check runs first, so status must be non-null.
        boolean isTestSectionSupported = status.isTestSectionSupported();
        return isTestSectionSupported && canViewLabDetails(patientContext);
    }

    public static PEOrganizationInfo getFallbackOrganization(CovidStatus status) {
        // Returns the vaccine organization only when at least one vaccine is listed; an empty
        // vaccine list gives null whatever organization is set.
        return status.getVaccines().isEmpty() ? null : status.getVaccineOrganization();
    }

    public static void markPreloginCovidActedUpon(PatientContext patientContext) {
        // Proxy access never writes the flag, matching canAccessPreloginCovidStatus, which never
        // offers the prelogin status under proxy access.
        if (patientContext.isProxyAccess()) {
            return;
        }

        IMyChartRefComponentAPI myChartRefComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        IPEOrganization organization = patientContext.getOrganization();
        Person patient = patientContext.getUser();

        // A missing component, organization or user means nothing is saved and the method returns
        // without error.
        boolean isServiceSupported = myChartRefComponentAPI != null && organization != null && patient != null;
        if (!isServiceSupported) {
            return;
        }

        String key = buildPreloginActedUponKey(patient.getIdentifier(), organization.getIdentifier());
        // Writes "1" under the key. Any non-blank value is enough for canAccessPreloginCovidStatus
        // to stop offering the status.
        myChartRefComponentAPI.saveReference("1", key, false);
    }

    public static boolean hasVaccineAccess(CovidStatus status, PatientContext patientContext) {
        // A null context or proxy means no access. Status is not null-checked here and must be
        // non-null.
        if (patientContext == null || patientContext.getProxy() == null) {
            return false;
        }

        boolean canViewImmunizations = patientContext.getProxy().hasSecurityPoint("IMMUNIZATIONS");
        boolean isVaccineSectionSupported = status.isVaccineSectionSupported();
        return isVaccineSectionSupported && canViewImmunizations;
    }

    /**
     * Returns the COVID item types the user can view
     */
    public static HashSet<CovidItemType> getCovidItemTypes(CovidStatus status, PatientContext patientContext) {
        // Builds a new set on each call. It is empty when neither check passes; vaccine access
        // alone gives {VACCINE}.
        HashSet<CovidItemType> ret = new HashSet<>();
        if (hasVaccineAccess(status, patientContext)) {
            ret.add(CovidItemType.VACCINE);
        }
        if (canViewCovidTestResults(status, patientContext)) {
            ret.add(CovidItemType.TEST_RESULT);
        }
        return ret;
    }

    /**
     * Determine if the user has access to either infection control item types
     */
    public static boolean hasCovidItems(CovidStatus status, PatientContext patientContext) {
        // Short-circuits, so the test result checks run only when vaccine access is denied.
        return hasVaccineAccess(status, patientContext) || canViewCovidTestResults(status, patientContext);
    }

    /**
     * Whether the patient can show a COVID credential (a QR code health card): the record has
     * items the user may view and the organization makes barcodes for it.
     */
    public static boolean isCredentialAvailable(CovidStatus status, PatientContext patientContext) {
        // Status is checked for null first because every later call dereferences it.
        return status != null && status.canGenerateBarcodes() && hasCovidItems(status, patientContext);
    }

    /**
     * Whether the status screen offers the prelogin COVID status banner.
     */
    public static boolean shouldShowPreloginBanner(PatientContext patientContext, CovidStatus status) {
        // Guards the nulls that canAccessPreloginCovidStatus does not check.
        return patientContext != null && status != null && canAccessPreloginCovidStatus(patientContext, status);
    }

    /**
     * Whether the user may see the COVID history (the test results).
     */
    public static boolean hasHistoryAccess(PatientContext patientContext) {
        // Uses the same rule as lab details: the COVID test results security point is required
        // only when the organization supports that feature.
        return canViewLabDetails(patientContext);
    }

    /**
     * Infection control item types
     */
    public enum CovidItemType implements Serializable {
        VACCINE,
        TEST_RESULT
    }
}
