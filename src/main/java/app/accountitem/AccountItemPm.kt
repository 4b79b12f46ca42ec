/*
 * Holds the display state of one account row and implements EquivalenceRule with two comparisons
 * built from selector objects. equalsById compares only the service id, while equalsByAltId
 * compares enabled, selected, service, title and secondary. Both pass their selectors to equalTo,
 * which applies each one to both items and stops at the first mismatch.
 */
package app.accountitem

import app.util.ListUtils
import com.evsanor.android.core.Service

internal data class AccountItemPm(
            val enabled: Boolean,
            val selected: Boolean,
            val service: Service?,
            val title: String?,
            val secondary: String?,
            val isAvatarAvailable: Boolean,
            val avatarUrl: String?
) : EquivalenceRule {

    /**
     * When both items have a null service, both ids are null, so they count as equal here.
     */
    override fun equalsById(other: Any?): Boolean {
        return equalTo(other, ServiceIdSelector)
    }

    /**
     * Leaves out isAvatarAvailable and avatarUrl, so items that differ only in their avatar still
     * report equal.
     */
    override fun equalsByAltId(other: Any?): Boolean {
        return equalTo(
            other,
            EnabledSelector,
            SelectedSelector,
            ServiceSelector,
            TitleSelector,
            SecondarySelector
        )
    }

    // Compares the values picked by each selector; lists are compared element by element.
    private fun equalTo(other: Any?, vararg selectors: (AccountItemPm) -> Any?): Boolean {
        // Null or any other type is never equal. With no selectors the loop is skipped and the
        // result is true.
        if (other is AccountItemPm) {
            for (selector in selectors) {
                val own = selector(this)
                val theirs = selector(other)
                // A List value goes to ListUtils.sameContent, and a List on only one side makes
                // the pair differ; other values use ==, so service uses Service's own equals.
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

    object EnabledSelector : (AccountItemPm) -> Any? {

        override fun invoke(item: AccountItemPm): Any? {
            return item.enabled
        }
    }

    object SelectedSelector : (AccountItemPm) -> Any? {

        override fun invoke(item: AccountItemPm): Any? {
            return item.selected
        }
    }

    object ServiceSelector : (AccountItemPm) -> Any? {

        override fun invoke(item: AccountItemPm): Any? {
            return item.service
        }
    }

    object TitleSelector : (AccountItemPm) -> Any? {

        override fun invoke(item: AccountItemPm): Any? {
            return item.title
        }
    }

    object SecondarySelector : (AccountItemPm) -> Any? {

        override fun invoke(item: AccountItemPm): Any? {
            return item.secondary
        }
    }

    /**
     * The safe call makes a null service yield null instead of throwing.
     */
    object ServiceIdSelector : (AccountItemPm) -> Any? {

        override fun invoke(item: AccountItemPm): Any? {
            return item.service?.id
        }
    }
}
