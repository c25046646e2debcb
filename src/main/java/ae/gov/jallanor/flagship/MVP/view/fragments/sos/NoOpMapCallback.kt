/*
 * Map touch listener that ignores every touch on the map.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.sos

import ae.gov.jallanor.flagship.MVP.view.customViews.ScrollableMapFragment

// ===== Helper objects =====

internal object NoOpMapCallback : ScrollableMapFragment.MapTouchListener {
    override fun onMapTouch() {}
}
