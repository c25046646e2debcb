package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import f.c.a.a.f.e_2;

/**
 * Shared instance used by fetchSteps; it ignores the exception, leaving the step views unchanged.
 */
final class StepsFailureListener implements e_2 {
    public static final StepsFailureListener INSTANCE = new StepsFailureListener();

    @Override
    public final void d(Exception e) {
    }
}
