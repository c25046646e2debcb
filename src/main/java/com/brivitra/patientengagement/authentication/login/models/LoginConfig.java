/*
 * Holds a login configuration mapped from JSON by Gson: the keys "Features", "Banner" and
 * "Methods" fill the three fields. The getters return them as read, with no defaults, so a field
 * is null when its key is absent.
 */
package com.brivitra.patientengagement.authentication.login.models;

import com.brivitra.patientengagement.authentication.login.models.methods.LoginFeature;
import com.brivitra.patientengagement.authentication.login.models.methods.LoginMethod;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginConfig {
    @SerializedName(value = "Features")
    private List<LoginFeature> features;

    @SerializedName(value = "Banner")
    private Banner banner;

    @SerializedName(value = "Methods")
    private List<LoginMethod> methods;

    public List<LoginFeature> getFeatures() {
        return features;
    }

    public Banner getBanner() {
        return banner;
    }

    public List<LoginMethod> getMethods() {
        return methods;
    }
}
