package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import f.c.a.a.f.e_2;

/**
 * Shared instance used by fetchHeight; it ignores the exception, leaving the height views
 * unchanged.
 */
final class HeightFailureListener implements e_2 {
    public static final HeightFailureListener INSTANCE = new HeightFailureListener();

    @Override
    public final void d(Exception e) {
    }
}
