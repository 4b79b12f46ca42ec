package hub

import navigation.NavigationType

/**
 * What the hub asks its screen to do next, posted on HubViewModel.navigationEvents: reload, ask
 * for permissions, open the publications picker, refresh the pages, or open a purchase or the
 * feed settings.
 */
sealed class HubNavigationEvent {

    /** Reload the hub's content. */
    class Reload : HubNavigationEvent()

    /** Ask the user for these permissions, in this order. */
    class RequestPermissions(val permissions: Set<NavigationType>) : HubNavigationEvent()

    /** Open the picker of the publications shown on the hub. */
    object OpenPublicationsPicker : HubNavigationEvent()

    /** Rebuild the hub's pages. */
    object RefreshPages : HubNavigationEvent()

    /** Open the purchase page of the plan [skuCode]. */
    class NavigateToPurchase(val skuCode: String?) : HubNavigationEvent()

    /** Open the settings of the feeds (RSS) shown on the hub. */
    object NavigateToRssSettings : HubNavigationEvent()
}
