package epic.mychart.android.library.springboard;

import android.content.Context;

import androidx.annotation.NonNull;

import epic.mychart.android.library.api.patient.IWPPatient;
import epic.mychart.android.library.utilities.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the springboard's entries for the logged-in patient and keeps the alert badge counts
 * they show. {@link #refresh()} drops what was built so the next call builds it again (after a
 * login, a patient switch or a new alert count).
 */
public final class SpringboardManager {

    private static final Map<String, Integer> ALERT_BADGES = new HashMap<>();
    private static List<SpringboardEntry> cachedEntries;

    private SpringboardManager() {
    }

    /**
     * Forgets the entries built so far.
     */
    public static synchronized void refresh() {
        cachedEntries = null;
    }

    /**
     * Sets the alert count of one alert type (its type string) and rebuilds the entries on the
     * next call.
     */
    public static synchronized void setAlertBadge(@NonNull String alertType, int count) {
        ALERT_BADGES.put(alertType, count);
        cachedEntries = null;
    }

    public static synchronized Map<String, Integer> getAlertBadges() {
        return Collections.unmodifiableMap(new HashMap<>(ALERT_BADGES));
    }

    /**
     * The features of the springboard, in their fixed order, that the server supports and the
     * current person may use, each under its (possibly customized) name.
     */
    public static synchronized List<SpringboardEntry> getEntries(@NonNull Context context) {
        if (cachedEntries != null) {
            return new ArrayList<>(cachedEntries);
        }
        List<SpringboardEntry> entries = new ArrayList<>();
        IWPPatient patient = Session.getCurrentPatientAccess();
        Set<BaseFeatureType> available = BaseFeatureType.filterAvailableFeatures(EnumSet.copyOf(BaseFeatureType.getAllTypesInOrder()));
        if (patient != null) {
            available = BaseFeatureType.filterEnabledFeatures(patient, available);
        } else {
            // With no patient selected, the logged-in user is the current person.
            Set<BaseFeatureType> enabled = EnumSet.noneOf(BaseFeatureType.class);
            for (BaseFeatureType type : available) {
                if (type.isFeatureEnabled()) {
                    enabled.add(type);
                }
            }
            available = enabled;
        }
        for (BaseFeatureType type : BaseFeatureType.getAllTypesInOrder()) {
            if (available.contains(type)) {
                type.addToSpringboard(type.getName(context), entries, ALERT_BADGES, available);
            }
        }
        cachedEntries = entries;
        return new ArrayList<>(entries);
    }
}
