/*
 * Serves as an RxJava BiFunction that calls the wrapped two-argument function, or as a completion
 * callback that finishes the wrapped authorization fragment.
 */
package accounts.onboarding

import app.ui2.ConnectionDialog

class FunctionAdapter2(private val function: Any) : io.reactivex.functions.BiFunction<Any, Any, Unit>, ConnectionDialog.CompletionCallback {
    override fun apply(t: Any, u: Any): Unit {
        return (function as Function2<Any, Any, Unit>).invoke(t, u)
    }

    override fun onComplete() {
        (function as AuthorizationFragment).finish()
    }
}
