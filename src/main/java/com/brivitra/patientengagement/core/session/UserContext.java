package com.brivitra.patientengagement.core.session;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An extension of the OrganizationContext, this object also adds the user element.
 * This allows us to keep track of patient proxies as well.
 */
public class UserContext extends OrganizationContext implements Parcelable {
    /**
     * Identifies the user within organizationId.
     */
    String userId;
    UserContext(){

    }

    protected UserContext(String organizationId, String userId) {
        super(organizationId);
        this.userId = userId;
    }

    UserContext(Parcel in) {
        super(in);
        this.userId = in.readString();
    }

    /**
     * Checks if this and the param have the same user and organization.
     *
     * @param otherContext The UserContext to check against.
     * @return true if both the userId and the organizationId are the same.
     */
    public boolean isSameUser (UserContext otherContext) {
        // Ignores the class, so a PatientContext with the same user and organization ids matches.
        if (otherContext == null) {
            return false;
        }
        return StringUtils.equalsNullable(otherContext.userId, userId) &&
                   StringUtils.equalsNullable(otherContext.organizationId, organizationId);
    }

    /**
     * Gets a list of patients that this patient or caregiver is the proxy for.
     * @return a List of Patient objects for which the user associated with this context is the proxy.
     */
    public List<Patient> getProxies() {
        // The result comes straight from SessionStore and may be null, which getAllPersons allows
        // for.
        return SessionStore.getInstance().getPatients(getOrganization(), getCaregiver());
    }

    /**
     * Gets a list of persons that are associated with this user in this organization. This includes the user
     * itself (if that user is an caregiver and not a patient) and any patients of which the user is a caregiver.
     * @return A list of persons viewable from the user selected.
     */
    public List<Person> getAllPersons () {
        List<Person> personList = new ArrayList<>();
        // The caregiver is listed only when it has no patient record of its own. Its proxies
        // always follow.
        if (getCaregiver() != null && getCaregiver().getPatient() == null) {
            personList.add(getCaregiver());
        }
        if (getProxies() != null && getProxies().size() > 0) {
            personList.addAll(getProxies());
        }
        return personList;
    }

    /**
     * Retrieves the user currently selected based on this context.
     * @return a <code>User2</code> object representing the user selected.
     */
    public @Nullable User2 getCaregiver() {
        // Returns null when the organization cannot be found, which also makes getProxy and
        // getEncounter return null.
        @Nullable IPEOrganization org = getOrganization();
        if(org == null) {
            return null;
        }

        return SessionStore.getInstance().findUser(org.getIdentifier(), userId);
    }

    /**
     * Checks if a user is logged in to view multiple Patients.
     * @return true if more than one person is viewable, false otherwise.
     */
    /**
     * The signed-in user of this context: the same as getCaregiver, null when the organization or
     * the user can't be found.
     */
    public @Nullable User2 getUser() {
        return getCaregiver();
    }

    public boolean hasMultiplePersons () {
        // Example: a caregiver with no patient record and two proxies gives 3 persons, so this
        // returns true. A user with a patient record and one proxy gives 1, so it returns false.
        return getAllPersons().size() > 1;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;

        // An exact class match is required, so subclasses with the same ids are never equal to a
        // UserContext.
        if (o.getClass().equals(UserContext.class)) {
            return isSameUser((UserContext) o);
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written after organizationId, and read back in the same order by UserContext(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeString(userId);
    }

    public static final Creator<UserContext> CREATOR = new Creator<UserContext>() {
        @Override
        public UserContext createFromParcel(Parcel in) {
            return new UserContext(in);
        }

        @Override
        public UserContext[] newArray(int size) {
            return new UserContext[size];
        }
    };

}
