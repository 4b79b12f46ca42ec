package home

import android.util.Pair
import app.mirovik.MirovikController
import app.mirovik.Settings
import com.evsanor.android.core.mirovik.ui.HotSpotFloatingButton
import com.nacion2.xalokpaper2.R

/**
 * Keeps the home screen's hotspot button on the mirovik state: each state the controller publishes
 * (a Pair of the [Settings] and whether the access changed) redraws the button, which shows itself
 * while the device stands in a mirovik and hides itself otherwise.
 */
class MirovikListener(private val fragment: HomeFragment) : MirovikController.MirovikListener {
    override fun accept(t: Any?) {
        val settings = (t as? Pair<*, *>)?.first as? Settings ?: return
        fragment.view?.findViewById<HotSpotFloatingButton>(R.id.hotSpot)?.updateHotSpot(settings)
    }
}
