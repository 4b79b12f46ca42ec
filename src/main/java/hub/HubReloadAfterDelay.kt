package hub

import app.hub.HubViewModel
import io.reactivex.functions.Action

/**
 * A few seconds after the publications picker closed (on the main thread): the hub reloads
 * once more, so choices the server took a moment to apply show too.
 */
class HubReloadAfterDelay(private val hub: HubViewModel) : Action {
    override fun run() {
        hub.reload()
    }
}
