package epic.mychart.android.library.documentcenter;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

import epic.mychart.android.library.messages.Attachment;
import epic.mychart.android.library.utilities.Session;

/**
 * Class to interact with the {@link DocumentService} to fetch documents.
 */
public final class AttachmentFetcher
{
    /**
     * Fetches document from the specified dcsId and orgId.
     * @param dcsId     A String that contains the dcsid of a document stored in interconnect
     * @param orgId     A String that contains the organization id; blank if the document is not external
     * @param callback  A {@link AttachmentCallback} used to notify callers.
     */
    public void fetchAttachment(String dcsId, String orgId, final AttachmentCallback callback) {
        // A null or blank orgId means an internal document. The orgId is still sent to the service
        // unchanged.
        boolean isExternal = !StringUtils.isBlankText(orgId);
        // The context is built from the current Session's server, user and patient.
        PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getPatient());
        ServiceRequest<AttachmentResponse> request = DocumentServiceLocator.getService().fetchDocument(patientContext, dcsId, orgId, isExternal);

        request.setCompleteListener(new WebServiceCallback<AttachmentResponse>() {
            @Override
            public void onWebServiceComplete(AttachmentResponse response)
            {
                // With a null callback, the response is dropped without being read.
                if (callback != null) {
                    // Copies the file name into the name before handing the attachment on. The
                    // response and its attachment must be non-null.
                    response.getAttachment().setName(response.getAttachment().getFileName());

                    // A response without data is reported as onError(null), so onError must accept
                    // a null exception.
                    if (response.getAttachment().getData() == null)
                    {
                        callback.onError(null);
                    }
                    else
                    {
                        callback.onAttachmentLoaded(response.getAttachment());
                    }
                }
            }
        });

        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException wsError) {
                if (callback != null)
                {
                    callback.onError(wsError);
                }
            }
        });

        // Both listeners are attached before run(), so neither outcome goes unreported.
        request.run();
    }

    /**
     * A small interface for returning the fetched {@link Attachment}, or a WebServiceException if an
     * error occurred.
     */
    public interface AttachmentCallback
    {
        /**
         * Returns the fetched {@link Attachment}
         * @param attachment    The {@link Attachment} fetched from Interconnect
         */
        void onAttachmentLoaded(Attachment attachment);

        /**
         * Returns a {@link WebServiceException} if there's an error while fetching documents
         * @param error     The {@link WebServiceException} that occurred
         */
        void onError(WebServiceException error);
    }
}
