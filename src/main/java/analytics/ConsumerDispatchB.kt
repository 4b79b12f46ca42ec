package analytics

/**
 * Wraps a Kotlin function as an RxJava Consumer; every branch passes the value on and drops the
 * result.
 */
class ConsumerDispatchB<T>(private val branch: Int, private val action: (T) -> Any?) : io.reactivex.functions.Consumer<T> {

    override fun accept(value: T) {
        when (branch) {
            0 -> action(value)
            1 -> action(value)
            2 -> action(value)
            else -> action(value)
        }
    }
}
