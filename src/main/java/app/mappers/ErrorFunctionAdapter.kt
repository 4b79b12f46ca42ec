package app.mappers

import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * The resume step of an untyped load chain: hands the failure to the handler and goes on with the
 * Single it returns. kind tells the call sites apart; the handler decides.
 */
class ErrorFunctionAdapter(
    @JvmField val kind: Int,
    @JvmField val handler: (Throwable) -> SingleSource<*>
) : Function<Throwable, SingleSource<Any?>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(error: Throwable): SingleSource<Any?> {
        return handler(error) as SingleSource<Any?>
    }
}
