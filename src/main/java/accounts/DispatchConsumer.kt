/*
 * Adapts a numeric kind to an RxJava Consumer. For kinds 0 to 5, target is cast to a one-argument
 * function and called with the value. For any other kind, target is treated as a view and value as
 * a Throwable, which is logged as an error under the view's log tag.
 */
package accounts

import com.evsanor.android.NewspaperView
import logging.Logger

/**
 * Consumer that either forwards the value to a wrapped function or logs it as an error of a [NewspaperView].
 */
class DispatchConsumer(private val kind: Int, private val target: Any?) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> @Suppress("UNCHECKED_CAST") (target as (Any?) -> Unit)(value)
            1 -> @Suppress("UNCHECKED_CAST") (target as (Any?) -> Unit)(value)
            2 -> @Suppress("UNCHECKED_CAST") (target as (Any?) -> Unit)(value)
            3 -> @Suppress("UNCHECKED_CAST") (target as (Any?) -> Unit)(value)
            5 -> @Suppress("UNCHECKED_CAST") (target as (Any?) -> Unit)(value)
            4 -> {
                @Suppress("UNCHECKED_CAST") (target as (Any?) -> Unit)(value)
            }
            else -> {
            // If target or value has the wrong type for the kind, these casts throw.
            val view = target as NewspaperView
            val ex = value as Throwable
            val logger = Logger.instance
            logger.tag(view.logTag)
            logger.error(ex)
            }
        }
    }
}
