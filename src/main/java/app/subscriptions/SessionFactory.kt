package app.subscriptions

import dagger.internal.Factory
import sessions.Session

/**
 * Provides the app's one Session, the hand-over state between accounts: every AuthorizationManager
 * built from it shares the token a deauthorization keeps for the next registration.
 */
class SessionFactory : Factory<Session> {
    override fun get(): Session = session

    private companion object {
        val session = Session()
    }
}
