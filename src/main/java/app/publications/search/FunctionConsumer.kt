/*
 * Adapts a Kotlin function to an RxJava Consumer. Every kind, whether 0, 1 or any other, runs the
 * same action with the emitted value.
 */
package app.publications.search

class FunctionConsumer(
    private val kind: Int,
    private val action: (Any?) -> Unit
) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> action(value)
            1 -> action(value)
            else -> {
                action(value)
            }
        }
    }
}
