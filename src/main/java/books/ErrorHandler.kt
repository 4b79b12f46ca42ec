/*
 * Turns any Throwable into a Single of Unit, so the error ends there.
 */
package books

import io.reactivex.Single

object ErrorHandler : (Throwable) -> Single<Unit> {
    override fun invoke(it: Throwable): Single<Unit> {
        return Single.just(Unit)
    }
}
