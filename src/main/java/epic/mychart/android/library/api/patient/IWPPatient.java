package epic.mychart.android.library.api.patient;

import com.brivitra.patientengagement.core.session.Patient;

import epic.mychart.android.library.api.shared.IWPPerson;

/**
 * A patient whose record the logged-in user can open (the user's own or one reached by proxy
 * access); also a patient for the patient-engagement components.
 */
public interface IWPPatient extends IWPPerson, Patient {

    /**
     * @return the patient's position among the records the user can open (0 is the user's own)
     */
    int getPatientIndex();

    /**
     * @return true when the patient is enrolled in the organization's care companion program
     */
    boolean isCareCompanionEnrolled();
}
