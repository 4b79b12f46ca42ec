/*
 * Routes an RxJava callback by its integer code. Codes 0, 1 and 2 treat the held action as a
 * function and pass the value to it. Any other code treats the action as a comments thread view
 * and the value as an error.
 */
package app.catalog6

import com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView

class ErrorOrValueConsumer(
    private val code: Int,
    private val action: Any,
) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(t: Any?) {
        when (code) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val fn = action as Function1<Any?, Unit>
                fn.invoke(t)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val fn = action as Function1<Any?, Unit>
                fn.invoke(t)
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val fn = action as Function1<Any?, Unit>
                fn.invoke(t)
            }
            else -> {
                // On this path both casts must match, or a ClassCastException is thrown before
                // anything is logged or reported.
                val view = action as BaseCommentsThreadView
                val error = t as Throwable
                timber.log.Timber.e(error)
                view.onRequestFailed()
            }
        }
    }
}
