package base

import events.HotzoneStateEvent
import hotzonepopup.MirovikPopupPresenter
import io.reactivex.functions.Consumer

/**
 * Hands the mirovik state of each HotzoneStateEvent to the screen's notice presenter. [kind]
 * names the screen's part that takes it; 1 (Main) is the MirovikPopupPresenter, the only target.
 */
class HotzoneEventConsumer(
    private val kind: Int,
    private val target: Any,
) : Consumer<HotzoneStateEvent> {
    override fun accept(event: HotzoneStateEvent) {
        (target as MirovikPopupPresenter).update(event.settings)
    }
}
