package app.sessions

import io.reactivex.Completable
import sessions.Session

/**
 * Hands the kept [token] of the previous account to one target of the [session]: the target
 * starts its session on the new account (session.to) with that token and answers a Completable of
 * the transfer. After a transfer the token has been used and is cleared from the session.
 */
class TokenForwarder(private val token: String, private val session: Session) : (SessionFactory) -> Completable {
    override fun invoke(target: SessionFactory): Completable =
        target.createSession(session.to, token).doOnComplete {
            if (session.token == token) {
                session.token = null
            }
        }
}
