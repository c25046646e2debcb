package epic.mychart.android.library.screenings;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;

import epic.mychart.android.library.healthsummary.ScreeningsResponse;

/**
 * This interface defines a blueprint for a base screenings request.
 */

public interface ScreeningsRequestSource {

    /**
     * Builds a screenings request.
     */
    ServiceRequest<ScreeningsResponse> buildRequest(PatientContext context);
}
