package app.home.menu.pager

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * The home pager's page animation (HomeMainFragment): the page in the centre is shown at full
 * size, and a page moving out shrinks and fades a little, down to 85 % size and half opacity one
 * whole page away. Pages further off are left as they are.
 */
class PageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        if (position < -1f || position > 1f) {
            page.alpha = 0.5f
            return
        }
        val offset = abs(position)
        val scale = 1f - (1f - MIN_SCALE) * offset
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - (1f - MIN_ALPHA) * offset
    }

    companion object {
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.5f
    }
}
