package epic.mychart.android.library.api.shared;

/**
 * A person known to the library: the logged-in user or a patient the user has access to.
 */
public interface IWPPerson {

    /**
     * @return the person's account identifier on the organization's server
     */
    String getAccountId();

    /**
     * @return the person's name
     */
    String getName();

    /**
     * @return the nickname the user chose for the person, or the name when there is none
     */
    String getNickname();
}
