/*
 * Gson model that maps the JSON boolean Success onto a private field.
 */
package com.brivitra.patientengagement.authentication.session;

import com.google.gson.annotations.SerializedName;

public class SuccessResponse {
    @SerializedName("Success")
    private boolean success;
}
