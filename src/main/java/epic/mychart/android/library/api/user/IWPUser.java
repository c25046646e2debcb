package epic.mychart.android.library.api.user;

import epic.mychart.android.library.api.shared.IWPPerson;

/**
 * The user logged in to the library (see {@link WPAPIUserManager#getUser()}).
 */
public interface IWPUser extends IWPPerson {
}
