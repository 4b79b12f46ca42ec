package app.main

import android.util.Pair
import app.mirovik.MirovikController
import com.evsanor.android.oem.Main

class ReloadPairConsumer(
    private val main: Main,
) : MirovikController.Callback {
    override fun accept(p: Any?) {
        // Any value that is not a Pair throws here.
        val pair = p as Pair<*, *>

        val activity = main
        // Hides the mirovik progress whatever the pair contains.
        activity.setMirovikProgressVisible(false)
    }
}
