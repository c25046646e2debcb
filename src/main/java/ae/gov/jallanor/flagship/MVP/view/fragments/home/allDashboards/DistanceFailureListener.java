package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import f.c.a.a.f.e_2;

/**
 * Shared instance used by fetchDistance; it ignores the exception, leaving distance unchanged.
 */
final class DistanceFailureListener implements e_2 {
    public static final DistanceFailureListener INSTANCE = new DistanceFailureListener();

    @Override
    public final void d(Exception e) {
    }
}
