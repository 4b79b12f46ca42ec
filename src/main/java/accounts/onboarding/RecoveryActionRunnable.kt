package accounts.onboarding

class RecoveryActionRunnable(
    private val viewModel: AuthViewModel,
    private val userName: String
) : kv.a_2 {

    /**
     * Publishes success with the user name captured at construction.
     */
    override fun run() {
        viewModel.updateState(RecoveryState.RecoveryStateSuccess(userName))
    }

}
