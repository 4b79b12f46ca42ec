package accounts.onboarding

class ConsumerAdapter(private val kind: Int, private val handler: (Any?) -> Unit) : kv.e_2<Any?> {
    /**
     * kind is never read; every value is passed to handler unchanged.
     */
    override fun accept(t: Any?) {
        when (kind) {
            else -> handler(t)
        }
    }
}
