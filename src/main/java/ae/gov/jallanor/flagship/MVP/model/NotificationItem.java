/*
 * Holds one notification as plain strings: an Arabic and English message and service name, a link,
 * several ids, a creation time, a type and a read flag, each with a getter and setter. The public
 * constants give fixed service-id and type strings to compare against. No setter checks that a
 * stored serviceId or type matches one of them. Read state is kept as text, and isRead is the one
 * method with logic, turning that text into a boolean.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class NotificationItem {
    /**
     * Service ids: each constant's value is the exact text a getServiceId() result must equal, so
     * editing a value changes which notifications match it.
     */
    public static final String SERVICE_DAMMI = "dammi";
    public static final String SERVICE_SHERYAN = "sheryan";
    public static final String SERVICE_DDST = "dtds";
    public static final String SERVICE_PATIENT_SERVICE = "patient_services";
    public static final String SERVICE_MEDICAL_FITNESS = "medical_fitness";
    public static final String SERVICE_MEDICAL_REGISTRY = "medical_registry";

    /**
     * Type values: setNotoficationType accepts any string, so nothing ties the stored type to
     * these four.
     */
    public static final String TYPE_INFO = "info";
    public static final String TYPE_SUCCESS = "success";
    public static final String TYPE_ERROR = "error";
    public static final String TYPE_WARNING = "warning";

    /**
     * Read flag kept as a string. Test it with isRead() rather than comparing it directly, because
     * only the text "1" counts as read.
     */
    private String is_read;

    private String url;
    private String messageAr;
    private String messageEn;
    private String serviceNameAr;
    private String serviceNameEn;

    private String notificationId;
    private String created_at;
    private String userId;
    private String notoficationType;
    private String additionalAttribute;
    private String serviceId;
    private String sender_user;


    public String getAdditionalAttribute() {
        return additionalAttribute;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getMessageAr() {
        return messageAr;
    }

    public String getMessageEn() {
        return messageEn;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getNotoficationType() {
        return notoficationType;
    }

    public String getSender_user() {
        return sender_user;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceNameAr() {
        return serviceNameAr;
    }

    public String getServiceNameEn() {
        return serviceNameEn;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns true only for the exact string "1". A null flag gives false without throwing, and
     * "0", "true" or " 1" also give false, because equals compares the whole string exactly.
     */
    public boolean isRead() {

        if (is_read == null)
            return false;

        return is_read.equals("1");
    }

    public void setAdditionalAttribute(String additionalAttribute) {
        this.additionalAttribute = additionalAttribute;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public void setMessageAr(String messageAr) {
        this.messageAr = messageAr;
    }

    public void setMessageEn(String messageEn) {
        this.messageEn = messageEn;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotoficationType(String notoficationType) {
        this.notoficationType = notoficationType;
    }

    public void setSender_user(String sender_user) {
        this.sender_user = sender_user;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceNameAr(String serviceNameAr) {
        this.serviceNameAr = serviceNameAr;
    }

    public void setServiceNameEn(String serviceNameEn) {
        this.serviceNameEn = serviceNameEn;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
