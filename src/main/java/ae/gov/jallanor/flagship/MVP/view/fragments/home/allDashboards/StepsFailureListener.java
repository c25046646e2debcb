/*
 * Shared, stateless failure listener for the daily step read in fetchSteps. It ignores the error,
 * so step labels and connection state are left unchanged.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import com.google.android.gms.tasks.OnFailureListener;

final class StepsFailureListener implements OnFailureListener {
    public static final StepsFailureListener INSTANCE = new StepsFailureListener();

    @Override
    public final void onFailure(Exception e) {
    }
}
