/*
 * Shared, stateless failure listener for the height read in fetchHeight. It ignores the error, so
 * height and BMI keep their last values.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import com.google.android.gms.tasks.OnFailureListener;

final class HeightFailureListener implements OnFailureListener {
    public static final HeightFailureListener INSTANCE = new HeightFailureListener();

    @Override
    public final void onFailure(Exception e) {
    }
}
