/*
 * Logs any error with Timber, then resumes with a single Unit.
 */
package books

object LogErrorAction : Function1<Throwable, io.reactivex.Single<Unit>>{
    override fun invoke(e: Throwable): io.reactivex.Single<Unit> {
        timber.log.Timber.e(e)
        return io.reactivex.Single.just(Unit)
    }

}
