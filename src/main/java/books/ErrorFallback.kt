package books

import io.reactivex.Single

/**
 * Resume for the sponsored-books update: a failure is logged and the update counts as done, so the
 * library still loads with the books it has.
 */
object ErrorFallback : (Throwable) -> Single<Unit> {
    override fun invoke(error: Throwable): Single<Unit> {
        timber.log.Timber.e(error)
        return Single.just(Unit)
    }
}
