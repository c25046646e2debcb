package com.brivitra.patientengagement.authentication.login.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Feature lists sent with an account. Only the enabled list has a getter here.
 */
public class FeatureInformation {

    @SerializedName(value = "EnabledFeatures")
    private List<String> enabledFeatures;

    @SerializedName(value = "DisabledFeatures")
    private List<String> disabledFeatures;

    @SerializedName(value = "SecurityPoints")
    private List<String> securityPoints;

    @SerializedName(value = "AllowRxRefill")
    private boolean allowRxRefill;

    public List<String> getEnabledFeatures() {
        return enabledFeatures;
    }

    /**
     * The security points of the account; empty when the answer has none.
     */
    public List<String> getSecurityPoints() {
        return securityPoints == null ? java.util.Collections.<String>emptyList() : securityPoints;
    }
}
