/*
 * Loads the doctor list, keeps only telemedicine doctors and shows them, and loads a doctor's
 * thumbnail for a given list position. The detached flag is cleared at construction and by attach,
 * and set by detach. It gates every callback, so replies arriving between detach and attach are
 * dropped rather than kept for later.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.DoctorItem;
import ae.gov.jallanor.flagship.MVP.model.DoctorsListResult;
import ae.gov.jallanor.flagship.MVP.model.managers.MedicalDirectoryManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSBookAppointmentStepOneFragment;

import java.util.ArrayList;

public class PSBookAppointmentStepOnePresenter {

    PSBookAppointmentStepOneFragment view;
    boolean detached;
    public PSBookAppointmentStepOnePresenter(PSBookAppointmentStepOneFragment view)
    {
        this.view=view;
        // Starts out attached, so a fragment that never calls attach still receives results.
        detached=false;
    }



    /** Attaches the view again: results are delivered to it until detach. */
    public void attach() {
        detached = false;
    }

    public void loadDoctors()
    {
        PatientServicesManager.getInstance(view.getActivity()).getDoctors(new PatientServicesManager.GetDoctorsListener() {
            @Override
            public void onFailure(String error) {

                if(view!=null&&!detached) {
                    view.showErrorMessage(error);
                }

            }

            @Override
            public void onSuccess(DoctorsListResult doctorsListResult) {
                // A new list is built, so the list inside the result object itself is left
                // unfiltered.
                ArrayList<DoctorItem> doctorItems = new ArrayList<>();
                // An exception while filtering, such as a null list, ends the
                // loop. The doctors matched so far are still shown.
                try {
                    // keep only telemedicine doctors
                    for(DoctorItem doctorItem: doctorsListResult.getDoctorItems()){
                        // A doctor is kept if flagged as telemedicine, or if the department name
                        // contains "telemedicine" in any letter case. For example, with the flag
                        // off, "General Telemedicine" is kept but "Tele Medicine" is dropped,
                        // because its lower-cased form has a space.
                        if(doctorItem.getIsTeleMedicine()||(doctorItem.getDepartmentName()!=null&&doctorItem.getDepartmentName().toLowerCase().contains("telemedicine"))){
                            doctorItems.add(doctorItem);
                        }
                    }
                }
                catch (Exception e){

                }


                if(view!=null&&!detached) {
                    view.showDoctors(doctorItems);
                }
            }
        });
    }

    /**
     * The index is returned unchanged with the image, so each reply reaches its own row even when
     * replies arrive out of order.
     */
    public void loadProfessionalThumbnail(String DoctorCode,int index)
    {
        MedicalDirectoryManager.getInstance(view.getActivity()).getProfessionalThumbnail(DoctorCode, new MedicalDirectoryManager.MDListener() {
            @Override
            public void onSuccess(String msg) {

                if(view!=null&&!detached) {
                    view.setDoctorImage(index, msg);
                }
            }

            @Override
            public void onFailure(String error) {

                if(view!=null&&!detached) {
                    // A failed lookup sets a null image for that row, but only while attached.
                    view.setDoctorImage(index, null);
                }
            }
        });
    }

    public void detach()
    {
        detached=true;
    }

    public void release()
    {

    }

}
