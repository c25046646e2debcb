package epic.mychart.android.library.springboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import epic.mychart.android.library.alerts.AlertType;
import epic.mychart.android.library.api.patient.IWPPatient;
import epic.mychart.android.library.api.shared.IWPPerson;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class represents all the features on the springboard.
 */
public enum BaseFeatureType {
    ;

    private static final EnumSet<BaseFeatureType> ALL_FEATURES = EnumSet.allOf(BaseFeatureType.class);
    /**
     * The icon map is static and shared by all callers. putWebIcon replaces any earlier bitmap for
     * the same feature, and resetAllFeatures empties it.
     */
    private static final Map<BaseFeatureType, Bitmap> WEB_ICON_MAP = new EnumMap<>(BaseFeatureType.class);

    /**
     * Gets a set of {@link BaseFeatureType}s that are supported by the server.
     *
     * @param features The current set of {@link BaseFeatureType}s available to the user.
     * @return A set of {@link BaseFeatureType}s that are available to the user.
     */
    public static Set<BaseFeatureType> filterAvailableFeatures(Set<BaseFeatureType> features) {
        // The result is a new set and the input set is not changed. An empty input gives an empty
        // result.
        Set<BaseFeatureType> retVal = new HashSet<>(features.size());

        for (BaseFeatureType feature : features) {
            if (feature.isServerSupported()) {
                retVal.add(feature);
            }
        }
        return retVal;
    }

    /**
     * Gets a set of {@link BaseFeatureType}s that are enabled to the user.
     *
     * @param person   The patient whose access is checked.
     * @param features The current set of {@link BaseFeatureType}s available to the user.
     * @return A set of {@link BaseFeatureType}s that are enabled for the patient.
     */

    public static Set<BaseFeatureType> filterEnabledFeatures(IWPPatient person, Set<BaseFeatureType> features) {
        // Each feature is checked against the given patient, not the session's current person.
        Set<BaseFeatureType> retVal = new HashSet<>(features.size());

        for (BaseFeatureType feature : features) {
            if (feature.isFeatureEnabled(person)) {
                retVal.add(feature);
            }
        }
        return retVal;
    }

    /**
     * Returns a map of all features customized feature string to feature type.
     */
    public static Map<String, BaseFeatureType> getAllCustomFeatureMap() {
        Map<String, BaseFeatureType> retval = new HashMap<>();
        for (BaseFeatureType feature : BaseFeatureType.values()) {
            String customizeString = feature.customizeFeatureString();
            if (!StringUtil.isNullOrEmpty(customizeString)) {
                // Features without a customize string are left out. If two features share a
                // string, the later one in values() order replaces the earlier one.
                retval.put(customizeString, feature);
            }
        }
        return retval;
    }

    /**
     * Returns all features in a fixed order
     */
    public static List<BaseFeatureType> getAllTypesInOrder() {
        // Arrays.asList returns a fixed-size list, so add or remove on the result throws
        // UnsupportedOperationException.
        return Arrays.asList(
                TEST_RESULTS_LIST, MESSAGES_LIST, APPOINTMENTS_LIST, COVID_STATUS,
                SCHEDULE_APPOINTMENT, WEB_SCHEDULE_APPOINTMENT, MEDICATIONS_LIST, TODO, ONMYWAY,
                DOCUMENT_CENTER, HEALTH_REMINDERS_LIST, HEALTH_SUMMARY,
                BILLING_ACCOUNTS_LIST, PREMIUM_BILLING, PATIENT_ESTIMATES, LETTERS, QUESTIONNAIRES,
                TRACK_MY_HEALTH, SHARE_EVERYWHERE, INSURANCE_LEGACY, QUICKSCHEDULE, EVISIT, SYMPTOMCHECKER, EDUCATION);
    }

    @Nullable
    private static EncounterContext getEncounterContext(PatientContext patientContext, String armId) {
        // This returns null when the store holds no matching bedside context.
        return SessionStore.getInstance().findBedsideContext(patientContext.getOrganization(),
                patientContext.getPatientId(), patientContext.getProxy(), armId);
    }

