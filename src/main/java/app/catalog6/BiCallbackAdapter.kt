/*
 * Adapts a two-argument Kotlin lambda to an RxJava BiConsumer, passing both values straight to the
 * lambda whatever the code.
 */
package app.catalog6

class BiCallbackAdapter(
    private val code: Int,
    private val action: (Any?, Any?) -> Unit,
) : io.reactivex.functions.BiConsumer<Any?, Any?> {
    override fun accept(a: Any?, b: Any?) {
        when (code) {
            0 -> action.invoke(a, b)
            else -> action.invoke(a, b)
        }
    }
}
