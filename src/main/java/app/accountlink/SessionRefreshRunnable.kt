/*
 * RxJava Action that sends the view model a toggle event set to false, then calls loadData on it.
 */
package app.accountlink

class SessionRefreshRunnable(owner: AccountLinkViewModel) : io.reactivex.functions.Action {
    val account: AccountLinkViewModel = owner

    override fun run() {
        account.dispatch(ReaderState.ToggleEvent(false))
        account.loadData()
    }
}
