package com.brivitra.patientengagement.core.session;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.util.Objects;

/**
 * An extension of <code>PatientContext</code> which includes connections to a <code>Bedside</code> encounter.
 */
public abstract class EncounterContext extends PatientContext implements Parcelable {
    /**
     * Identifies the encounter within the patient's context. The Bedside object itself is looked
     * up on demand.
     */
    String encounterId;

    EncounterContext () {
        super();
    }

    EncounterContext (String organizationId, String userId, String patientId, String encounterId) {
        super(organizationId, userId, patientId);
        this.encounterId = encounterId;
    }

    /**
     * Must read in the same order as writeToParcel: the superclass fields first, then encounterId.
     */
    EncounterContext (Parcel in) {
        super(in);
        this.encounterId = in.readString();
    }

    /**
     * If this value is equal to the value of the encounter being sent in, the encounters are the same.
     *
     * @param otherContext the EncounterContext to test whether or not it is the same as this.
     * @return true if param and this have the same values in all relevant fields, false otherwise.
     */
    public boolean isSameEncounter (EncounterContext otherContext) {
        if (otherContext == null) {
            return false;
        }
        // Compares user, organization and patient ids, then the encounter id. The classes of the
        // two contexts are not compared.
        return isSameContext(otherContext) &&
                   StringUtils.equalsNullable(otherContext.encounterId, encounterId);
    }

    /**
     * Retrieves the <code>Bedside</code> encounter currently selected, based on this context.
     * @return a <code>Bedside</code> object representing the encounter selected.
     */
    public @Nullable Bedside getEncounter() {
        // Organization, caregiver and proxy must all resolve in SessionStore. If any one is
        // missing, no encounter is returned.
        @Nullable IPEOrganization org = getOrganization();
        @Nullable Person user = getCaregiver();
        @Nullable Person person = getProxy();
        if(org == null || user == null || person == null) {
            return null;
        }

        return SessionStore.getInstance().findBedside(org.getIdentifier(), user.getIdentifier(),
                person.getIdentifier(), encounterId);
    }

    /**
     * Hashes the encounter's name, falling back to its identifier. It uses "" when the encounter
     * is not found or both are blank. The result depends on SessionStore contents at call time, so
     * it can change as that data changes.
     */
    @Override
    public int hashCode () {
        String encounterNameOrId = "";
        if (getEncounter() != null) {
            if (!StringUtils.isBlankText(getEncounter().getName())) {
                encounterNameOrId = getEncounter().getName();
            } else if (!StringUtils.isBlankText(getEncounter().getIdentifier())) {
                encounterNameOrId = getEncounter().getIdentifier();
            }
        }
        return Objects.hash(userId, organizationId, patientId, encounterNameOrId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(encounterId);
    }

}
