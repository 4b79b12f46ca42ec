/*
 * Wraps a single Int id and implements EquivalenceRule. Both equalsById and equalsByAltId reduce
 * to comparing that id, each through its own selector object passed to the shared equalTo helper.
 */
package app.accountitem

import app.util.ListUtils

class ComparableItem(val id: Int) : EquivalenceRule {
    override fun equalsById(other: Any?): Boolean {
        return equalTo(other, IdKeySelector)
    }

    object IdKeySelector : (ComparableItem) -> Any {

        override fun invoke(item: ComparableItem): Any {
            return item.id
        }
    }

    override fun equalsByAltId(other: Any?): Boolean {
        return equalTo(other, IdValueSelector)
    }

    /**
     * Picks the same value as IdKeySelector, so equalsByAltId and equalsById always agree; an Int
     * is not a List, so equalTo compares it with ==.
     */
    object IdValueSelector : (ComparableItem) -> Any {

        override fun invoke(item: ComparableItem): Any {
            return item.id
        }
    }

    // Compares the values picked by each selector; lists are compared element by element.
    private fun equalTo(other: Any?, vararg selectors: (ComparableItem) -> Any?): Boolean {
        // Only another ComparableItem can match; null or any other type gives false.
        if (other is ComparableItem) {
            for (selector in selectors) {
                val own = selector(this)
                val theirs = selector(other)
                val same = if (own is List<*>) {
                    theirs is List<*> && ListUtils.sameContent(own, theirs)
                } else {
                    selector(this) == selector(other)
                }
                if (!same) {
                    return false
                }
            }
            return true
        }
        return false
    }
}
