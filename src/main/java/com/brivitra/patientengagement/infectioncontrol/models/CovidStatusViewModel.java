package com.brivitra.patientengagement.infectioncontrol.models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.infectioncontrol.webservice.InfectionControlWebServiceFactory;

/**
 * Holds the patient's COVID status for the screens of one activity: it is fetched from the server
 * ({PI}/InfectionControl/GetCovidStatus) on first use and again on refresh; a failed fetch leaves
 * null.
 */
public class CovidStatusViewModel extends ViewModel {
    private final MutableLiveData<CovidStatus> status = new MutableLiveData<>();
    private PatientContext loadedContext;
    private boolean loading;
    private volatile ServiceRequest<CovidStatus> currentRequest;

    /**
     * The status of the patient; loads it unless it is already loaded for this patient.
     */
    public LiveData<CovidStatus> getStatus(PatientContext patientContext) {
        if (loadedContext == null || !loadedContext.equals(patientContext) || (status.getValue() == null && !loading)) {
            refreshStatus(patientContext);
        }
        return status;
    }

    public void setStatus(CovidStatus covidStatus) {
        status.setValue(covidStatus);
    }

    /**
     * Fetches the status again; observers get the new status, or null when the fetch fails.
     */
    public void refreshStatus(PatientContext patientContext) {
        loadedContext = patientContext;
        loading = true;
        ServiceRequest<CovidStatus> request = InfectionControlWebServiceFactory.getInstance().getCovidStatus(patientContext, "Android", true);
        currentRequest = request;
        request.setCompleteListener(result -> {
            if (request != currentRequest) {
                return;
            }
            loading = false;
            status.postValue(result);
        });
        request.setErrorListener(exception -> {
            if (request != currentRequest) {
                return;
            }
            loading = false;
            status.postValue(null);
        });
        request.run();
    }
}
