package epic.mychart.android.library.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IH2GManageMyAccountComponentAPI;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.ui.CommunityDataSourceRefreshView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.images.ImageCallback;
import epic.mychart.android.library.images.ImageLoader;
import epic.mychart.android.library.images.ImageResult;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;

/**
 * Community (Happy Together) helpers: whether the user's records are linked with other
 * organizations, the refresh state of the linked organizations' data, their logos.
 */
public final class CommunityUtil {

    /**
     * The user's consent to share records between organizations, as the login answer gives it.
     */
    public enum CommunityConsentStatus {
        NoStatus,
        Pending,
        Accepted,
        Declined
    }

    /** The broadcast that tells the lists to update their refresh banner. */
    public static final String ACTION_REFRESH_BANNER = "epic.mychart.android.library.utilities.COMMUNITY_REFRESH_BANNER_NEED_UPDATE";
    /** The extra of {@link #ACTION_REFRESH_BANNER} that holds the refresh status. */
    public static final String EXTRA_REFRESH_STATUS = "epic.mychart.android.library.utilities.COMMUNITY_NOTIFICATION_REFRESH_BANNER_UPDATE_KEY";

    private static final String PREFERENCES = "epic.mychart.android.library.utilities.CommunityRefresh";
    private static final String KEY_REFRESHING = "refreshing_platform_ids";

    private CommunityUtil() {
    }

    /**
     * Whether the user's records are linked with other organizations: the organization offers
     * Happy Together and the user accepted sharing records (a user who never answered is not
     * linked).
     */
    public static boolean isCommunityEnabled() {
        return Session.getUser() != null
                && Session.hasFeature2017(AuthenticateResponse.Available2017Features.H2G_ENABLED)
                && Session.getCommunityConsentStatus() == CommunityConsentStatus.Accepted;
    }

    /**
     * Whether the organization offers Happy Together at all.
     */
    public static boolean isCommunityAvailable() {
        return Session.getUser() != null && Session.hasFeature2017(AuthenticateResponse.Available2017Features.H2G_ENABLED);
    }

    /**
     * Whether the user can manage their linked accounts in the app.
     */
    public static boolean isManageAccountsSupported() {
        return isCommunityAvailable() && getManageComponent() != null;
    }

    private static IH2GManageMyAccountComponentAPI getManageComponent() {
        return ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HappyTogether, IH2GManageMyAccountComponentAPI.class);
    }

    /**
     * The screen that updates the linked organizations' data of the given kind, or null when the
     * component is not there.
     */
    public static Intent getUpdateIntent(Context context, IH2GManageMyAccountComponentAPI.CommunityUpdateContext updateContext) {
        IH2GManageMyAccountComponentAPI component = getManageComponent();
        if (component == null) {
            return null;
        }
        PatientContext patientContext = Session.getPatientContext();
        return component.getCommunityUpdateIntent(patientContext, context, updateContext);
    }

    // region refresh state

    /**
     * The name of the preferences that hold the refresh state.
     */
    public static String getPreferencesName() {
        return PREFERENCES;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The linked organizations whose data is being refreshed.
     */
    public static List<String> getRefreshingPlatformIds(Context context) {
        if (context == null) {
            return new ArrayList<>();
        }
        Set<String> ids = prefs(context).getStringSet(KEY_REFRESHING, null);
        return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    }

    /**
     * Notes that a linked organization's data is (or is no longer) being refreshed.
     */
    public static void updateRefreshStatus(Context context, boolean refreshing, String platformId, String organizationName) {
        if (context == null || platformId == null) {
            return;
        }
        Set<String> ids = new LinkedHashSet<>(getRefreshingPlatformIds(context));
        if (refreshing) {
            ids.add(platformId);
        } else {
            ids.remove(platformId);
        }
        prefs(context).edit().putStringSet(KEY_REFRESHING, ids).apply();
    }

    /**
     * Tells the lists (by broadcast) how the refresh of the linked data stands.
     */
    public static void setCommunityDataRefreshStatus(Context context, CommunityDataSourceRefreshView.CommunityDataRefreshStatus status) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_REFRESH_BANNER);
        intent.putExtra(EXTRA_REFRESH_STATUS, status);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Tells the user which linked organizations' data was updated.
     */
    public static void showUpdateResult(Context context, String organizationNames, String platformIds) {
        if (context == null || organizationNames == null || organizationNames.trim().isEmpty()) {
            return;
        }
        Toast.makeText(context, context.getString(R.string.wp_community_update_complete, organizationNames), Toast.LENGTH_LONG).show();
    }

    // endregion

    // region logos

    /**
     * Shows the organization's logo in the view (left as it is when there is none).
     */
    public static void loadOrganizationLogo(Context context, final OrganizationInfo organization, final ImageView view) {
        if (context == null || organization == null || view == null) {
            return;
        }
        final String url = organization.getLogoUrl();
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        ImageLoader.load(context, () -> url, new ImageCallback() {
            @Override
            public void onImageLoaded(BitmapDrawable bitmapDrawable, ImageResult imageResult) {
                view.setImageDrawable(bitmapDrawable);
            }

            @Override
            public void onImageFailed(ImageResult imageResult) {
            }
        });
    }

    /**
     * Shows the "external organization" icon for data of a linked organization, hides it
     * otherwise.
     */
    public static void setExternalIcon(Context context, OrganizationInfo organization, ImageView view) {
        if (view == null) {
            return;
        }
        if (organization != null && organization.isExternal()) {
            view.setVisibility(View.VISIBLE);
            loadOrganizationLogo(context, organization, view);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    // endregion
}
