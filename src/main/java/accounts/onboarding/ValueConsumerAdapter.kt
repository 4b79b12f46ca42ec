/*
 * RxJava Consumer adapter that hands every item to the handler, regardless of kind.
 */
package accounts.onboarding

class ValueConsumerAdapter(private val kind: Int, private val handler: (Any?) -> Unit) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            else -> handler(t)
        }
    }
}
