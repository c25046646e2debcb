/*
 * Summarises one circular with its reference number, status, publication flag, published date and
 * title, all kept as strings. Only the publication field carries an annotation, because public is
 * a reserved word in Java and cannot be used as a field name.
 */
package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Circular {
    public String getCircularRefNo() {
        return circularRefNo;
    }

    public String getCircularStatus() {
        return circularStatus;
    }

    public String getPublicc() {
        return publicc;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getTitlee() {
        return title;
    }

    private String circularRefNo;

    private String circularStatus;

    /**
     * Maps the JSON key "public" onto publicc, which is reached only through getPublicc and
     * setPublicc.
     */
    @SerializedName("public")
    @Expose
    private String publicc;

    private String publishedDate;

    private String title;

    public void setCircularRefNo(String circularRefNo) {
        this.circularRefNo = circularRefNo;
    }

    public void setCircularStatus(String circularStatus) {
        this.circularStatus = circularStatus;
    }

    public void setPublicc(String publicc) {
        this.publicc = publicc;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public void setTitlee(String title) {
        this.title = title;
    }
}
