/*
 * Callback contract for reporting that a filter item, identified by an integer id, was selected or
 * deselected.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory;

public interface FilterSelectionListener {
    void onItemSelected(int id);
    void onItemDeselected(int id);
}
