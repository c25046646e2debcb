/*
 * Pairs a category name with its pending CPD points, held as a float that may be fractional and
 * defaults to 0.0f.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class RtrvPendingPoints {
	private String categoryName;
	private float pendingCPDPoints;

	public String getCategoryName() {
		return categoryName;
	}

	public float getPendingCPDPoints() {
		return pendingCPDPoints;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setPendingCPDPoints(float pendingCPDPoints) {
		this.pendingCPDPoints = pendingCPDPoints;
	}
}
