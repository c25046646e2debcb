/*
 * Keeps one LiveData per title id and starts the service request only the first time that id is
 * asked for, so later calls and observers share the same result. Both getters use the same map,
 * keyed by title id alone, so whichever is called first decides which request fills it. Results
 * and failures flow through load, which posts the book or hands the error to the listener.
 */
package com.brivitra.patientengagement.education.book;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brivitra.patientengagement.core.session.Bedside;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.education.EducationApiFactory;
import com.brivitra.patientengagement.education.list.EducationViewModel;
import com.brivitra.patientengagement.education.models.EducationBook;
import com.brivitra.patientengagement.education.models.EducationDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the books of education titles ({PI}/Education/GetEducationTitles for one TitleId) once per
 * title and keeps them for the fragment.
 */
public class BookViewModel extends ViewModel {
    private final Map<String, MutableLiveData<EducationBook>> books = new HashMap<>();
    /**
     * Read only when a request finishes, so it may be set after a getter call; while null,
     * failures are dropped.
     */
    private EducationViewModel.ErrorListener errorListener;

    public void setErrorListener(EducationViewModel.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public LiveData<EducationBook> getEncounterBook(String titleId, EncounterContext encounterContext) {
        MutableLiveData<EducationBook> book = books.get(titleId);
        if (book == null) {
            book = new MutableLiveData<>();
            books.put(titleId, book);
            // With no encounter, the identifier and UCI go to the request as null.
            Bedside bedside = encounterContext.getEncounter();
            load(book, EducationApiFactory.getInstance().getEncounterEducationDetails(titleId, encounterContext,
                    bedside == null ? null : bedside.getIdentifier(), bedside == null ? null : bedside.getUci()));
        }
        return book;
    }

    public LiveData<EducationBook> getPatientBook(String titleId, PatientContext patientContext) {
        MutableLiveData<EducationBook> book = books.get(titleId);
        if (book == null) {
            book = new MutableLiveData<>();
            books.put(titleId, book);
            load(book, EducationApiFactory.getInstance().getPatientEducationDetails(titleId, patientContext));
        }
        return book;
    }

    private void load(final MutableLiveData<EducationBook> book, ServiceRequest<EducationDetail> request) {
        // A completed request with no detail counts as a failure and reaches the listener as a
        // null exception; the LiveData keeps no value and, being already in the map, is not
        // requested again.
        request.setCompleteListener(detail -> {
            if (detail != null) {
                book.postValue(new EducationBook(detail));
            } else if (errorListener != null) {
                errorListener.onError(null);
            }
        });
        request.setErrorListener(exception -> {
            if (errorListener != null) {
                errorListener.onError(exception);
            }
        });
        request.run();
    }
}
