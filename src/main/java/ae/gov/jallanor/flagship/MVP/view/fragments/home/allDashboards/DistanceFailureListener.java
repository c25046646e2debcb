/*
 * Shared, stateless failure listener for the daily distance read in fetchDistance. It ignores the
 * error, so the distance label keeps its last value.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import com.google.android.gms.tasks.OnFailureListener;

final class DistanceFailureListener implements OnFailureListener {
    public static final DistanceFailureListener INSTANCE = new DistanceFailureListener();

    @Override
    public final void onFailure(Exception e) {
    }
}
