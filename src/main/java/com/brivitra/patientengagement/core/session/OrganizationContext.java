/*
 * Root of the parcelable session-context chain. It stores only an organization ID and looks up the
 * organization and its users in the SessionStore singleton on each call instead of keeping them.
 * UserContext and the classes below it write their fields to the parcel after this one, so
 * writeToParcel and the parcel constructor must keep the same order.
 */
package com.brivitra.patientengagement.core.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.util.List;

/**
 * Basic context that only tracks the chosen organization.
 */

public class OrganizationContext implements Parcelable  {
    String organizationId;

    OrganizationContext () {

    }

    protected OrganizationContext(String organizationId) {
        this.organizationId = organizationId;
    }

    OrganizationContext (Parcel in) {
        this.organizationId = in.readString();
    }

    /**
     * Gets the organization associated with this context.
     * @return a <code>IPEOrganization</code> object representing the organization being viewed.
     */
    public IPEOrganization getOrganization() {
        // This is looked up on every call, so the result follows the current contents of the store
        // rather than a cached copy.
        return SessionStore.getInstance().findOrganization(organizationId);
    }

    /**
     * Gets the users stored for this context's organization.
     * @return a list of <code>User2</code> objects.
     */
    public List<User2> getCaregivers() {
        // The organization is resolved again on each call before the users are fetched for it.
        return SessionStore.getInstance().getUsers(getOrganization());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;

        // An exact class match means a subclass instance never equals a plain OrganizationContext,
        // even with the same organization ID.
        if (o.getClass().equals(OrganizationContext.class)) {
            OrganizationContext otherContext = (OrganizationContext)o;

            return StringUtils.equalsNullable(otherContext.organizationId, organizationId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null ID hashes to 0 instead of throwing.
        return organizationId == null ? 0 : organizationId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one string, matching the single readString in the parcel constructor.
        dest.writeString(organizationId);
    }

    public static final Creator<OrganizationContext> CREATOR = new Creator<OrganizationContext>() {
        @Override
        public OrganizationContext createFromParcel(Parcel in) {
            return new OrganizationContext(in);
        }

        @Override
        public OrganizationContext[] newArray(int size) {
            return new OrganizationContext[size];
        }
    };
}
