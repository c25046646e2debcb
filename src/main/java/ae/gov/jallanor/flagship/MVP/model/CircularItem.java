/*
 * Holds the row data for one circular in a list: reference number, header, thumbnail, status,
 * acknowledgement state, publication flag, pin flag and published date, all as strings.
 * getPublishedDateData turns the date text into a Date through the shared Utils parser.
 */
package ae.gov.jallanor.flagship.MVP.model;

import ae.gov.jallanor.flagship.Utils.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CircularItem {

    private String circularRefNum;

    private String header;

    private String pictureThumbnail;

    private String status;

    private String acknowledgeStatus;

    private String publishedDate;

    /**
     * Because public is a Java keyword, the JSON key "public" is mapped onto publicc.
     */
    @SerializedName("public")
    @Expose
    private String publicc;

    private String isPinned;

    public String getAcknowledgeStatus() {
        return acknowledgeStatus;
    }

    public String getCircularRefNum() {
        return circularRefNum;
    }

    public String getHeader() {
        return header;
    }

    public String getIsPinned() {
        return isPinned;
    }

    public String getPictureThumbnail() {
        return pictureThumbnail;
    }

    public String getPublicc() {
        return publicc;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    // Falls back to the current date when parsing fails
    public Date getPublishedDateData() {
        try {
            // The pattern expects a four-digit year, month and day joined by hyphens, then hours,
            // minutes and seconds on a 24-hour clock, then three digits of milliseconds; anything
            // parseDate throws is caught below.
            return  Utils.Companion.parseDate(publishedDate, "yyyy-MM-dd HH:mm:ss.SSS");
        } catch (Exception e) {
            // The fallback is the clock time at each call, so two calls on an item whose date
            // cannot be parsed return different Dates.
            return new Date();
        }
    }

    public String getStatus() {
        return status;
    }

    public void setAcknowledgeStatus(String acknowledgeStatus) {
        this.acknowledgeStatus = acknowledgeStatus;
    }

    public void setCircularRefNum(String circularRefNum) {
        this.circularRefNum = circularRefNum;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setIsPinned(String isPinned) {
        this.isPinned = isPinned;
    }

    public void setPictureThumbnail(String pictureThumbnail) {
        this.pictureThumbnail = pictureThumbnail;
    }

    public void setPublicc(String publicc) {
        this.publicc = publicc;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }


    public void setStatus(String status) {
        this.status = status;
    }



}
