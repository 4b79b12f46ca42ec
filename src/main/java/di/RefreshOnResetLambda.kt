/*
 * Rebuilds the view model's sections on each login event, ignoring its contents.
 */
package di

import events.LoginEvent

class RefreshOnResetLambda(private val viewModel: PublicationsViewModel) : (LoginEvent) -> Unit {
    override fun invoke(event: LoginEvent) {
        viewModel.loadSections()
    }
}
