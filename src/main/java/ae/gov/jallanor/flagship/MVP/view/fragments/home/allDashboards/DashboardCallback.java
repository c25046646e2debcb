/*
 * Declares one no-argument method, onDashboardEvent, that implementers provide to receive a
 * dashboard event.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

public interface DashboardCallback {
    void onDashboardEvent();
}
