package signin

/**
 * Whether the user declined to sign in when asked at start (Main: sign-in or destination results).
 * It lasts for the process: nothing resets it.
 */
class SignInState private constructor() {

    @Volatile
    private var declined = false

    fun setDeclined(declined: Boolean) {
        this.declined = declined
    }

    companion object {
        private val instance = SignInState()

        @JvmStatic
        fun getInstance(): SignInState = instance
    }
}
