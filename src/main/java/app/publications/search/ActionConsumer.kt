/*
 * Adapts a Kotlin function to an RxJava Consumer; both kind branches pass each received value to
 * the same action.
 */
package app.publications.search

internal class ActionConsumer(private val kind: Int, private val action: Function1<Any?, Unit>) :
    io.reactivex.functions.Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> this.action.invoke(t)
            else -> this.action.invoke(t)
        }
    }
}
