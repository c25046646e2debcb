/*
 * Collects the header strings of a happiness vote request through plain setters and turns them
 * into an org.json object on demand. The setters store values as given, without checks. jsonObject
 * reads each field through its getter at the moment it is called, so every set must happen before
 * it, and a later change does not reach an object already built.
 */
package ae.gov.jallanor.flagship.MVP.model.happiness;

/**
 * Header block of a voting request, written out by jsonObject. The micro-app fields are set only
 * for a vote about a micro app; unset fields are left out of the JSON.
 */
public class Header {

    private String timeStamp;
    private String serviceProvider;
    private String microApp;
    private String microAppDisplay;
    private String themeColor;

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public String getMicroApp() {
        return microApp;
    }

    public void setMicroApp(String microApp) {
        this.microApp = microApp;
    }

    public String getMicroAppDisplay() {
        return microAppDisplay;
    }

    public void setMicroAppDisplay(String microAppDisplay) {
        this.microAppDisplay = microAppDisplay;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    /**
     * Each key is the field's own name, and JSONObject.put drops the key when its value is null,
     * which is how unset fields vanish.
     */
    public org.json.JSONObject jsonObject() throws org.json.JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        jsonObject.put("timeStamp", getTimeStamp());
        jsonObject.put("serviceProvider", getServiceProvider());
        jsonObject.put("microApp", getMicroApp());
        jsonObject.put("microAppDisplay", getMicroAppDisplay());
        jsonObject.put("themeColor", getThemeColor());
        return jsonObject;
    }
}
