/*
 * Holds a document's label and id, both given at construction and changeable later, plus a vsId
 * that stays null until setVsId is called.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class DocumentDetails {
    private String documentLabel;
    private String documentId;
    private String vsId;

    /**
     * Takes no vsId, so getVsId returns null for a new instance.
     */
    public DocumentDetails(String documentLabel, String documentId) {
        this.documentLabel = documentLabel;
        this.documentId = documentId;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getDocumentLabel() {
        return documentLabel;
    }

    public String getVsId() {
        return vsId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setDocumentLabel(String documentLabel) {
        this.documentLabel = documentLabel;
    }

    public void setVsId(String vsId) {
        this.vsId = vsId;
    }
}
