/*
 * Shared, stateless failure listener for the daily calories read in fetchCalories. It ignores the
 * error, so the calories label keeps its last value.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import com.google.android.gms.tasks.OnFailureListener;

final class CaloriesFailureListener implements OnFailureListener {
    public static final CaloriesFailureListener INSTANCE = new CaloriesFailureListener();

    @Override
    public final void onFailure(Exception e) {
    }
}
