package app.publications3

import android.util.Pair
import android.view.View
import app.mirovik.MirovikController
import app.mirovik.Settings

/**
 * Keeps the publications list's hotspot button on the hotspot the device is at: each hotspot
 * state (a Pair of the hotspot's [Settings] and whether it changed) updates the button, while the
 * screen's view is the one it was made for.
 */
class MirovikHandler(private val view: View, private val fragment: PublicationsListFragment) :
    MirovikController.MirovikListener {
    override fun accept(t: Any?) {
        if (fragment.view !== view) return
        val settings = (t as? Pair<*, *>)?.first as? Settings ?: return
        fragment.hotSpotButton?.updateHotSpot(settings)
    }
}
