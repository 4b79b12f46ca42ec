package app.publications.hub

import app.events.AuthorizationEvent
import io.reactivex.functions.Consumer

/** A service was signed in to: its payment options may differ, so they are listed again. */
class AuthorizationEventHandler(private val viewModel: PublicationsViewModel) : Consumer<AuthorizationEvent> {
    override fun accept(event: AuthorizationEvent) {
        viewModel.reload()
    }
}
