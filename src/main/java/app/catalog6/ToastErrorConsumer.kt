/*
 * Dispatches an RxJava callback by code. Codes 0, 1 and 2 forward the value to the held function.
 * Any other code treats the action as a comments thread view and the value as a Throwable, tells
 * the view the request failed, then shows a mapped error message as a long toast.
 */
package app.catalog6

import android.widget.Toast
import app.catalog5.CatalogErrorMapper
import app.di.ServiceLocator
import com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView

class ToastErrorConsumer(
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
                val view = action as BaseCommentsThreadView
                val error = t as Throwable
                // The view is told before the message is resolved, so it learns of the failure
                // even if the string lookup throws.
                view.onRequestFailed()
                // CatalogErrorMapper picks a string resource id from the error message, which may
                // be null. The toast uses the application context rather than the view.
                val message = ServiceLocator.instance.appContext.resources
                    .getString(CatalogErrorMapper.Companion.messageResId(error.message))
                Toast.makeText(
                    ServiceLocator.instance.appContext.applicationContext,
                    message,
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }
}
