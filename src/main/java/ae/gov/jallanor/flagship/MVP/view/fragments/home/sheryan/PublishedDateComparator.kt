package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan

import ae.gov.jallanor.flagship.MVP.model.CircularItem

import java.util.Comparator

// orders circulars from the newest to the oldest published date
object PublishedDateComparator : Comparator<CircularItem> {
    /**
     * Swapped operands sort newest first; equal dates keep their order because Collections.sort is
     * stable.
     */
    override fun compare(lhs: CircularItem, rhs: CircularItem): Int {
        return rhs.publishedDateData.compareTo(lhs.publishedDateData)
    }
}
