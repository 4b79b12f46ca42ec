package functions

/**
 * A side-effect step of an untyped Rx chain (doOnSuccess, subscribe): runs [action] on each value,
 * its result dropped. [kind] tells the call sites apart.
 */
class FunctionAdapter<T>(
    @JvmField val kind: Int,
    @JvmField val action: (T) -> Any?
) : io.reactivex.functions.Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        action(value as T)
    }
}
