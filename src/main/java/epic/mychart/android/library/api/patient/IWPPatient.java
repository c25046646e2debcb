package epic.mychart.android.library.api.patient;

import epic.mychart.android.library.api.shared.IWPPerson;

/**
 * A patient whose record the logged-in user can open (the user's own or one reached by proxy
 * access).
 */
public interface IWPPatient extends IWPPerson {
}
