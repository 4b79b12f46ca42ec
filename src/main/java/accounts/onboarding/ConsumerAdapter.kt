/*
 * Adapts a Kotlin function to an RxJava Consumer; every kind forwards the item unchanged.
 */
package accounts.onboarding

class ConsumerAdapter(private val kind: Int, private val handler: (Any?) -> Unit) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            else -> handler(t)
        }
    }
}
