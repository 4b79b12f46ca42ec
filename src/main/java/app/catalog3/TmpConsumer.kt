/*
 * Passes every item to the wrapped function. Kind selects a branch, but each of the three branches
 * makes the same call.
 */
package app.catalog3

class TmpConsumer(
    private val kind: Int,
    private val function: (Any) -> Unit
) : io.reactivex.functions.Consumer<Any> {

    override fun accept(item: Any) {
        when (kind) {
            0 -> {
                function.invoke(item)
            }
            1 -> {
                function.invoke(item)
            }
            else -> {
                function.invoke(item)
            }
        }
    }
}
