/*
 * Describes one tappable action of a feed item: a target URI, its label, an optional icon key and
 * id, and a kind that says how the URI is handled. The kind travels as a plain integer in the JSON
 * and becomes an ActionUriType only when read through getType, so integers the enum does not know
 * turn into UNKNOWN instead of failing the parse.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.google.gson.annotations.SerializedName;

public class Action {
    @SerializedName("Uri") private String _uri;
    @SerializedName("UriDisplayText") private String _displayText;
    @SerializedName("UriType") private int _uriType;
    @SerializedName("UriIconKey") private String _uriIconKey;
    @SerializedName("UriId") private String _id;

    /**
     * This three-argument form leaves the icon key and id null, while the four-argument form sets
     * the id to an empty string.
     */
    public Action(String uri, String displayText, ActionUriType uriType) {
        _uri = uri;
        _displayText = displayText;
        _uriType = uriType._value;
    }

    public Action(String uri, String displayText, ActionUriType uriType, String uriIconKey) {
        _uri = uri;
        _displayText = displayText;
        _uriType = uriType._value;
        _uriIconKey = uriIconKey;
        _id = "";
    }

    public String getDisplayText() {
        return _displayText;
    }

    public String getIconKey() {
        return _uriIconKey;
    }

    public String getId() {
        return _id;
    }

    public ActionUriType getType() {
        return ActionUriType.getTypeForInt(_uriType);
    }

    public String getUri() {
        return _uri;
    }

    public enum ActionUriType {
        UNKNOWN(-1), REDIRECT(0), INVISIBLE_POST(1), SOFT_POST(2), HARD_POST(3), FDI(4), RELOAD(999);

        private final int _value;

        ActionUriType(int value) {
            _value = value;
        }

        /**
         * Linear search over the constants; for example 3 gives HARD_POST, and 5, which no
         * constant holds, gives UNKNOWN.
         */
        public static ActionUriType getTypeForInt(int type) {
            ActionUriType[] types = values();
            for (ActionUriType t : types) {
                if (t._value == type) {
                    return t;
                }
            }
            return ActionUriType.UNKNOWN;
        }
    }
}
