/*
 * Adapts captured actions to both RxJava Consumer and Function. As a consumer, types 0 to 2 call
 * the captured function, and any other type forwards a page event to
 * PageSliderPageView.onPageEvent with the target as the view. As a mapper, type 0 returns the
 * function's result as a String, and other types build a URL from a JSON response.
 */
package app.signin

import app.catalog.ReasonNames
import com.google.gson.JsonElement
import com.evsanor.android.pageslider.PageSliderEvents
import com.evsanor.android.pageslider.PageSliderPageView

// Shared consumer and mapper; type selects which captured action runs
class DispatchConsumer(val type: Int, val target: Any?) : io.reactivex.functions.Function<Any?, Any?>, io.reactivex.functions.Consumer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any?) {
        when (type) {
            0, 1, 2 -> (target as (Any?) -> Any?).invoke(o)
            else -> PageSliderPageView.onPageEvent(
                target as PageSliderPageView,
                o as PageSliderEvents.PageEvent
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any?): Any? {
        return when (type) {
            // The cast throws if the function returns anything other than a String, including
            // null.
            0 -> (target as (Any?) -> Any?).invoke(o) as String
            else -> {
                val path = target as String
                val element = o as JsonElement
                val names = ReasonNames.names
                try {
                    element.asJsonObject.get("url").asString + "/" + path
                } catch (e: Exception) {
                    timber.log.Timber.e(e)
                    ""
                }
            }
        }
    }
}
