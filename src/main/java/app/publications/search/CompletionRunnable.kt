/*
 * RxJava Action that signals completion by invoking the callback with true.
 */
package app.publications.search

internal class CompletionRunnable(private val completion: Function1<Boolean, Unit>) : io.reactivex.functions.Action {
    override fun run() {
        this.completion.invoke(true)
    }
}
