/*
 * Holds one dependent's identity, health-card and selection data, and works out from the stored
 * expiry string whether the card expires today or has already expired. isHCExpired calls
 * isExpiredToday first, so a card whose last day is today counts as not yet expired. Both checks
 * swallow parse failures and answer false.
 */
package ae.gov.jallanor.flagship.MVP.model;

import ae.gov.jallanor.flagship.Utils.Utils;

import android.text.format.DateUtils;

import java.util.Date;

public class Dependent {
    /**
     * Values for dependantType; the value comes from a constructor or setDependantType and is not
     * checked against this set.
     */
    public static final int NORMAL_DEPENDENT_TYPE = 0;
    public static final int CURRENT_DEPENDENT_TYPE = 1;
    public static final int ADD_PLUS_DEPENDENT_TYPE = 2;
    private int dependantType;
    private String name;
    private String hcNumber;
    private String eid;
    private String mobile;
    private boolean isChild;
    private String NatCode;
    private String DOB;
    private String otp;
    private boolean isRenewable;
    private int hcValidity;
    private String hcExpiryDate;
    /**
     * Selection flag changed through setSelected; it starts false, and no constructor sets it.
     */
    private boolean isSelected;

    public Dependent(int dependantType, String hcNumber, String name) {
        this.dependantType = dependantType;
        this.hcNumber = hcNumber;
        this.name = name;
    }

    public String getDOB() {
        return DOB;
    }

    public int getDependantType() {
        return dependantType;
    }

    public String getEid() {
        return eid;
    }

    public String getHcExpiryDate() {
        return hcExpiryDate;
    }

    public String getHcNumber() {
        return hcNumber;
    }

    public int getHcValidity() {
        return hcValidity;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNatCode() {
        return NatCode;
    }

    public String getOtp() {
        return otp;
    }

    public boolean isChild() {
        return isChild;
    }

    /**
     * Parses hcExpiryDate as yyyy-MM-dd and asks DateUtils.isToday whether that instant falls on
     * the current day; a null or malformed date, or any other exception, gives false instead of
     * propagating.
     */
    public boolean isExpiredToday() {
        try{
            Date exDate = Utils.DateUtils2.parseDate(hcExpiryDate, "yyyy-MM-dd");
            return DateUtils.isToday(exDate.getTime());
        }
        catch (Exception ex)
        {
            return false;
        }

    }

    public boolean isHCExpired() {

        try{
            // Checked first because, on the expiry day itself, the parsed expiry instant can be
            // earlier than now, which would make the difference below negative and mark the card
            // expired during its last valid day.
            if(isExpiredToday())
                return false;
            Date exDate = Utils.DateUtils2.parseDate(hcExpiryDate, "yyyy-MM-dd");
            Date currentDate=new Date();
            // A negative difference means the expiry instant is in the past: an expiry one day
            // back gives about -86,400,000 ms and so true, while any future expiry gives a
            // positive difference and false.
            long diffInMillisec = exDate.getTime() - currentDate.getTime();
            return diffInMillisec < 0;

        }
        catch (Exception ex)
        {
            return false;
        }
    }

    public boolean isRenewable() {
        return isRenewable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setChild(boolean child) {
        isChild = child;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public void setDependantType(int dependantType) {
        this.dependantType = dependantType;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setHcExpiryDate(String hcExpiryDate) {
        this.hcExpiryDate = hcExpiryDate;
    }

    public void setHcNumber(String hcNumber) {
        this.hcNumber = hcNumber;
    }

    public void setHcValidity(int hcValidity) {
        this.hcValidity = hcValidity;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNatCode(String natCode) {
        NatCode = natCode;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setRenewable(boolean renewable) {
        isRenewable = renewable;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Dependent(int dependantType, String hcNumber, String name, String DOB) {
        this.dependantType = dependantType;
        this.hcNumber = hcNumber;
        this.name = name;
        this.DOB = DOB;
    }

    /**
     * Sets every field except eid, otp and isSelected, which keep their defaults of null, null and
     * false.
     */
    public Dependent(int dependantType, String hcNumber, String name, boolean isChild, String DOB, boolean isRenewable, int hcValidity, String hcExpiryDate, String mobile, String natCode) {
        this.dependantType = dependantType;
        this.hcNumber = hcNumber;
        this.name = name;
        this.isChild = isChild;
        this.DOB = DOB;
        this.isRenewable = isRenewable;
        this.hcValidity = hcValidity;
        this.hcExpiryDate = hcExpiryDate;
        this.mobile = mobile;
        this.NatCode = natCode;
    }
}
