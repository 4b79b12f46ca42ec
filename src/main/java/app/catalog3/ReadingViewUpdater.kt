/*
 * Routes values either to a plain callback or to a SessionStore results screen. Kinds 0 to 4
 * forward the value; any other kind casts it to JsonElement and resets the screen.
 */
package app.catalog3

import android.view.View
import dialogs.SessionStore
import com.google.gson.JsonElement
import com.nacion2.xalokpaper2.R
import app.ui3.ConstantsB
import io.reactivex.functions.Consumer

class ReadingViewUpdater(
    private val kind: Int,
    private val target: Any
) :
    Consumer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any) {
        when (kind) {
            0, 1, 3, 4 -> {
                val l = target as (Any) -> Unit
                l(t)
            }
            2 -> {
                val l = target as (Any) -> Unit
                ConstantsB.DEFAULT_VALUE
                l(t)
            }
            else -> {
                // The target must be a SessionStore and the value a JsonElement, or the casts
                // throw.
                val h = target as SessionStore
                val t = t as JsonElement
                SessionStore.DEFAULT_MODE
                // Results are cleared and loading is shown, the progress message is made visible
                // and the progress view hidden, then results are shown again.
                h.clearResults()
                h.showLoading()
                h.findViewById<View>(R.id.progressMessage).visibility = View.VISIBLE
                h.progressView.visibility = View.GONE
                h.showResults()
            }
        }
    }
}
