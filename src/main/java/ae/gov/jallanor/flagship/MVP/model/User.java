/*
 * Holds a user's profile and fills it from three JSON shapes. fillUserInfo and fillUserGetInfo
 * read flat objects with differing key spellings and keep old values for missing keys, while
 * fillUserInfoMyID reads required keys plus a nested external_user response array. All three
 * swallow any exception, so a failure part way through leaves the fields set so far in place.
 * Parcelling carries only id and displayName, and getCopy duplicates only a subset of fields, so
 * any other state has to be passed or copied some other way.
 */
package ae.gov.jallanor.flagship.MVP.model;

import ae.gov.jallanor.flagship.Utils.Utils;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class User implements Parcelable {
    private String id;
    private String username;
    private String firstname;
    private String displayName;
    private String lastname;
    private String fullname;
    private String nationality;
    private String DOB;
    private String email;
    private String mobile;
    private String password;
    private String healthCardNumber;
    private String gender;
    private String upComingUppointmentDate;
    private String sheryanuniqueid;
    private String sheryanstatus;
    private String phc;
    /**
     * Primitive flag that stays false unless setSheryanNotAllowed changes it; getCopy carries it
     * across.
     */
    private boolean isSheryanNotAllowed;
    private String myidlinked, myChartLinked;
    /**
     * Each new User starts with the normal login type, 0, until setLoginType replaces it with one
     * of the constants below or any other int.
     */
    private int loginType = LOGIN_TYPE_NORMAL;

    /**
     * Candidate values for loginType: normal 0, health card 1, MyID 2.
     */
    public static int LOGIN_TYPE_NORMAL = 0;
    public static int LOGIN_TYPE_HealthCard = 1;
    public static int LOGIN_TYPE_MyID = 2;



    public User() {
    }

    /**
     * Reads only id and then displayName, the two strings writeToParcel writes in that order;
     * every other field of the rebuilt User is null, false or LOGIN_TYPE_NORMAL.
     */
    protected User(Parcel in) {
        id = in.readString();
        displayName = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Always returns false; no email value is examined.
     */
    public boolean isJunkEmail() {
        return false;
    }

    /**
     * Each key is read with optString, so an absent key keeps that field's previous value and
     * the keys after it are still read.
     */
    public void fillUserInfo(JSONObject jsonObject) {
        try {
            setUsername(jsonObject.optString("Username", getUsername()));
            setFirstname(jsonObject.optString("Firstname", getFirstname()));
            setLastname(jsonObject.optString("Lastname", getLastname()));
            setEmail(jsonObject.optString("Email", getEmail()));
            setNationality(jsonObject.optString("Nationality", getNationality()));
            setMobile(jsonObject.optString("Mobile", getMobile()));
            setFullname(jsonObject.optString("Fullname", getFullname()));

            // optString with no fallback gives an empty string for a missing key; the value is
            // kept only if it is non-empty and is not the text null in any letter case, so "NULL"
            // leaves the old health card number in place.
            String HCNumber = jsonObject.optString("HCNumber");
            if (HCNumber != null && !HCNumber.isEmpty() && !HCNumber.toLowerCase().equals("null")) {
                setHealthCardNumber(HCNumber);
            }


            // Mobile is first stored raw, then replaced by the result of Utils.normalizeUaePhone.
            // If Mobile was missing, the previous value is normalized instead.
            setMobile(Utils.normalizeUaePhone(getMobile()));

            setMyChartLinked(jsonObject.optString("MyChartLinked", getMyChartLinked()));
            setMyidlinked(jsonObject.optString("Myidlinked", getMyidlinked()));
            setSheryanuniqueid(jsonObject.optString("sheryanuniqueid", getSheryanuniqueid()));
            setSheryanstatus(jsonObject.optString("sheryanstatus", getSheryanstatus()));
            setPhc(jsonObject.optString("PHC", getPhc()));

        } catch (Exception e) {

        }
    }

    /**
     * Same keep-previous-value-on-missing-key behaviour, with this response's key spelling (UserName,
     * FirstName). Mobile, MyChartLinked and Myidlinked are left untouched.
     */
    public void fillUserGetInfo(JSONObject jsonObject) {
        try {
            setUsername(jsonObject.optString("UserName", getUsername()));
            setFirstname(jsonObject.optString("FirstName", getFirstname()));
            setLastname(jsonObject.optString("LastName", getLastname()));
            setEmail(jsonObject.optString("Email", getEmail()));
            setNationality(jsonObject.optString("Nationality", getNationality()));
            setFullname(jsonObject.optString("FullName", getFullname()));
            setDOB(jsonObject.optString("DOB", getDOB()));
            setGender(jsonObject.optString("Gender", getGender()));
            // The card number comes from HealthCardNumber here, with the same empty and null-text
            // filter as fillUserInfo; it is assigned to the field directly, without the setter.
            String HCNumber = jsonObject.optString("HealthCardNumber");
            if (HCNumber != null && !HCNumber.isEmpty() && !HCNumber.toLowerCase().equals("null")) {
                healthCardNumber = HCNumber;
            }
            phc = jsonObject.optString("PHC", phc);

        } catch (Exception e) {

        }
    }

    /**
     * Unlike the other fill methods, every key here uses getString, which throws on a missing key,
     * and the empty catch then ends the method. Fields set before the failure keep their new
     * values and later ones keep their old values: if Name is absent, fullname and the card number
     * are updated, but username, the nested values and mobile are not.
     */
    public void fillUserInfoMyID(JSONObject jsonObject) {
        try {
            setFullname(jsonObject.getString("FullName"));

            String HCNumber = jsonObject.getString("HCNumber");
            if (HCNumber != null && !HCNumber.isEmpty() && !HCNumber.toLowerCase().equals("null")) {
                setHealthCardNumber(HCNumber);
            }

            setUsername(jsonObject.getString("Name"));
            // Each nested value comes from the first element of external_user.response; an empty
            // array or a missing object throws and ends the method at this point.
            setMyChartLinked(jsonObject.getJSONObject("external_user").getJSONArray("response").getJSONObject(0).getString("MyChartLinked"));

            setFirstname(jsonObject.getJSONObject("external_user").getJSONArray("response").getJSONObject(0).getString("firstname"));
            setLastname(jsonObject.getJSONObject("external_user").getJSONArray("response").getJSONObject(0).getString("lastname"));
            setMobile(jsonObject.getJSONObject("external_user").getJSONArray("response").getJSONObject(0).getString("mobile"));
            // Runs only if every earlier lookup succeeded, since any throw skips both mobile
            // assignments.
            setMobile(Utils.normalizeUaePhone(getMobile()));

        } catch (Exception e) {

        }
    }




    /**
     * Adding a field here needs a matching read, in the same position, in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);

    }

    @Override
    public int describeContents() {
        return 0;
    }


    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }


    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHealthCardNumber() {
        return healthCardNumber;
    }

    public void setHealthCardNumber(String healthCardNumber) {
        this.healthCardNumber = healthCardNumber;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUpComingUppointmentDate() {
        return upComingUppointmentDate;
    }

    public void setUpComingUppointmentDate(String upComingUppointmentDate) {
        this.upComingUppointmentDate = upComingUppointmentDate;
    }

    public String getSheryanuniqueid() {
        return sheryanuniqueid;
    }

    public void setSheryanuniqueid(String sheryanuniqueid) {
        this.sheryanuniqueid = sheryanuniqueid;
    }

    public String getSheryanstatus() {
        return sheryanstatus;
    }

    public void setSheryanstatus(String sheryanstatus) {
        this.sheryanstatus = sheryanstatus;
    }

    public String getPhc() {
        return phc;
    }

    public void setPhc(String phc) {
        this.phc = phc;
    }

    public boolean isSheryanNotAllowed() {
        return isSheryanNotAllowed;
    }

    public void setSheryanNotAllowed(boolean sheryanNotAllowed) {
        isSheryanNotAllowed = sheryanNotAllowed;
    }

    public String getMyidlinked() {
        return myidlinked;
    }

    public void setMyidlinked(String myidlinked) {
        this.myidlinked = myidlinked;
    }



    /**
     * True only for y or Y; null, empty or any other text such as yes gives false.
     */
    public boolean myIDLinked() {
        return myidlinked != null && !myidlinked.isEmpty() && myidlinked.toLowerCase().equals("y");
    }

    /**
     * Builds a new User and copies field references into it. DOB, gender, loginType, myidlinked
     * and myChartLinked are not copied, so the copy holds null, null, LOGIN_TYPE_NORMAL, null and
     * null for them.
     */
    public User getCopy() {
        User copy = new User();
        copy.id = id;
        copy.displayName = displayName;
        copy.firstname = firstname;
        copy.lastname = lastname;
        copy.username = username;
        copy.nationality = nationality;
        copy.email = email;
        copy.password = password;
        copy.mobile = mobile;
        copy.fullname = fullname;
        copy.healthCardNumber = healthCardNumber;
        copy.upComingUppointmentDate = upComingUppointmentDate;
        copy.sheryanuniqueid = sheryanuniqueid;
        copy.sheryanstatus = sheryanstatus;
        copy.isSheryanNotAllowed = isSheryanNotAllowed;
        copy.phc = phc;
        return copy;
    }

    public String getMyChartLinked() {
        return myChartLinked;
    }

    public void setMyChartLinked(String myChartLinked) {
        this.myChartLinked = myChartLinked;
    }

    /**
     * Defaults to true: null, empty, y or Y all grant access, and only other text such as N
     * returns false, the opposite default from myIDLinked.
     */
    public boolean myChartAccess() {
        return myChartLinked == null || myChartLinked.isEmpty() || myChartLinked.toLowerCase().equals("y");
    }


}
