/*
 * One lab order, read from JSON by Gson and passed between Android components as a Parcelable,
 * with a helper that reformats its date for display. Parcel writing and reading use writeValue and
 * readValue field by field in one fixed order, so null fields survive the round trip.
 */
package ae.gov.jallanor.flagship.MVP.model;

import ae.gov.jallanor.flagship.Utils.Utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LabOrder implements Parcelable {


    /**
     * Rebuilds orders through the Parcel constructor and allocates typed arrays; Android needs
     * this public static field to unparcel the class.
     */
    public static final Parcelable.Creator<LabOrder> CREATOR = new Parcelable.Creator<LabOrder>() {
        @Override
        public LabOrder createFromParcel(Parcel parcel) {
            return new LabOrder(parcel);
        }

        @Override
        public LabOrder[] newArray(int size) {
            return new LabOrder[size];
        }

    };

    @Expose
    @SerializedName("Status")
    private String status;
    @Expose
    @SerializedName("LabOrderDate")
    private String labOrderDate;
    @Expose
    @SerializedName("HealthCardNumber")
    private String healthCardNumber;
    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("OrderNo")
    private String orderNo;
    @Expose
    @SerializedName("MaxOfStatusInt")
    private Integer maxOfStatusInt;
    /**
     * Typed as Object, so Gson fills it with whatever JSON value arrives; when parcelled it must
     * be a type Parcel.writeValue supports, or writing throws at runtime.
     */
    @Expose
    @SerializedName("LabOrderTime")
    private Object labOrderTime;
    @Expose
    @SerializedName("orderedBy")
    private String orderedBy;

    /**
     * Sets every field except orderedBy, which stays null until setOrderedBy is called.
     */
    public LabOrder(String status, String labOrderDate, String healthCardNumber, String description, String orderNo, Integer maxOfStatusInt, Object labOrderTime) {
        this.status = status;
        this.labOrderDate = labOrderDate;
        this.healthCardNumber = healthCardNumber;
        this.description = description;
        this.orderNo = orderNo;
        this.maxOfStatusInt = maxOfStatusInt;
        this.labOrderTime = labOrderTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHealthCardNumber() {
        return healthCardNumber;
    }

    public void setHealthCardNumber(String healthCardNumber) {
        this.healthCardNumber = healthCardNumber;
    }

    public String getLabOrderDate() {
        return labOrderDate;
    }

    public void setLabOrderDate(String labOrderDate) {
        this.labOrderDate = labOrderDate;
    }

    /**
     * Returns empty text for a null or empty date. Otherwise it hands the stored date and
     * dd/MM/yyyy to Utils.Companion.parseDate, then formats the result with a long pattern (full
     * weekday, unpadded day) or a short one (abbreviated weekday, Arabic comma, two-digit day), so
     * day 5 shows as 5 or 05. Any exception is swallowed and also yields empty text.
     */
    public String getLabOrderDateFormatted(boolean isLongDate) {
        if (labOrderDate == null || labOrderDate.isEmpty())
            return "";
        try {
            return Utils.Companion.formatDate(Utils.Companion.parseDate(this.labOrderDate, "dd/MM/yyyy"),
                    isLongDate ? "EEEE d, MMM yyyy" : "EEE\u060C dd MMM yyyy");
        }catch (Exception ignored){}
        return "";

    }

    public Object getLabOrderTime() {
        return labOrderTime;
    }

    public void setLabOrderTime(Object labOrderTime) {
        this.labOrderTime = labOrderTime;
    }

    public LabOrder() {
    }


    public Integer getMaxOfStatusInt() {
        return maxOfStatusInt;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderedBy() {
        return orderedBy;
    }

    public String getStatus() {
        return status;
    }

    public void setMaxOfStatusInt(Integer maxOfStatusInt) {
        this.maxOfStatusInt = maxOfStatusInt;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderedBy(String orderedBy) {
        this.orderedBy = orderedBy;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Reads in the order writeToParcel writes; readValue gives back null for a field written as
     * null, so an unset maxOfStatusInt or orderedBy returns as null.
     */
    protected LabOrder(Parcel in) {
        status = (String) in.readValue(String.class.getClassLoader());
        labOrderDate = (String) in.readValue(String.class.getClassLoader());
        healthCardNumber = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        orderNo = (String) in.readValue(String.class.getClassLoader());
        maxOfStatusInt = (Integer) in.readValue(Integer.class.getClassLoader());
        labOrderTime = in.readValue(Object.class.getClassLoader());
        orderedBy = (String) in.readValue(String.class.getClassLoader());
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each value with its type, which lets the Parcel constructor restore nulls
     * and the untyped labOrderTime; the field order must stay identical to that constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(status);
        dest.writeValue(labOrderDate);
        dest.writeValue(healthCardNumber);
        dest.writeValue(description);
        dest.writeValue(orderNo);
        dest.writeValue(maxOfStatusInt);
        dest.writeValue(labOrderTime);
        dest.writeValue(orderedBy);
    }

}
