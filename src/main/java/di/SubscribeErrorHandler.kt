/*
 * Handles a failed subscription request. Unless the view model is cleared, it logs the error,
 * restores the publication's selected state to what it was before the toggle, and republishes the
 * publication as last toggled. It then refreshes the footer and posts a dialog with retry and
 * cancel buttons.
 */
package di

import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.Publication
import timber.log.Timber
import app.ui2.ErrorAction
import app.ui2.ErrorEvent

class SubscribeErrorHandler(
    private val viewModel: PublicationsViewModel,
    private val newspaper: Publication,
    private val wasSubscribed: Boolean,
    private val subscribe: Boolean
) : (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
        if (!viewModel.cleared) {
            Timber.d(err)
            if (wasSubscribed) {
                viewModel.selectedNewspapers.add(newspaper)
            } else {
                viewModel.selectedNewspapers.remove(newspaper)
            }
            viewModel.lastToggled.value = newspaper

            viewModel.updateFooterState()

            // Retry calls toggleSubscription, which takes its direction from the restored set, so
            // the retry repeats the change that failed.
            val retryHandler = RetrySubscribeRunnable(newspaper, viewModel, subscribe)
            val resources = viewModel.resources
            val errTitle = resources.getString(R.string.error_dialog_title)
            val errMsg = resources.getString(R.string.error_contacting_server)
            val retryLabel = resources.getString(R.string.btn_retry)
            val cancelLabel = resources.getString(R.string.btn_cancel)
            viewModel.dialogState.value = ErrorEvent(
                title = errTitle,
                message = errMsg,
                positiveAction = ErrorAction(retryLabel, retryHandler),
                negativeAction = ErrorAction(cancelLabel, null)
            )
        }
    }
}
