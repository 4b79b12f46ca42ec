/*
 * Logs the throwable with Timber, then sends the presenter Completed and a ShowError carrying the
 * message, or an empty string when it has none.
 */
package com.evsanor.android.ui

class ErrorHandlerLambda(val viewModel: IssuePresenter) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        timber.log.Timber.e(error)
        viewModel.sendEvent(IssueEvent.Completed)
        viewModel.sendEvent(IssueEvent.ShowError(error.message ?: ""))
    }
}
