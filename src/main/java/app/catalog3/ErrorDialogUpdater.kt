/*
 * Routes values either to a plain callback or to an error dialog. Kinds 0 to 3 forward the value;
 * any other kind clears the store's results and shows a dialog built from the throwable's message.
 */
package app.catalog3

import app.di.ServiceLocator
import dialogs.SessionStore
import com.nacion2.xalokpaper2.R
import app.ui3.ConstantsB
import errors.ErrorMessages
import io.reactivex.functions.Consumer

class ErrorDialogUpdater(private val kind: Int, private val target: Any) : Consumer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any) {
        when (kind) {
            0, 2, 3 -> {
                val l = target as (Any) -> Unit
                l(t)
            }
            1 -> {
                ConstantsB.DEFAULT_VALUE
                val l = target as (Any) -> Unit
                l(t)
            }
            else -> {
                // The target must be a SessionStore and the value a Throwable, or the casts throw.
                val h = target as SessionStore
                @Suppress("NAME_SHADOWING") val t = t as Throwable
                SessionStore.DEFAULT_MODE
                h.clearResults()
                // The message is mapped to a string resource id, and the title and the text are
                // resolved through the application context; the dialog itself uses the store's
                // context.
                val errorResId = ErrorMessages.resIdFor(t.message)
                val errorMessage = ServiceLocator.instance.appContext.resources.getString(errorResId)
                ServiceLocator.instance.getDialogFactory().create(
                    h.context,
                    ServiceLocator.instance.appContext.resources.getString(R.string.error_dialog_title),
                    errorMessage
                ).show()
            }
        }
    }

}
