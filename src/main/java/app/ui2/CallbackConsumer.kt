/*
 * An RxJava Consumer whose type picks the action: for 0 or 1 it passes the value to argument as a
 * function, and for any other type it shows a network-error toast.
 */
package app.ui2

import android.widget.Toast
import app.ui2.ContextHolder
import com.nacion2.xalokpaper2.R

class CallbackConsumer(val type: Int, val argument: Any?) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(value: Any?) {
        when (type) {
            0 -> (argument as (Any?) -> Any?).invoke(value)
            1 -> (argument as (Any?) -> Any?).invoke(value)
            else -> {
                // These casts throw if argument is not a ContextHolder or the value is not a
                // Throwable.
                argument as ContextHolder
                value as Throwable
                Toast.makeText(argument.context, R.string.error_network_error, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
