/*
 * Routes hub navigation events to a HomeFragment. The value tryAcquire returns decides the action:
 * the picker opens in edit mode, the pager adapter refreshes, or the event's permissions go to
 * handlePermissions.
 */
package home

import hub.HubNavigationEvent

class StateObserver(fragment: HomeFragment) : (HubNavigationEvent?) -> Unit {
    val fragment: HomeFragment
    init {
        this.fragment = fragment
    }
    override fun invoke(p1: HubNavigationEvent?) {
        val guard = p1
        // Each event is handled at most once.
        val panelState = (guard ?: return).tryAcquire() ?: return
        val panelState_ = panelState

        val fragment = this.fragment
        when (panelState_) {
            is HubNavigationEvent.OpenPublicationsPicker -> {
                val b = true
                fragment.openPublicationsPicker(b)
            }
            is HubNavigationEvent.RefreshPages -> {
                val d = fragment.pagerAdapter
                d.refresh()
            }
            is HubNavigationEvent.RequestPermissions -> {
                val r = panelState_.permissions
                fragment.handlePermissions(r)
            }
            else -> {}
        }
    }
}
