package hub

import navigation.NavigationType

/**
 * What the hub asks its screen to do, posted once on the hub's navigationEvents. An event is acted
 * on at most once: [tryAcquire] hands it out the first time and null after that.
 */
abstract class HubNavigationEvent {
    private var acquired = false

    @Synchronized
    fun tryAcquire(): HubNavigationEvent? {
        if (acquired) return null
        acquired = true
        return this
    }

    /** The hub's content was reloaded. */
    class Reload : HubNavigationEvent()

    /** The pages of the home pager are to be drawn again. */
    class RefreshPages : HubNavigationEvent()

    /** The publications picker is to be opened. */
    class OpenPublicationsPicker : HubNavigationEvent()

    /** The plan with [skuCode] is to be offered for purchase. */
    class NavigateToPurchase(val skuCode: String) : HubNavigationEvent()

    /** The RSS feed settings are to be opened. */
    class NavigateToRssSettings : HubNavigationEvent()

    /** The runtime permissions behind [permissions] are to be asked for. */
    class RequestPermissions(val permissions: Set<NavigationType>) : HubNavigationEvent()
}
