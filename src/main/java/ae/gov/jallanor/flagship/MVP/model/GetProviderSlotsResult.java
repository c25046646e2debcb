/*
 * Gson-mapped result of a provider slot lookup, grouping departments, the provider, schedule days
 * and visit types.
 */
package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetProviderSlotsResult {
    @SerializedName("Departments")
    @Expose
    private ArrayList<Departments> Departments;
    @SerializedName("Provider")
    @Expose
    private Provider Provider;
    @SerializedName("ScheduleDays")
    @Expose
    private ArrayList<ScheduleDay> ScheduleDays;
    @SerializedName("VisitTypes")
    @Expose
    private ArrayList<VisitType> VisitTypes;

    public ArrayList<Departments> getDepartments() {
        return Departments;
    }

    public Provider getProvider() {
        return Provider;
    }

    public ArrayList<ScheduleDay> getScheduleDays() {
        return ScheduleDays;
    }

    public ArrayList<VisitType> getVisitTypes() {
        return VisitTypes;
    }

    public void setDepartments(ArrayList<Departments> departments) {
        // The field shares its type's name, so the setter assigns through the bare field name
        // while the lowercase parameter avoids a clash.
        Departments = departments;
    }

    public void setProvider(Provider provider) {
        Provider = provider;
    }

    public void setScheduleDays(ArrayList<ScheduleDay> scheduleDays) {
        ScheduleDays = scheduleDays;
    }

    public void setVisitTypes(ArrayList<VisitType> visitTypes) {
        VisitTypes = visitTypes;
    }
}
