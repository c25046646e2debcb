/*
 * Maps the numeric two-factor verification status codes from the web service onto constants and
 * turns a status into text for the user. Gson reads and writes each constant by its
 * @SerializedName string, and fromValue finds one by its int code. getErrorMessage and
 * getTitleForErrorMessage each pick a string resource by status. The message also depends on the
 * workflow, so one status can read differently during enrollment.
 */
package com.brivitra.patientengagement.authentication.enums;

import android.content.Context;

import com.brivitra.patientengagement.authentication.R;
import com.google.gson.annotations.SerializedName;

public enum TwoFactorAuthenticationStatus {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Success(1),

    @SerializedName("2")
    Failure(2),

    @SerializedName("3")
    AccountDisabled(3),

    @SerializedName("4")
    RecordLocked(4),

    @SerializedName("5")
    CodeExpired(5),

    @SerializedName("6")
    MustLogout(6);

    private int _value;
    TwoFactorAuthenticationStatus(int val) { _value = val; }

    /**
     * Linear scan of values(); an int with no matching constant, such as 7, yields null, so
     * callers must check the result before switching on it.
     */
    public static TwoFactorAuthenticationStatus fromValue(int value) {
        for (TwoFactorAuthenticationStatus v : values())
        {
            if (v.getValue() == value)
            {
                return v;
            }
        }
        return null;
    }

    public String getErrorMessage(Context context, TwoFactorWorkflow workflow) {
        int errorRes;

        switch (this) {
            case AccountDisabled:
                errorRes = R.string.wp_two_factor_error_account_disabled_message;
                break;

            case MustLogout:
                // During enrollment a must-logout status reads as a disabled account rather than
                // asking for a new code.
                if (workflow == TwoFactorWorkflow.Enrollment) {
                    errorRes = R.string.wp_two_factor_error_account_disabled_message;
                }
                else {
                    errorRes = R.string.wp_two_factor_error_must_logout_message_code;
                }
                break;

            case Failure:
                errorRes = R.string.wp_two_factor_error_wrong_code;
                break;

            case CodeExpired:
                errorRes = R.string.wp_two_factor_error_code_expired;
                break;

            // Unknown, Success and RecordLocked all fall here and get the generic error text.
            default:
                errorRes = R.string.wp_two_factor_error_unknown;
                break;
        }

        return context.getString(errorRes);
    }

    public String getTitleForErrorMessage(Context context) {
        int messageRes;

        switch (this) {
            case MustLogout:
                messageRes = R.string.wp_two_factor_error_must_logout_title;
                break;

            case AccountDisabled:
                messageRes = R.string.wp_two_factor_error_account_disabled_title;
                break;

            // Statuses other than these two have no title, and the empty string is returned
            // without a resource lookup.
            default:
                return "";
        }

        return context.getString(messageRes);
    }

    public int getValue() {
        return _value;
    }
}
