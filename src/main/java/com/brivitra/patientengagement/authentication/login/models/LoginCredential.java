package com.brivitra.patientengagement.authentication.login.models;

/**
 * A credential remembered for a login: the user, the secret (password or token), the phone-book
 * organization it was used with and the attempt counters of that organization. Subclasses name
 * the kind of secret.
 */
public abstract class LoginCredential {

    private final String username;
    private final String value;
    private final String phoneBookId;
    private final String phoneBookOrganizationId;
    private final String phoneBookOrganizationName;
    private final int credentialErrorAttempts;
    private final int failedLoginAttempts;
    private final boolean displayHelpAsLink;

    protected LoginCredential(String username, String value, String phoneBookId, String phoneBookOrganizationId, String phoneBookOrganizationName, int credentialErrorAttempts, int failedLoginAttempts, boolean displayHelpAsLink) {
        this.username = username;
        this.value = value;
        this.phoneBookId = phoneBookId;
        this.phoneBookOrganizationId = phoneBookOrganizationId;
        this.phoneBookOrganizationName = phoneBookOrganizationName;
        this.credentialErrorAttempts = credentialErrorAttempts;
        this.failedLoginAttempts = failedLoginAttempts;
        this.displayHelpAsLink = displayHelpAsLink;
    }

    /**
     * The kind of secret: "Password", "Token" or "AuthenticationToken".
     */
    public abstract String getCredentialType();

    public String getUsername() {
        return username;
    }

    public String getValue() {
        return value;
    }

    public String getPhoneBookId() {
        return phoneBookId;
    }

    public String getPhoneBookOrganizationId() {
        return phoneBookOrganizationId;
    }

    public String getPhoneBookOrganizationName() {
        return phoneBookOrganizationName;
    }

    public int getCredentialErrorAttempts() {
        return credentialErrorAttempts;
    }

    public int getFailedLoginAttempts() {
        return failedLoginAttempts;
    }

    /**
     * True when the organization shows its login help as a link rather than as text.
     */
    public boolean isDisplayHelpAsLink() {
        return displayHelpAsLink;
    }
}
