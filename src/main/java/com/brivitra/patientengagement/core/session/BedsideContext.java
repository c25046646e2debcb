/*
 * Parcelable encounter context. Equality requires the exact BedsideContext class plus matching
 * user, organization, patient and encounter IDs. Construction and parceling are left to
 * EncounterContext, and CREATOR rebuilds instances from a parcel.
 */
package com.brivitra.patientengagement.core.session;

import android.os.Parcel;

import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * Special context that tracks the patient, user, and encounter in a Bedside session.
 */
public class BedsideContext extends EncounterContext {
    BedsideContext() {
        super();
    }

    BedsideContext (Parcel in) {
        super(in);
    }

    BedsideContext(String organizationId, String userId, String patientId, String encounterId) {
        super(organizationId, userId, patientId, encounterId);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o == null) return false;

        // This is an exact class comparison rather than instanceof, so a subclass or another
        // EncounterContext type never equals a BedsideContext even with identical IDs.
        if (o.getClass().equals(BedsideContext.class)) {
            BedsideContext otherContext = (BedsideContext)o;

            if (StringUtils.equalsNullable(otherContext.userId, userId) &&
                    StringUtils.equalsNullable(otherContext.organizationId, organizationId) &&
                    StringUtils.equalsNullable(otherContext.patientId, patientId) &&
                    StringUtils.equalsNullable(otherContext.encounterId, encounterId)) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the parent fields. The parcel constructor reads them back in the same order
        // through super(in).
        super.writeToParcel(dest, flags);
    }

    public static final Creator<BedsideContext> CREATOR = new Creator<BedsideContext>() {
        @Override
        public BedsideContext createFromParcel(Parcel in) {
            return new BedsideContext(in);
        }

        @Override
        public BedsideContext[] newArray(int size) {
            return new BedsideContext[size];
        }
    };
}
