/*
 * Holds the app-version check result that Gson fills from JSON keys such as "update", "BlockUser"
 * and "CurrentAppStoreVersion", and lets Android pass it between components as a Parcelable. Every
 * field is a boxed type, so a key missing from the JSON leaves that field null and every getter
 * may return null. Parcelling is symmetric: writeToParcel writes the nine fields in a fixed order,
 * and the protected Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The public constructors build an instance directly: the no-argument one leaves every
 * field null.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppStoreUpgrade implements Parcelable {

    /**
     * Boxed Boolean rather than boolean, so an absent "update" key stays null; callers that unbox
     * it into a boolean without a null check will throw a NullPointerException.
     */
    @Expose
    @SerializedName("update")
    private Boolean update;
    @Expose
    @SerializedName("statusCode")
    private Integer statusCode;
    @Expose
    @SerializedName("CurrentAppStoreVersion")
    private String currentAppStoreVersion;
    @Expose
    @SerializedName("AppVersionLocal")
    private String appVersionLocal;
    @Expose
    @SerializedName("isSuccessful")
    private Boolean isSuccessful;
    @Expose
    @SerializedName("MessageEnglish")
    private String messageEnglish;
    @Expose
    @SerializedName("BlockUser")
    private Boolean blockUser;
    @Expose
    @SerializedName("Platform")
    private String platform;
    @Expose
    @SerializedName("MessageArabic")
    private String messageArabic;
    /**
     * Android calls createFromParcel to rebuild an instance from a Parcel and newArray to size
     * arrays when a list of these is unparcelled.
     */
    public final static Creator<AppStoreUpgrade> CREATOR = new Creator<AppStoreUpgrade>() {


        @SuppressWarnings({
                "unchecked"
        })
        @Override
        public AppStoreUpgrade createFromParcel(android.os.Parcel in) {
            return new AppStoreUpgrade(in);
        }

        public AppStoreUpgrade[] newArray(int size) {
            return (new AppStoreUpgrade[size]);
        }

    };

    /**
     * The read order here must match writeToParcel exactly, because Parcel values carry no field
     * names; swapping two lines would put, for example, the Arabic message into the platform
     * field. Values are read with readValue, so a null that was written comes back as null.
     */
    protected AppStoreUpgrade(android.os.Parcel in) {
        this.update = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.statusCode = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.currentAppStoreVersion = ((String) in.readValue((String.class.getClassLoader())));
        this.appVersionLocal = ((String) in.readValue((String.class.getClassLoader())));
        this.isSuccessful = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.messageEnglish = ((String) in.readValue((String.class.getClassLoader())));
        this.blockUser = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.platform = ((String) in.readValue((String.class.getClassLoader())));
        this.messageArabic = ((String) in.readValue((String.class.getClassLoader())));
    }

    public String getAppVersionLocal() {
        return appVersionLocal;
    }

    public Boolean getBlockUser() {
        return blockUser;
    }

    public String getCurrentAppStoreVersion() {
        return currentAppStoreVersion;
    }

    public Boolean getIsSuccessful() {
        return isSuccessful;
    }

    public String getMessageArabic() {
        return messageArabic;
    }

    public String getMessageEnglish() {
        return messageEnglish;
    }

    public String getPlatform() {
        return platform;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public Boolean getUpdate() {
        return update;
    }

    public void setAppVersionLocal(String appVersionLocal) {
        this.appVersionLocal = appVersionLocal;
    }

    public void setBlockUser(Boolean blockUser) {
        this.blockUser = blockUser;
    }

    public void setCurrentAppStoreVersion(String currentAppStoreVersion) {
        this.currentAppStoreVersion = currentAppStoreVersion;
    }

    public void setIsSuccessful(Boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public void setMessageArabic(String messageArabic) {
        this.messageArabic = messageArabic;
    }

    public void setMessageEnglish(String messageEnglish) {
        this.messageEnglish = messageEnglish;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setUpdate(Boolean update) {
        this.update = update;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and also accepts null, which the boxed fields
        // need; adding a field means adding it here and in the Parcel constructor at the same
        // position.
        dest.writeValue(update);
        dest.writeValue(statusCode);
        dest.writeValue(currentAppStoreVersion);
        dest.writeValue(appVersionLocal);
        dest.writeValue(isSuccessful);
        dest.writeValue(messageEnglish);
        dest.writeValue(blockUser);
        dest.writeValue(platform);
        dest.writeValue(messageArabic);
    }

    /**
     * Leaves every field null; Gson can create an instance through this constructor and then set
     * the fields from the JSON.
     */
    public AppStoreUpgrade() {
    }

    /**
     * Assigns every field from the arguments, taken in the same order that writeToParcel uses.
     */
    public AppStoreUpgrade(Boolean update, Integer statusCode, String currentAppStoreVersion, String appVersionLocal, Boolean isSuccessful, String messageEnglish, Boolean blockUser, String platform, String messageArabic) {
        this.update = update;
        this.statusCode = statusCode;
        this.currentAppStoreVersion = currentAppStoreVersion;
        this.appVersionLocal = appVersionLocal;
        this.isSuccessful = isSuccessful;
        this.messageEnglish = messageEnglish;
        this.blockUser = blockUser;
        this.platform = platform;
        this.messageArabic = messageArabic;
    }
}
