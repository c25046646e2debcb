package epic.mychart.android.library.general;

/**
 * The state of the terms and conditions after a login, as the server names it (upper-cased):
 * whether the user still has to accept terms before the login completes.
 */
public enum TermsConditionsEnum {
    /**
     * The user has accepted the current terms.
     */
    ACCEPTED,
    /**
     * The user has not accepted the terms yet.
     */
    NOTACCEPTED,
    /**
     * The user has never seen the terms.
     */
    NEWTERMS,
    /**
     * The terms changed since the user accepted them.
     */
    UPDATEDTERMS,
    /**
     * Only the proxy disclaimer has to be accepted.
     */
    PROXYDISCLAIMERONLY,
    /**
     * No terms are shown.
     */
    DONOTSHOW
}
