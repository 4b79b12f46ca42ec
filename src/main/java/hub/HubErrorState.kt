package hub

/** What the home screen's status view shows about a failed hub load: nothing, or a title and a message. */
sealed class HubErrorState {
    object Hidden : HubErrorState()

    class Shown(val title: HubStateText, val message: HubStateText) : HubErrorState()
}
