package app.pipelines

import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * A flat-map step of an untyped load chain (the My Library pipeline): runs the step on the value
 * and hands on the Single the step built. kind tells the call sites apart; the step decides.
 */
class FlatMapAdapter<T>(
    @JvmField val kind: Int,
    @JvmField val step: (T) -> Any?
) : Function<Any?, SingleSource<Any?>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): SingleSource<Any?> {
        return step(value as T) as SingleSource<Any?>
    }
}
