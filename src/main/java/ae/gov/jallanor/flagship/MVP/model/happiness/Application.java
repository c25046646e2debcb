/*
 * Describes an application by ID, URL, type and platform, with optional notes and version, and
 * turns it into JSON. VotingRequest embeds it through jsonObject, while toJson gives the same
 * content as a string.
 */
package ae.gov.jallanor.flagship.MVP.model.happiness;

public class Application {

    private String applicationID;
    private String url;
    private String type;
    private String platform;
    private String version;
    private String notes;

    /**
     * The constructor sets the four required fields through the setters. Notes and version stay
     * null until they are set separately.
     */
    public Application(String applicationID, String url, String type, String platform) {
        setApplicationID(applicationID);
        setUrl(url);
        setType(type);
        setPlatform(platform);
    }

    public String getApplicationID() {
        return applicationID;
    }

    public String getNotes() {
        return notes;
    }

    public String getPlatform() {
        return platform;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Builds a new org.json object on each call with six keys. org.json's put removes a key when
     * it is given a null value, so unset fields such as notes or version are left out of the
     * output rather than written as null.
     */
    public org.json.JSONObject jsonObject() throws org.json.JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        jsonObject.put("applicationID", getApplicationID());
        jsonObject.put("type", getType());
        jsonObject.put("platform", getPlatform());
        jsonObject.put("url", getUrl());
        jsonObject.put("notes", getNotes());
        jsonObject.put("version", getVersion());

        return jsonObject;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Serializes the same object that jsonObject builds, so both forms carry identical keys.
     */
    public String toJson() throws org.json.JSONException {
        return jsonObject().toString();
    }
}
