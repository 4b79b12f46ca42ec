package app.dradavo

import android.sax.EndTextElementListener
import app.ui2.MutableRef

/**
 * Keeps the number of the activation answer's <DocumentOptions/ScreenshotProtectionLevel> in [ref] (the item's pendingVersion unless a maximum of screenshots is given); text that is no number
 * leaves it as it was.
 */
class ScreenshotProtectionListener(val ref: MutableRef<Any?>) : EndTextElementListener {

    override fun end(body: String) {
        val value = body.trim().toIntOrNull() ?: return
        ref.value = value
    }
}
