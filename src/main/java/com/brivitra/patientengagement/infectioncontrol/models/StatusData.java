package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The immunization registry query status of the patient: its state, whether the organization
 * queries the registry at all, and whether the patient may start a query now.
 */
public class StatusData implements Serializable {
    @SerializedName("QueryState")
    private QueryState queryState;
    @SerializedName("IsQueryEnabled")
    private boolean queryEnabled;
    @SerializedName("IsQueryAllowed")
    private boolean queryAllowed;

    /** NotStarted when the server sent no state. */
    public QueryState getQueryState() {
        return queryState == null ? QueryState.NotStarted : queryState;
    }

    public boolean isQueryEnabled() {
        return queryEnabled;
    }

    public boolean isQueryAllowed() {
        return queryAllowed;
    }
}
