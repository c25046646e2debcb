package com.brivitra.patientengagement.authentication.enums;

/**
 * The two-factor flow a screen is part of. Login and LoginWithoutDeliverySelection run while the
 * user signs in; Enrollment, OptIn and OptOut run from account settings after login.
 */
public enum TwoFactorWorkflow {
    Unknown,
    Login,
    LoginWithoutDeliverySelection,
    Enrollment,
    OptIn,
    OptOut;

    /**
     * True for the flows that start from a signed-in session (opt in and opt out); enrollment is
     * asked for during login.
     */
    public boolean isPostLoginWorkflow() {
        return this == OptIn || this == OptOut;
    }
}
