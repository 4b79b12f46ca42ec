package analytics

/**
 * Every branch value forwards to action, and action's return value is discarded.
 */
class ConsumerDispatchD<T>(private val branch: Int, private val action: (T) -> Any?) : io.reactivex.functions.Consumer<T> {

    override fun accept(p0: T) {
        when (branch) {
            0 -> action(p0)
            1 -> action(p0)
            else -> action(p0)
        }
    }
}
