/*
 * RxJava Action that, when run, sends the view model a toggle event set to false.
 */
package app.accountlink

class DismissStateRunnable(owner: AccountLinkViewModel) : io.reactivex.functions.Action {
    val account: AccountLinkViewModel = owner

    override fun run() {
        account.dispatch(ReaderState.ToggleEvent(false))
    }
}
