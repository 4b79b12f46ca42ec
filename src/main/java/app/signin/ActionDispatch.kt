/*
 * RxJava consumer in which the integer type picks the action. Types 0 to 2 pass the received value
 * to the captured function. Any other type treats the target as a TranslationManager and the value
 * as a JSON response.
 */
package app.signin

import bq.TranslationManager
import com.google.gson.JsonElement
import rk.TranslationSet
import app.ui3.CatalogView

class ActionDispatch(val type: Int, val target: Any?) : io.reactivex.functions.Consumer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any?) {
        when (type) {
            0, 1 -> (target as (Any?) -> Any?).invoke(o)
            2 -> {
                val viewCount = CatalogView.viewCount
                (target as (Any?) -> Any?).invoke(o)
            }
            else -> {
                val manager = target as TranslationManager
                val element = o as JsonElement
                // The shared translation set is replaced before notifyChanged is called, so
                // listeners are notified only after the new "translation" object is stored. A
                // response that is not a JSON object makes asJsonObject throw.
                TranslationManager.translations = TranslationSet(element.asJsonObject.getAsJsonObject("translation"))
                manager.notifyChanged()
            }
        }
    }
}