    /**
     * Return a set of the features
     */
    public static Set<BaseFeatureType> getFeatureSet() {
        // This returns a copy, so callers can change the set without changing ALL_FEATURES.
        return EnumSet.copyOf(ALL_FEATURES);
    }

    @Nullable
    private static String getNowEncounterCSN(String url) {
        String lowerString = url.toLowerCase();
        // The search runs on the lowercased string, so the parameter is found whatever its case in
        // the URL.
        int index = lowerString.indexOf("nowencountercsn");
        if (index < 0) {
            return null;
        }
        String subString = lowerString.substring(index);
        // Only the text after the first "=" that follows the match, up to the next "&", is
        // returned, and it comes from the lowercased URL, so its letters are lowercase. For
        // example, "a?x=1&nowEncounterCSN=789&y=2" gives "789".
        return subString.split("=")[1].split("&")[0];
    }

    /**
     * Gets a set of string that are representation of the server-side DB's security point.
     *
     * @param securityPoints The security points.
     */
    private static Set<String> getSecurityPoints(String... securityPoints) {
        Set<String> retval = new HashSet<>();
        // Duplicate point names collapse into one entry.
        Collections.addAll(retval, securityPoints);
        return retval;
    }

    static boolean isFeatureFiltered(BaseFeatureType featureType, @Nullable List<String> descriptorBlacklist) {
        // With no blacklist, or no descriptor for this feature, the feature is never filtered.
        if (descriptorBlacklist == null ||
                featureType.getActivityDescriptor() == null) return false;

        return descriptorBlacklist.contains(featureType.getActivityDescriptor());
    }

    /**
     * This utility method resets the names and icon bitmaps of all features.
     */
    public static void resetAllFeatures() {
        // Once the icons are cleared, getIcon falls back to each feature's default icon until new
        // web icons are put.
        WEB_ICON_MAP.clear();
        EnumSet<BaseFeatureType> springboardFeatures = EnumSet.allOf(BaseFeatureType.class);
        for (BaseFeatureType springboardFeature : springboardFeatures) {
            // Every feature's name is reset to null.
            springboardFeature.setName(null);
        }
    }

    private static boolean shouldShowUserInfoInTitleBar(String url) {
        if (url == null)
            return false;

        Uri uri = Uri.parse(url);
        String showUserInfoInTitleBar = uri.getQueryParameter("showUserInfoInTitleBar");
        if (StringUtil.isNullOrEmpty(showUserInfoInTitleBar))
            return false;

        // Only the exact value "1" turns this on. Values such as "true" or "yes" leave the user
        // info out of the title bar.
        return "1".equals(showUserInfoInTitleBar);
    }

    /**
     * Returns the associated web icon.
     */
    public Bitmap getBitmap() {
        return WEB_ICON_MAP.get(this);
    }

    /**
     * Returns the icon for the springboard cell if found, otherwise the default icon
     */
    public Drawable getIcon(Context context) {
        Bitmap featureWebIcon = getBitmap();
        // The web icon is preferred over the default icon when one has been put.
        if (featureWebIcon != null) {
            return new BitmapDrawable(context.getResources(), featureWebIcon);
        }

        return getDefaultIcon(context);
    }

    /**
     * Returns a default drawable image for the feature type
     */
    public abstract Drawable getDefaultIcon(Context context);

    /**
     * Returns the text used to display the name of the springboard cell
     */
    public abstract String getName(Context context);

    /**
     * Sets the feature type name
     */
    public abstract void setName(String name);

    /**
     * If this feature type has an activity descriptor, this method returns that string.
     * Otherwise it returns null
     *
     * @return activity descriptor as a string if defined, otherwise null
     */
    @Nullable
    public String getActivityDescriptor() {
        return null;
    }

    /**
     * Returns the set of security strings that represent this feature type
     */
    public abstract Set<String> getSecurityPointStrings();

    /**
     * Determines if this feature is a component feature.
     *
     * @return Whether the feature is installed as a component.
     */
    public boolean isComponentFeature() {
        return false;
    }

    /**
     * This method returns an intent to launch a component feature. If this feature is
     * not a component feature, accessing this method returns null.
     *
     * @return android content intent for a component feature
     */
    @Nullable
    public Intent getComponentIntent(Context context, PatientContext patientContext) {
        return null;
    }

