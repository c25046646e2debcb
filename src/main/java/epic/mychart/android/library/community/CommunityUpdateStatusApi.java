/*
 * Declares the single factory method for the web request that fetches the update status of the
 * given DXO ids for a feature.
 */
package epic.mychart.android.library.community;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;

import java.util.List;

public interface CommunityUpdateStatusApi {

    ServiceRequest<CommunityUpdateStatusResponse> createCommunityUpdateStatusRequest(
            PatientContext patientContext, List<String> dxoIds, String feature);
}
