/*
 * Shows an error dialog with the received message and a title from resources, built by the shared
 * dialog factory. Nothing is shown while the fragment has no activity.
 */
package app.ui3

import com.nacion2.xalokpaper2.R
import app.di.ServiceLocator

class ErrorDialogLambda(
    val fragment: OemOrderFragment
) : Function1<String, Unit> {

    override fun invoke(p1: String) {
        fragment.activity?.let { activity ->
            val dialogBuilder = ServiceLocator.instance.dialogFactory.getDialogBuilder(
                activity,
                fragment.getString(R.string.error_dialog_title),
                p1
            )
            dialogBuilder.show()
        }
    }
}
