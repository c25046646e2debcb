package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import f.c.a.a.f.e_2;

/**
 * Shared instance used by fetchCalories; it ignores the exception, leaving calories unchanged.
 */
final class CaloriesFailureListener implements e_2 {
    public static final CaloriesFailureListener INSTANCE = new CaloriesFailureListener();

    @Override
    public final void d(Exception e) {
    }
}
