package books

/**
 * Replaces any error with Single.just(Unit), dropping the failure without logging it.
 */
object IgnoreErrorAction : Function1<Throwable, io.reactivex.Single<Unit>>{

    override fun invoke(error: Throwable): io.reactivex.Single<Unit> {
        return io.reactivex.Single.just(Unit)
    }
}
