package app.dradavo

import android.sax.EndTextElementListener
import app.ui2.MutableRef

/**
 * Keeps the activation answer's <ExpungeVersion> in [ref]; it becomes the item's expungeVersion (the
 * "ver" of its page image requests). ExpungeVersion and ExpungeID share the ref, the one read
 * last wins; empty text leaves it as it was.
 */
class ExpungeVersionListener(val ref: MutableRef<Any?>) : EndTextElementListener {

    override fun end(body: String) {
        val value = body.trim()
        if (value.isNotEmpty()) {
            ref.value = value
        }
    }
}
