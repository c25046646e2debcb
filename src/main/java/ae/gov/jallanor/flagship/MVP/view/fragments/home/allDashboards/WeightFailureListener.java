/*
 * Shared, stateless failure listener for the weight read in fetchWeightData. It ignores the error,
 * so weight and BMI keep their last values.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import com.google.android.gms.tasks.OnFailureListener;

final class WeightFailureListener implements OnFailureListener {
    public static final WeightFailureListener INSTANCE = new WeightFailureListener();

    @Override
    public final void onFailure(Exception e) {
    }
}
