package epic.mychart.android.library.springboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;

import epic.mychart.android.library.api.patient.IWPPatient;
import epic.mychart.android.library.utilities.Session;

import java.util.Map;

/**
 * A springboard cell for one built-in feature ({@link BaseFeatureType}). Its badge is the sum of
 * the alert counts of the feature's alert types.
 */
public class SpringboardFeatureEntry extends SpringboardEntry {

    private final BaseFeatureType featureType;

    public SpringboardFeatureEntry(String name, @NonNull BaseFeatureType featureType, @Nullable Map<String, Integer> alertBadges) {
        super(name, alertBadges == null ? 0 : featureType.makeBadgeNum(alertBadges));
        this.featureType = featureType;
    }

    protected SpringboardFeatureEntry(Parcel in) {
        super(in);
        featureType = BaseFeatureType.valueOf(in.readString());
    }

    public BaseFeatureType getFeatureType() {
        return featureType;
    }

    @Override
    public Drawable getIcon(Context context) {
        return featureType.getIcon(context);
    }

    @Override
    public Intent createLaunchIntent(Context context) {
        return getFeatureIntent(context, featureType);
    }

    @Override
    public boolean isVisibleToPatient(IWPPatient patient) {
        return featureType.isFeatureEnabled(patient);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(featureType.name());
    }

    /**
     * Makes the intent that opens a feature: a component feature opens the fragment of its
     * component for the current patient (null when the component is not installed or gives no
     * fragment); any other feature opens its activity, with the feature's own extras added.
     */
    @Nullable
    public static Intent getFeatureIntent(Context context, @Nullable BaseFeatureType type) {
        return getFeatureIntentForUrl(context, type, null);
    }

    /**
     * Like {@link #getFeatureIntent}, handing the deep link's url to a component feature.
     */
    @Nullable
    public static Intent getFeatureIntentForUrl(Context context, @Nullable BaseFeatureType type, @Nullable String url) {
        if (type == null || context == null) {
            return null;
        }

        Intent intent;
        if (type.isComponentFeature()) {
            PatientContext patientContext = getCurrentPatientContext();
            if (patientContext == null) {
                return null;
            }
            intent = url == null ? type.getComponentIntent(context, patientContext)
                    : type.getComponentIntent(context, patientContext, url);
            if (intent == null && url != null) {
                intent = type.getComponentIntent(context, patientContext);
            }
            if (intent == null) {
                return null;
            }
        } else {
            if (type.getActivityClass() == null) {
                return null;
            }
            intent = new Intent(context, type.getActivityClass());
        }
        type.modifyIntent(intent, context);
        return intent;
    }

    @Nullable
    private static PatientContext getCurrentPatientContext() {
        return SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getPatient());
    }

    public static final Parcelable.Creator<SpringboardFeatureEntry> CREATOR = new Parcelable.Creator<SpringboardFeatureEntry>() {
        @Override
        public SpringboardFeatureEntry createFromParcel(Parcel in) {
            return new SpringboardFeatureEntry(in);
        }

        @Override
        public SpringboardFeatureEntry[] newArray(int size) {
            return new SpringboardFeatureEntry[size];
        }
    };
}
