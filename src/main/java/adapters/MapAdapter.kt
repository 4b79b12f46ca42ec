package adapters

/**
 * A map step of an untyped chain: runs the step on the value and hands on its result. kind tells
 * the call sites apart; the step decides.
 */
class MapAdapter<T>(
    @JvmField val kind: Int,
    @JvmField val step: (T) -> Any?
) : io.reactivex.functions.Function<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): Any? = step(value as T)
}
