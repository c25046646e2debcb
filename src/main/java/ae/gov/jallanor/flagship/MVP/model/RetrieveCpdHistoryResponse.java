/*
 * Carries a professional's category, its code, a registration start date and license issue date
 * kept as raw strings, and a list of ProfessionalCpdHistory records, all read and written through
 * plain getters and setters.
 */
package ae.gov.jallanor.flagship.MVP.model;

import java.util.List;

public class RetrieveCpdHistoryResponse {
	private String professionalRegistrationStartDate;
	private String professionalLicenseIssueDate;
	private String professionalCategory;
	private String categoryCode;
	/**
	 * Unlike its neighbours this field starts with a capital letter, so any mapper that binds by
	 * field name expects the key ProfessionalCpdHistory; the getter returns the stored list
	 * itself, not a copy.
	 */
	private List<ProfessionalCpdHistory> ProfessionalCpdHistory;

	public String getCategoryCode() {
		return categoryCode;
	}

	public String getProfessionalCategory() {
		return professionalCategory;
	}

	public List<ProfessionalCpdHistory> getProfessionalCpdHistory() {
		return ProfessionalCpdHistory;
	}

	public String getProfessionalLicenseIssueDate() {
		return professionalLicenseIssueDate;
	}

	public String getProfessionalRegistrationStartDate() {
		return professionalRegistrationStartDate;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public void setProfessionalCategory(String professionalCategory) {
		this.professionalCategory = professionalCategory;
	}

	public void setProfessionalCpdHistory(List<ProfessionalCpdHistory> professionalCpdHistory) {
		ProfessionalCpdHistory = professionalCpdHistory;
	}

	public void setProfessionalLicenseIssueDate(String professionalLicenseIssueDate) {
		this.professionalLicenseIssueDate = professionalLicenseIssueDate;
	}

	public void setProfessionalRegistrationStartDate(String professionalRegistrationStartDate) {
		this.professionalRegistrationStartDate = professionalRegistrationStartDate;
	}
}
