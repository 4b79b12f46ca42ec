package callbacks

class ErrorHandlerReference(private val receiver: timber.log.Timber.Forest) : Function1<Throwable, Unit> {
    /**
     * The receiver must be a Timber.Tree at runtime, or this cast throws ClassCastException.
     */
    override fun invoke(error: Throwable) {
        (receiver as timber.log.Timber.Tree).e(error)
    }
}
