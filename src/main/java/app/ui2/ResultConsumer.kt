/*
 * A Consumer whose kind decides how a value is handled. Kind 0 treats target as an OrderHelper and
 * the value as a ServiceIssueKey. Kind 1 passes the value to target as a function. Any other kind
 * treats target as an IssueListFragment receiving an IssuesUpdatedEvent. A mismatched target or
 * value throws ClassCastException.
 */
package app.ui2

import app.articles.ArticleServiceListener
import app.flow.FlowArgs
import app.issuelist.IssueListFragment
import app.download.IssuesUpdatedEvent
import com.evsanor.android.reading.nativeflow.ArticleDetailsView
import io.reactivex.functions.Consumer

class ResultConsumer(val kind: Int, val target: Any) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val orderHelper = target as OrderHelper
                val result = value as OrderHelper.ServiceIssueKey
                // Under the helper's lock, a service that differs is pushed into the marker's
                // article view, and then completion is reported when the issue code matches.
                synchronized(orderHelper) {
                    if (orderHelper.marker != null && result.service != orderHelper.orderState.service) {
                        val marker = orderHelper.marker!!
                        val newService = result.service
                        ((marker as ArticleServiceListener).view as ArticleDetailsView).service = newService
                    }
                    if (orderHelper.orderState.issueCode == result.code) orderHelper.notifyCompletion(
                       true
                    )
                }
            }
            1 -> {
                val mappedFunc = target as (Any) -> Unit
                mappedFunc(value)
            }
            else -> {
                val listFragment = target as IssueListFragment
                val event = value as IssuesUpdatedEvent
                if (event.kind == 4) {
                    listFragment.dismiss()
                    // The fragment is dismissed even when there are no pending args.
                    val args = listFragment.pendingArgs as FlowArgs? ?: return
                    args.controller.onServiceSelected(
                        args.service,
                        args.profileId,
                        event.issues
                    )
                }
            }
        }
    }
}
