/*
 * Error callback that logs the throwable, then dispatches its message, which may be null, to the
 * view model as an error event.
 */
package app.accountlink

class ErrorStateMapper(handler: AccountLinkViewModel) : Function1<Throwable, Unit> {

    val viewModel: AccountLinkViewModel = handler

    override operator fun invoke(params: Throwable) {
        timber.log.Timber.Forest.e(params)
        viewModel.dispatch(ReaderState.ErrorEvent(params.message))
    }
}
