/*
 * Carries one outstanding fine as eight string fields, with plain getters and setters and no logic
 * between them. The amount, dates, status and lock flag all stay as text. Any arithmetic, date
 * comparison or true/false test must therefore parse them first. Any field that was never set
 * stays null.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class Outstanding {
    /**
     * Nothing here validates or converts values. fineAmount is not a number and any date may be
     * null, so callers must handle both before use.
     */
    private String appealDate;
    private String fineAmount;
    private String fineIssueDate;
    private String fineStatus;
    private String fineType;
    private String inspectionViolationId;
    private String lockFine;
    private String referenceNumber;

    public String getAppealDate() {
        return appealDate;
    }

    public String getFineAmount() {
        return fineAmount;
    }

    public String getFineIssueDate() {
        return fineIssueDate;
    }

    public String getFineStatus() {
        return fineStatus;
    }

    public String getFineType() {
        return fineType;
    }

    public String getInspectionViolationId() {
        return inspectionViolationId;
    }

    public String getLockFine() {
        return lockFine;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setAppealDate(String appealDate) {
        this.appealDate = appealDate;
    }

    public void setFineAmount(String fineAmount) {
        this.fineAmount = fineAmount;
    }

    public void setFineIssueDate(String fineIssueDate) {
        this.fineIssueDate = fineIssueDate;
    }

    public void setFineStatus(String fineStatus) {
        this.fineStatus = fineStatus;
    }

    public void setFineType(String fineType) {
        this.fineType = fineType;
    }

    public void setInspectionViolationId(String inspectionViolationId) {
        this.inspectionViolationId = inspectionViolationId;
    }

    public void setLockFine(String lockFine) {
        this.lockFine = lockFine;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }
}
