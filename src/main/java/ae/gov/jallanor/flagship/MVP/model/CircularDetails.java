/*
 * Holds the full content of one circular: its identifiers, acknowledgement values, header,
 * subtitle, body, picture, tag, a link with its description, the published date and attached
 * DocumentDetails. Flags such as isAcknowledged and isAckRequired are stored as strings, so
 * callers must compare their text. Only isSuccessful is a real boolean, and it stays false until
 * set.
 */
package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CircularDetails {


    /**
     * The value is kept as text exactly as received; nothing in this class turns it into a
     * boolean.
     */
    private String isAcknowledged;

    /**
     * The JSON key ends with a period, so this field binds only to that exact key; a response that
     * uses circularRefNo without the dot leaves it null.
     */
    @SerializedName("circularRefNo.")
    @Expose
    private String circularRefNo;

    private String circularId;

    private String isAckRequired;

    private String subTitle;

    private String header;

    private String content;

    private String picture;

    private String tag;

    private String url;

    private String urlDescription;

    private String publishedDate;

    /**
     * The list is stored and returned as the same object, so changes made through
     * getDocumentDetails affect this instance; it is null until set.
     */
    private java.util.ArrayList<DocumentDetails> documentDetails;


    /**
     * This is a primitive boolean, so when no value is supplied it reads as false rather than
     * null.
     */
    private boolean isSuccessful;

    public String getCircularId() {
        return circularId;
    }

    public String getCircularRefNo() {
        return circularRefNo;
    }

    public java.util.ArrayList<DocumentDetails> getDocumentDetails() {
        return documentDetails;
    }

    public String getHeader() {
        return header;
    }

    public String getIsAckRequired() {
        return isAckRequired;
    }

    public String getPicture() {
        return picture;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlDescription() {
        return urlDescription;
    }

    public String getContent() {
        return content;
    }

    public String getIsAcknowledged() {
        return isAcknowledged;
    }

    public boolean getIsSuccessful() {
        return isSuccessful;
    }




    public void setCircularId(String circularId) {
        this.circularId = circularId;
    }

    public void setCircularRefNo(String circularRefNo) {
        this.circularRefNo = circularRefNo;
    }

    public void setDocumentDetails( java.util.ArrayList<DocumentDetails> documentDetails) {
        this.documentDetails = documentDetails;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setIsAckRequired(String isAckRequired) {
        this.isAckRequired = isAckRequired;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlDescription(String urlDescription) {
        this.urlDescription = urlDescription;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setIsAcknowledged(String isAcknowledged) {
        this.isAcknowledged = isAcknowledged;
    }

    public void setIsSuccessful(boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }


}
