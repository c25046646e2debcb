package epic.mychart.android.library.documentcenter;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;

/**
 * Interface that is responsible for building requests to fetch a document from interconnect.
 */
public interface DocumentService {
    /**
     * Fetches an Attachment.
     *
     * @param patientContext The patient context.
     * @param dcsId  The dcsid of the document in interconnect.
     * @param orgId The organization id, if the document is external
     * @param isExternal Boolean value that determines whether or not the document is external
     * @return The ServiceRequest that is able to fetch this document.
     */
    ServiceRequest<AttachmentResponse> fetchDocument(PatientContext patientContext, String dcsId,
                                                     String orgId, boolean isExternal);
}
