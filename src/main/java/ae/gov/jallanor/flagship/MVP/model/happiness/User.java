package ae.gov.jallanor.flagship.MVP.model.happiness;

/**
 * User block of a voting request, written out by jsonObject. The app votes anonymously, so only
 * the source is set.
 */
public class User {

    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public org.json.JSONObject jsonObject() throws org.json.JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        jsonObject.put("source", getSource());
        return jsonObject;
    }
}
