package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A visit as a feed card shows it: the texts the server formatted for the time, provider,
 * department and arrival place, and the visit's date for the stacked date.
 */
public class VisitDisplayDetails {
    @SerializedName("Date")
    private Date date;

    @SerializedName("TimeDisplayText")
    private String timeDisplayText;

    @SerializedName("ProviderDisplayText")
    private String providerDisplayText;

    @SerializedName("DepartmentDisplayText")
    private String departmentDisplayText;

    @SerializedName("ArrivalLocationDisplayText")
    private String arrivalLocationDisplayText;

    public Date getDate() {
        return date;
    }

    /**
     * The visit's year, or 0 without a date.
     */
    public int getYear() {
        if (date == null) {
            return 0;
        }
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(java.util.Calendar.YEAR);
    }

    public String getTimeDisplayText() {
        return timeDisplayText;
    }

    public String getProviderDisplayText() {
        return providerDisplayText;
    }

    public String getDepartmentDisplayText() {
        return departmentDisplayText;
    }

    public String getArrivalLocationDisplayText() {
        return arrivalLocationDisplayText;
    }
}
