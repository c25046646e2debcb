/*
 * Gson.fromJson in UAEPassController fills each private field from the JSON key its
 * @SerializedName names, such as "firstnameEN" into firstName; the getters only read them back,
 * and with no setters a parsed profile does not change.
 */
package ae.belvatro.libraryuaepass.business.profile.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the user-info response: the signed-in person's identity. userType is the
 * account's assurance level (SOP1, SOP2 or SOP3 for verified accounts).
 */
public final class ProfileModel {

    /**
     * A key missing from the response leaves its field, and so its getter, null; keys not listed
     * here are dropped, though ProfileCallback still gets the whole JSON as response.
     */
    @SerializedName("email")
    private String email;
    @SerializedName("firstnameEN")
    private String firstName;
    @SerializedName("idn")
    private String emiratesId;
    @SerializedName("lastnameEN")
    private String lastName;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("nationalityEN")
    private String nationality;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("userType")
    private String userType;

    public final String getEmail() {
        return email;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final String getEmiratesId() {
        return emiratesId;
    }

    public final String getLastName() {
        return lastName;
    }

    public final String getMobile() {
        return mobile;
    }

    public final String getNationality() {
        return nationality;
    }

    public final String getUuid() {
        return uuid;
    }

    public final String getUserType() {
        return userType;
    }
}
