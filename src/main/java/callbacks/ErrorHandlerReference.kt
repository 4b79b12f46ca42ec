package callbacks

class ErrorHandlerReference(private val receiver: w10.a_2.a_3) : Function1<Throwable, Unit> {
    /**
     * The receiver must be a b_2 at runtime, or this cast throws ClassCastException.
     */
    override fun invoke(error: Throwable) {
        (receiver as w10.a_2.b_2).d(error)
    }
}
