/*
 * Adapts a Kotlin function to RxJava's Consumer interface; the function's return value is
 * discarded, and anything it throws propagates out of accept.
 */
package analytics

// Passes each value on to the wrapped callback.
class ConsumerAdapter(val kind: Int, val action: (Any?) -> Any?) : io.reactivex.functions.Consumer<Any?> {

    @Throws(Exception::class)
    override fun accept(`object`: Any?) {
        // Every value of kind, including ones outside 0 to 2, takes the same path.
        when (kind) {
            0 -> {
                action.invoke(`object`)
            }
            1 -> {
                action.invoke(`object`)
            }
            2 -> {
                action.invoke(`object`)
            }
            else -> {
                action.invoke(`object`)
            }
        }
    }
}
