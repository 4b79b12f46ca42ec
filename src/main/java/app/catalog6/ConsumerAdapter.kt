/*
 * Adapts a one-argument Kotlin function to an RxJava Consumer; every code value forwards the item
 * to that function unchanged.
 */
package app.catalog6

class ConsumerAdapter<T>(
    private val code: Int,
    private val action: Function1<T, Unit>,
) : io.reactivex.functions.Consumer<T> {
    override fun accept(t: T) {
        when (code) {
            0 -> action.invoke(t)
            1 -> action.invoke(t)
            else -> action.invoke(t)
        }
    }
}
