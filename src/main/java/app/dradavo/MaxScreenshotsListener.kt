package app.dradavo

import android.sax.EndTextElementListener
import app.ui2.MutableRef

/**
 * Keeps the number of the activation answer's <DocumentOptions/MaxNumberOfScreenshot> in [ref] (0 forbids screenshots); text that is no number
 * leaves it as it was.
 */
class MaxScreenshotsListener(val ref: MutableRef<Any?>) : EndTextElementListener {

    override fun end(body: String) {
        val value = body.trim().toIntOrNull() ?: return
        ref.value = value
    }
}
