package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import f.c.a.a.f.e_2;

/**
 * Shared instance used by fetchWeightData; it ignores the exception, leaving weight unchanged.
 */
final class WeightFailureListener implements e_2 {
    public static final WeightFailureListener INSTANCE = new WeightFailureListener();

    @Override
    public final void d(Exception e) {
    }
}
