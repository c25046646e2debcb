package com.brivitra.patientengagement.authentication.login.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Feature lists sent with an account.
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
     * The features disabled for the account; empty when the answer has none.
     */
    public List<String> getDisabledFeatures() {
        return disabledFeatures == null ? java.util.Collections.<String>emptyList() : disabledFeatures;
    }

    /**
     * The security points of the account; empty when the answer has none.
     */
    public List<String> getSecurityPoints() {
        return securityPoints == null ? java.util.Collections.<String>emptyList() : securityPoints;
    }

    /**
     * The features enabled for the account; empty when the answer has none.
     */
    public List<String> getFeatures() {
        return enabledFeatures == null ? java.util.Collections.<String>emptyList() : enabledFeatures;
    }
}
