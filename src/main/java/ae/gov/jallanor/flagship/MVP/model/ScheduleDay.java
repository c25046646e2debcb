/*
 * Describes one schedule date read by Gson: its date text, visit type, provider, department and
 * list of Slot objects, each under a capitalized JSON key. Any key absent from the JSON leaves its
 * field null, and getSlots hands back the stored list itself rather than a copy.
 */
package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScheduleDay {
	@SerializedName("Date")
	@Expose
	private String Date;

	@SerializedName("VisitType")
	@Expose
	private VisitType VisitType;

	@SerializedName("Provider")
	@Expose
	private ScheduleDayProvider Provider;


	@SerializedName("Slots")
	@Expose
	private ArrayList<Slot> Slots;

	@SerializedName("Department")
	@Expose
	private SlotDepartment Department;

	public String getDate() {
		return Date;
	}

	public SlotDepartment getDepartment() {
		return Department;
	}

	public ScheduleDayProvider getProvider() {
		return Provider;
	}

	public ArrayList<Slot> getSlots() {
		return Slots;
	}

	public VisitType getVisitType() {
		return VisitType;
	}

	public void setDate(String date) {
		Date = date;
	}

	public void setDepartment(SlotDepartment department) {
		Department = department;
	}

	public void setProvider(ScheduleDayProvider provider) {
		Provider = provider;
	}

	public void setSlots(ArrayList<Slot> slots) {
		Slots = slots;
	}

	public void setVisitType(VisitType visitType) {
		VisitType = visitType;
	}
}
