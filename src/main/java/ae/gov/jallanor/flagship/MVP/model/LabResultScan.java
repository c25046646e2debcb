/*
 * Holds one scan's file name as a plain mutable string.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class LabResultScan {
    private String FileName;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }
}
