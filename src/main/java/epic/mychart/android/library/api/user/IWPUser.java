package epic.mychart.android.library.api.user;

import com.brivitra.patientengagement.core.session.User2;

import epic.mychart.android.library.api.shared.IWPPerson;

/**
 * The user logged in to the library (see {@link WPAPIUserManager#getUser()}); also the session's
 * user for the patient-engagement components.
 */
public interface IWPUser extends IWPPerson, User2 {
}
