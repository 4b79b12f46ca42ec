package app.accountlink

class ErrorStateMapper(handler: AccountLinkViewModel) : Function1<Throwable, Unit> {

    val viewModel: AccountLinkViewModel = handler

    override operator fun invoke(params: Throwable) {
        w10.a_2.a.d(params)
        // message may be null; ErrorEvent receives it unchanged.
        viewModel.dispatch(ReaderState.ErrorEvent(params.message))
    }
}
