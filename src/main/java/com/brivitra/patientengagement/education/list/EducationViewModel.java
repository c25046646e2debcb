/*
 * Caches one LiveData of education content for each patient context and each encounter context,
 * and starts a web request for a context only the first time its LiveData is asked for. The public
 * getters store the LiveData before the private loaders run, so the completion callbacks find it
 * in the map and post the result. Failures and missing entries go to the single error listener.
 * Because the maps are keyed by the context objects, later calls with an equal context reuse the
 * cached data and never start another request.
 */
package com.brivitra.patientengagement.education.list;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.Bedside;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.education.models.EducationContent;
import com.brivitra.patientengagement.education.models.EducationListResult;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewModel for education.
 */
public class EducationViewModel extends ViewModel {

    /**
     * Entries are never removed, so each context's LiveData lives as long as the ViewModel.
     */
    private Map<PatientContext, MutableLiveData<EducationContent>> patientLiveData = new HashMap<>();
    private Map<EncounterContext, MutableLiveData<EducationContent>> encounterLiveData = new HashMap<>();

    /**
     * Optional; while it is null, errors from finished requests are dropped.
     */
    private ErrorListener errorListener;

    private void loadEncounterEducation(final EncounterContext encounterContext) {
        Bedside bedside = encounterContext.getEncounter();

        // Without an encounter no request is sent, so the LiveData already returned by
        // getEncounterEducation gets no value and no error is reported.
        if (bedside == null) {
            return;
        }
        ServiceRequest<EducationListResult> webService = com.brivitra.patientengagement.education.EducationApiFactory.getInstance().getEncounterEducationTitles(
                encounterContext, bedside.getIdentifier(), bedside.getUci());
        webService.setCompleteListener(new WebServiceCallback<EducationListResult>() {
            @Override
            public void onWebServiceComplete(EducationListResult result) {
                MutableLiveData<EducationContent> liveData = encounterLiveData.get(encounterContext);

                // getEncounterEducation puts the entry in the map before this request starts. If
                // the entry is absent, the error listener receives null instead of an exception.
                if (liveData != null) {
                    // postValue may be called from any thread and delivers the value to observers
                    // on the main thread.
                    liveData.postValue(result.getEducationContent());
                } else if (errorListener != null) {
                    errorListener.onError(null);
                }
            }
        });
        webService.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException e) {
                if (errorListener != null) {
                    errorListener.onError(e);
                }
            }
        });
        webService.run();
    }

    private void loadPatientEducation(final PatientContext patientContext) {
        ServiceRequest<EducationListResult> wsContentMeta = com.brivitra.patientengagement.education.EducationApiFactory.getInstance().getPatientEducationTitles("", patientContext);
        wsContentMeta.setCompleteListener(new WebServiceCallback<EducationListResult>() {
            @Override
            public void onWebServiceComplete(EducationListResult result) {
                // This is the same lookup as for encounters: a missing patient entry is reported
                // as an error with a null exception.
                MutableLiveData<EducationContent> liveData = patientLiveData.get(patientContext);
                if (liveData != null) {
                    liveData.postValue(result.getEducationContent());
                } else if (errorListener != null) {
                    errorListener.onError(null);
                }
            }
        });
        wsContentMeta.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException e) {
                if (errorListener != null) {
                    errorListener.onError(e);
                }
            }
        });
        wsContentMeta.run();

    }

    public LiveData<EducationContent> getEncounterEducation(EncounterContext encounterContext) {
        MutableLiveData<EducationContent> liveData = encounterLiveData.get(encounterContext);
        // On the first request for this context, the LiveData is stored before loading so the
        // completion callback can find it. Later calls return it without a new request, even if
        // the earlier load failed.
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            encounterLiveData.put(encounterContext, liveData);
            loadEncounterEducation(encounterContext);
        }
        return liveData;
    }

    public LiveData<EducationContent> getPatientEducation(PatientContext patientContext) {
        MutableLiveData<EducationContent> patientEducationLiveData = patientLiveData.get(patientContext);
        // This follows the same create-store-load order as getEncounterEducation, keyed by patient
        // context.
        if (patientEducationLiveData == null) {
            patientEducationLiveData = new MutableLiveData<>();
            patientLiveData.put(patientContext, patientEducationLiveData);
            loadPatientEducation(patientContext);
        }
        return patientEducationLiveData;
    }

    /**
     * Replaces any earlier listener. Requests still running report to whichever listener is set
     * when they finish.
     */
    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public interface ErrorListener {
        void onError(WebServiceException e);
    }
}
