/*
 * Turns a stream error into a recovery error state on the view model.
 */
package accounts.onboarding

class ErrorHandler(private val viewModel: AuthViewModel) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        viewModel.updateState(RecoveryState.RecoveryStateError(error))
    }

}
