/*
 * Collects CPD point figures for a category together with license dates, a registration start
 * date, a suspension flag with its message, and FullTimeLicenseDetails. The only constructor takes
 * the suspension state, so every instance starts with those two values set and every other field
 * at its default, to be filled through setters.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class RetrieveCpdPoints {
	private String categoryName;
	private String professionalLicenseStartDate;
	private String professionalLicenseExpiryDate;
	/**
	 * Points are floats, so fractional values are kept; until a setter runs each is 0.0f.
	 */
	private float requiredCPDPoints;
	private float thisYearCPDPoints;
	private float lastYearCPDPoints;
	private float pendingCPDPoints;
	private String professionalRegistrationStartDate;
	/**
	 * Read through getIsSuspended and written through setIsSuspended rather than the usual isX
	 * naming.
	 */
	private boolean isSuspended;
	private String suspendedText;
	/**
	 * Null until setFullTimeLicenseDetails is called.
	 */
	private FullTimeLicenseDetails fullTimeLicenseDetails;

	/**
	 * There is no no-argument constructor; new RetrieveCpdPoints(true, text) yields a suspended
	 * instance whose point totals are all 0.0f and whose other strings are null.
	 */
	public RetrieveCpdPoints(boolean isSuspended, String suspendedText) {
		this.isSuspended = isSuspended;
		this.suspendedText = suspendedText;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public FullTimeLicenseDetails getFullTimeLicenseDetails() {
		return fullTimeLicenseDetails;
	}

	public boolean getIsSuspended() {
		return isSuspended;
	}

	public float getLastYearCPDPoints() {
		return lastYearCPDPoints;
	}

	public float getPendingCPDPoints() {
		return pendingCPDPoints;
	}

	public String getProfessionalLicenseExpiryDate() {
		return professionalLicenseExpiryDate;
	}

	public String getProfessionalLicenseStartDate() {
		return professionalLicenseStartDate;
	}

	public String getProfessionalRegistrationStartDate() {
		return professionalRegistrationStartDate;
	}

	public float getRequiredCPDPoints() {
		return requiredCPDPoints;
	}

	public String getSuspendedText() {
		return suspendedText;
	}

	public float getThisYearCPDPoints() {
		return thisYearCPDPoints;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setFullTimeLicenseDetails(FullTimeLicenseDetails fullTimeLicenseDetails) {
		this.fullTimeLicenseDetails = fullTimeLicenseDetails;
	}

	public void setIsSuspended(boolean isSuspended) {
		this.isSuspended = isSuspended;
	}

	public void setLastYearCPDPoints(float lastYearCPDPoints) {
		this.lastYearCPDPoints = lastYearCPDPoints;
	}

	public void setPendingCPDPoints(float pendingCPDPoints) {
		this.pendingCPDPoints = pendingCPDPoints;
	}

	public void setProfessionalLicenseExpiryDate(String professionalLicenseExpiryDate) {
		this.professionalLicenseExpiryDate = professionalLicenseExpiryDate;
	}

	public void setProfessionalLicenseStartDate(String professionalLicenseStartDate) {
		this.professionalLicenseStartDate = professionalLicenseStartDate;
	}

	public void setProfessionalRegistrationStartDate(String professionalRegistrationStartDate) {
		this.professionalRegistrationStartDate = professionalRegistrationStartDate;
	}

	public void setRequiredCPDPoints(float requiredCPDPoints) {
		this.requiredCPDPoints = requiredCPDPoints;
	}

	public void setSuspendedText(String suspendedText) {
		this.suspendedText = suspendedText;
	}

	public void setThisYearCPDPoints(float thisYearCPDPoints) {
		this.thisYearCPDPoints = thisYearCPDPoints;
	}
}
