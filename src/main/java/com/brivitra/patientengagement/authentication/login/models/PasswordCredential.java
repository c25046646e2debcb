/*
 * A login credential that forwards all eight constructor arguments unchanged to LoginCredential
 * and reports its credential type as "Password".
 */
package com.brivitra.patientengagement.authentication.login.models;

public class PasswordCredential extends LoginCredential {

    public PasswordCredential(String username, String value, String phoneBookId, String phoneBookOrganizationId, String phoneBookOrganizationName, int credentialErrorAttempts, int failedLoginAttempts, boolean displayHelpAsLink) {
        super(username, value, phoneBookId, phoneBookOrganizationId, phoneBookOrganizationName, credentialErrorAttempts, failedLoginAttempts, displayHelpAsLink);
    }

    @Override
    public String getCredentialType() {
        // This fixed string is the only thing that sets this class apart from the other credential
        // subclasses here.
        return "Password";
    }

}
