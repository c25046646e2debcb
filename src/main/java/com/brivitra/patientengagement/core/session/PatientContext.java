package com.brivitra.patientengagement.core.session;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.util.Objects;

/**
 * An extension of the <code>UserContext</code>, which adds a patient context to the cached IDs.
 * The patient object is always the person logged in, whereas the proxy ID is the person whose information
 * is being viewed.
 */
public class PatientContext extends UserContext implements Parcelable {

    /**
     * Holds the id passed as proxyId, meaning the person being viewed. getProxy resolves it.
     */
    String patientId;

    PatientContext () {
        super();
    }

    protected PatientContext(String organizationId, String userId, String proxyId) {
        super(organizationId, userId);
        this.patientId = proxyId;
    }

    /**
     * Read order must match writeToParcel: organizationId, userId, then patientId.
     */
    PatientContext (Parcel in) {
        super(in);
        this.patientId = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;

        // An exact class match is required, so an EncounterContext with the same ids is never
        // equal to a PatientContext.
        if (o.getClass().equals(PatientContext.class)) {
            return isSameContext((PatientContext) o);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, organizationId, patientId);
    }

    /**
     * Retrieves the proxy currently selected based on this context.
     * @return a <code>Patient</code> object representing the user the current user has selected to view.
     */
    public @Nullable Patient getProxy() {
        @Nullable IPEOrganization org = getOrganization();
        @Nullable Person user = getCaregiver();
        // Returns null when the organization or the caregiver cannot be found in SessionStore.
        if(org == null || user == null) {
            return null;
        }

        return SessionStore.getInstance().findPatient(org.getIdentifier(), user.getIdentifier(), patientId);
    }

    /**
     * Determines whether we are accessing another account or not.
     * @return a boolean indicating if we are in a proxy or login account.
     */
    public boolean isProxyAccess () {
        User2 user = getCaregiver();
        // True when there is no caregiver, or the caregiver has no patient record of its own. It
        // is also true when that record is not the same object as the proxy. The check compares
        // references, so an equal but distinct Patient instance counts as proxy access.
        return (user == null || getCaregiver().getPatient() == null || getCaregiver().getPatient() != getProxy());
    }

    /**
     * Compares only user, organization and patient ids. The class and any encounterId are ignored.
     */
    public boolean isSameContext (PatientContext otherContext) {
        if (otherContext == null) {
            return false;
        }
        return StringUtils.equalsNullable(otherContext.userId, userId) &&
                   StringUtils.equalsNullable(otherContext.organizationId, organizationId) &&
                   StringUtils.equalsNullable(otherContext.patientId, patientId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(patientId);
    }

    public static final Creator<PatientContext> CREATOR = new Creator<PatientContext>() {
        @Override
        public PatientContext createFromParcel(Parcel in) {
            return new PatientContext(in);
        }

        @Override
        public PatientContext[] newArray(int size) {
            return new PatientContext[size];
        }
    };
}