    /**
     * This method returns an intent to launch a component feature with an additional string
     * argument. If this feature is not a component feature, accessing this method returns null.
     *
     * @return android content intent for a component feature
     */
    @Nullable
    public Intent getComponentIntent(Context context, @NonNull PatientContext patientContext, String encounterContext) {
        return null;
    }

    /**
     * This method modifies the intent used to launch the feature;
     * this can be used to add additional extras to the intent.
     *
     * @param intent The intent to be modified.
     */
    public void modifyIntent(Intent intent, Context context) {}

    /**
     * Returns {@code true} if this feature type is enabled for the current person.
     *
     * @return {@code true} if this feature type is enabled; {@code false} otherwise
     */
    public boolean isFeatureEnabled() {
        // This uses the session's current person.
        return isFeatureEnabled(Session.getCurrentPerson());
    }

    /**
     * Returns {@code true} if this feature type is supported by the web server. This does not take into
     * consideration local feature availability or security.
     *
     * @return {@code true} if this feature type is supported by the web server; {@code false} otherwise
     */
    public abstract boolean isServerSupported();

    /**
     * Returns {@code true} if this feature type is supported by the web server and the given
     * person has the security permissions to use this feature.
     *
     * @return {@code true} if this feature type is enabled and the user is authorized to use it;
     * {@code false} otherwise
     */
    public boolean isFeatureEnabled(IWPPerson org) {
        // Server support is checked first, so the person's security flags are read only when the
        // server supports the feature.
        return isServerSupported() && isSecurityEnabled(org);
    }

    /**
     * Returns {@code true} if the current person has the security permissions to use this feature.
     *
     * @return {@code true} if the user is authorized to use this feature; {@code false} otherwise
     */
    public boolean isSecurityEnabled() {
        return isSecurityEnabled(Session.getCurrentPerson());
    }

    /**
     * Returns {@code true} if the given person has any of this feature's security points, or if
     * the feature has no security points.
     *
     * @return {@code true} if the user is authorized to use this feature; {@code false} otherwise
     */
    public boolean isSecurityEnabled(IWPPerson org) {
        boolean retval = false;

        Set<String> securityPointStrings = getSecurityPointStrings();

        // Holding any one security point is enough, and the loop returns as soon as it finds one.
        for (String point : securityPointStrings) {
            if (Session.hasPersonFlag(point, org)) {
                return true;
            }
        }

        // A feature with no security points is open to everyone. A feature whose points are all
        // missing for this person stays false.
        if (securityPointStrings.isEmpty()) {
            retval = true;
        }

        return retval;
    }

    /**
     * Gets the alert types that are associated with this springboard item
     */
    public abstract AlertType[] getAlertTypes();

    /**
     * Traverses over the dictionary which holds the badge number for every alert type and
     * determines the total for the category. This way, badges can be based off of multiple
     * alert types.
     */
    public int makeBadgeNum(Map<String, Integer> badges) {
        int number = 0;

        // A null alert array gives a badge of 0. NONE entries, null entries and null counts add
        // nothing. For example, badges {a=2, b=3} with types a and b give 5.
        if (getAlertTypes() != null) {
            for (AlertType type : getAlertTypes()) {
                if (type != null && !type.equals(AlertType.NONE)
                        && badges.containsKey(type.getTypeString())) {
                    Integer num = badges.get(type.getTypeString());
                    number += (num == null) ? 0 : num;
                }
            }
        }

        return number;
    }

    /**
     * Put a bitmap into the WEB_ICON_MAP with FeatureType as the key
     *
     * @param bitmap bitmap object to add
     */
    public void putWebIcon(Bitmap bitmap) {
        WEB_ICON_MAP.put(this, bitmap);

    }

    /**
     * Returns the activity class of this feature type.
     */
    public abstract Class<? extends AppCompatActivity> getActivityClass();

    /**
     * Returns customizable feature String.
     */
    public abstract String customizeFeatureString();

    /**
     * Adds the springboard entry for this feature to the given list.
     */
    public abstract void addToSpringboard(String annotation, List<SpringboardEntry> shouldAddList, Map<String, Integer> badges, Set<BaseFeatureType> unreadFeatures);
}
