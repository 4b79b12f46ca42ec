package analytics

/**
 * Every branch value forwards the argument to action unchanged, and the result is ignored.
 */
class ConsumerDispatchB<T>(private val branch: Int, private val action: (T) -> Any?) : io.reactivex.functions.Consumer<T> {

    override fun accept(p0: T) {
        when (branch) {
            0 -> action(p0)
            1 -> action(p0)
            2 -> action(p0)
            else -> action(p0)
        }
    }
}
