/*
 * Error counterpart of DispatchConsumer2: kinds 0 to 2 pass the throwable to a function target,
 * and other kinds show it on an IssueListFragment.
 */
package app.publications.search

import bq.IssueListFragment

internal class ErrorDispatchConsumer(private val kind: Int, private val target: Any) :
    io.reactivex.functions.Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            0, 1, 2 -> (target as Function1<Any?, Unit>).invoke(t)
            else -> (target as IssueListFragment).showError(t as Throwable)
        }
    }
}
