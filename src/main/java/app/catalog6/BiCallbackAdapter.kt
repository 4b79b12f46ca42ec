package app.catalog6

class BiCallbackAdapter(
    private val code: Int,
    private val action: (Any?, Any?) -> Unit,
) : kv.b_2<Any?, Any?> {
    override fun accept(a: Any?, b: Any?) {
        // Every code forwards both arguments to the same action unchanged.
        when (code) {
            0 -> action.invoke(a, b)
            else -> action.invoke(a, b)
        }
    }
}
