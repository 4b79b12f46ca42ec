package adapters

/**
 * The error step of an untyped Single chain: the step turns the error into the Single that
 * takes the failed one's place. kind tells the call sites apart.
 */
class ErrorResumeAdapter(
    @JvmField val kind: Int,
    @JvmField val step: (Throwable) -> Any
) : io.reactivex.functions.Function<Throwable, io.reactivex.SingleSource<Any?>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(error: Throwable): io.reactivex.SingleSource<Any?> =
        step(error) as io.reactivex.SingleSource<Any?>
}
