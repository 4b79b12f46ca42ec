/*
 * RxJava Consumer wrapping a Kotlin function; whatever the kind, each item goes straight to the
 * handler.
 */
package accounts.onboarding

class ResultConsumerAdapter(private val kind: Int, private val handler: (Any?) -> Unit) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            else -> handler(t)
        }
    }
}
