package analytics

/**
 * Wraps a Kotlin function as an RxJava Consumer that hands each value to it, whatever the branch.
 */
class ConsumerDispatchD<T>(private val branch: Int, private val action: (T) -> Any?) : io.reactivex.functions.Consumer<T> {

    override fun accept(value: T) {
        when (branch) {
            0 -> action(value)
            1 -> action(value)
            else -> action(value)
        }
    }
}
