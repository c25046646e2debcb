/*
 * Holds the flags Gson fills from a two-factor error response and turns them into a title and a
 * message for the user. A title appears only for a must-logout result. The message takes the first
 * flag that applies, in a fixed order.
 */
package com.brivitra.patientengagement.authentication.session;

import android.content.Context;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.enums.TwoFactorWorkflow;
import com.google.gson.annotations.SerializedName;

public class TwoFactorErrorResult {
    /**
     * Neither getErrorTitle nor getErrorMessage reads this flag.
     */
    @SerializedName("Success")
    private boolean success;

    @SerializedName("MustLogout")
    private boolean mustLogout;

    @SerializedName("PasswordVerified")
    private boolean passwordVerified;

    @SerializedName("PhoneInvalid")
    private boolean phoneInvalid;

    @SerializedName("EmailInvalid")
    private boolean emailInvalid;

    public String getErrorTitle(Context context) {
        String mustLogoutTitle = "";
        // Without must-logout the title is the empty string.
        if (getMustLogout()) {
            mustLogoutTitle = context.getString(R.string.wp_two_factor_error_must_logout_title);
        }

        return mustLogoutTitle;
    }

    public String getErrorMessage(Context context, TwoFactorWorkflow workflow) {
        int errorRes;
        // The order decides ties: with both email and phone marked invalid, the email message
        // wins, and must-logout outranks every other flag.
        if (getMustLogout())
        {
            errorRes = R.string.wp_two_factor_error_must_logout_message_password;
        }
        else if (getEmailInvalid())
        {
            errorRes = R.string.wp_two_factor_error_invalid_email;
        }
        else if (getPhoneInvalid())
        {
            errorRes = R.string.wp_two_factor_error_invalid_phone;
        }
        else if(!getPasswordVerified() && workflow.isPostLoginWorkflow())
        {
            errorRes = R.string.wp_two_factor_error_incorrect_password;
        }
        else
        {
            errorRes = R.string.wp_two_factor_error_unknown;
        }

        return context.getString(errorRes);
    }

    public boolean getMustLogout() {
        return mustLogout;
    }

    public boolean getEmailInvalid() {
        return emailInvalid;
    }

    public boolean getPasswordVerified() {
        return passwordVerified;
    }

    public boolean getPhoneInvalid() {
        return phoneInvalid;
    }

    public boolean getSuccess() {
        return success;
    }
}
