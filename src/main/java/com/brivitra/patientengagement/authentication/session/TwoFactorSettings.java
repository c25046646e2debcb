/*
 * Gson-filled description of a user's two-factor setup: the delivery methods the user has and the
 * system supports, the contact email and phone, and the trust, opt-in and opted-in flags. These
 * are exposed through getters and the TwoFactorInfo interface.
 */
package com.brivitra.patientengagement.authentication.session;

import com.brivitra.patientengagement.authentication.enums.TwoFactorDeliveryMethod;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TwoFactorSettings implements IAuthenticationComponentAPI.TwoFactorInfo {
    /**
     * Absent keys leave these lists null; the getters return the stored lists themselves, so
     * changes made by callers show up here.
     */
    @SerializedName("UserDeliveryMethods")
    private ArrayList<TwoFactorDeliveryMethod> userDeliveryMethods;

    @SerializedName("SystemDeliveryMethods")
    private ArrayList<TwoFactorDeliveryMethod> systemDeliveryMethods;

    @SerializedName("Email")
    private String email;

    @SerializedName("Phone")
    private String phone;

    /**
     * Missing boolean keys leave the flags false.
     */
    @SerializedName("CanTrustDevice")
    private boolean canTrustDevice;

    @SerializedName("AllowOptIn")
    private boolean allowOptIn;

    @SerializedName("IsOptedIn")
    private boolean isOptedIn;

    @Override
    public boolean isEnrolled() {
        return allowOptIn;
    }

    /**
     * Enrollment may be skipped when the organization lets users opt in to two-factor
     * authentication themselves.
     */
    public boolean isEnrollmentOptional() {
        return allowOptIn;
    }

    public boolean getCanTrustDevice() {
        return canTrustDevice;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public ArrayList<TwoFactorDeliveryMethod> getSystemDeliveryMethods() {
        return systemDeliveryMethods;
    }

    public ArrayList<TwoFactorDeliveryMethod> getUserDeliveryMethods() {
        return userDeliveryMethods;
    }

    /**
     * Reports the IsOptedIn key, independent of AllowOptIn.
     */
    @Override
    public boolean isOptedIn() {
        return isOptedIn;
    }
}
