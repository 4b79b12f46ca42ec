/*
 * Receives an XML element's text when the element ends and delivers it according to kind. Kind 0
 * stores the text in a MutableRef. Any other kind parses it with XmlValue.parse, wraps it in an
 * XmlItem and emits it on an ObservableEmitter.
 */
package app.authorization

import android.sax.EndTextElementListener
import logging.Logger
import io.reactivex.ObservableEmitter as ValueEmitter
import app.ui2.MutableRef
import xmlmodel.XmlItem
import xmlmodel.XmlValue
import java.io.InvalidObjectException

internal class TextValueListener(
    private val kind: Int,
    private val target: Any
) : EndTextElementListener {
    override fun end(body: String?) {
        // target must match kind, a MutableRef for 0 and an ObservableEmitter otherwise, or the
        // cast throws.
        when (kind) {
            0 -> {
                (target as MutableRef<Any?>).run {
                    value = body
                }
            }
            else -> {
                val emitter = target as ValueEmitter<*>
                try {
                    val item = XmlItem.from(XmlValue.parse(body))
                    (emitter as ValueEmitter<Any?>).onNext(item)
                } catch (e: InvalidObjectException) {
                    // An InvalidObjectException is logged and nothing is emitted for that element;
                    // the stream is neither completed nor failed here.
                    Logger.root.exception(e)
                }
            }
        }
    }
}
