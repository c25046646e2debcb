package com.brivitra.patientengagement.authentication.login.utilities;

import android.content.Context;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * The status codes the server's SAML error page passes in its "status" query parameter. The
 * constant names are the status texts exactly, as callers look them up with valueOf; any other
 * status is UNKNOWN_ERROR.
 */
public enum SamlError {
    UNKNOWN_ERROR(R.string.wp_saml_error_unknown),
    NO_ACCOUNT(R.string.wp_saml_error_no_account),
    ACCOUNT_NOT_ACTIVE(R.string.wp_saml_error_account_not_active),
    ACCOUNT_LOCKED(R.string.wp_saml_error_account_locked),
    AUTHENTICATION_FAILED(R.string.wp_saml_error_authentication_failed),
    SESSION_EXPIRED(R.string.wp_saml_error_session_expired);

    private final int messageResId;

    SamlError(int messageResId) {
        this.messageResId = messageResId;
    }

    /**
     * The localized message followed by the status code, e.g. "We could not sign you in.
     * (Error: AUTHENTICATION_FAILED)". The identity provider's name, when known, is named in the
     * message.
     */
    public String getErrorMessageWithCode(Context context, String idpName) {
        String message;
        if (StringUtils.isBlankText(idpName)) {
            message = context.getString(messageResId);
        } else {
            message = context.getString(R.string.wp_saml_error_with_idp, context.getString(messageResId), idpName);
        }
        return context.getString(R.string.wp_saml_error_with_code, message, name());
    }
}
