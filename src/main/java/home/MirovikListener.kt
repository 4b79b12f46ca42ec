package home

import android.util.Pair
import android.view.View
import app.mirovik.MirovikController
import com.evsanor.android.core.mirovik.ui.HotSpotFloatingButton
import com.nacion2.xalokpaper2.R

/**
 * Shows the home screen's hotspot button while the mirovik state says a hotspot is in reach (the
 * state's Boolean), and hides it otherwise.
 */
class MirovikListener(private val fragment: HomeFragment) : MirovikController.MirovikListener {
    override fun accept(t: Any?) {
        val inReach = ((t as? Pair<*, *>)?.second as? Boolean) == true
        fragment.view?.findViewById<HotSpotFloatingButton>(R.id.hotSpot)?.visibility =
            if (inReach) View.VISIBLE else View.GONE
    }
}
