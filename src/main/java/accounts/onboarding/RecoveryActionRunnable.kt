/*
 * Publishes a recovery success state for the captured user name when the RxJava action runs.
 */
package accounts.onboarding

class RecoveryActionRunnable(
    private val viewModel: AuthViewModel,
    private val userName: String
) : io.reactivex.functions.Action {

    override fun run() {
        viewModel.updateState(RecoveryState.RecoveryStateSuccess(userName))
    }

}
