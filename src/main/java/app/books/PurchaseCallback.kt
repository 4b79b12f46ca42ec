/*
 * Acts as an RxJava Predicate and as a purchase result callback for a fragment passed in as Any. A
 * successful purchase logs the issue, posts its service and cid on the event bus, opens the issue
 * when subscribed, and sets an OK result; a failed one does nothing.
 */
package app.books

import android.app.Activity
import app.payment.PaymentOptionsFragment
import com.evsanor.android.mylibrary.MyLibraryActions
import app.issue.IdleAwareActivity
import logging.LogHelper as PaymentLogHelper
import bus.EventBus
import io.reactivex.functions.Predicate
import app.ui2.OrderHelper
import logging.Logger
import app.mylibrary.NewspaperOpener

class PurchaseCallback(private val fragment: Any) : Predicate<Any?>, MyLibraryActions.ResultListener, OrderHelper.BooleanCallback {
    override fun onComplete(result: Boolean) {
        val b = fragment as PaymentOptionsFragment
        if (result) {
            PaymentLogHelper.start(Logger, "Payment", "item purchased: ").append(b.issuesResponse?.issueTitle).append(' ').append(b.issuesResponse?.date).toString().let { Logger.log(it) }
            // Both service and cid must be non-null here, or the !! throws.
            EventBus.post(OrderHelper.ServiceIssueKey(b.issuesResponse?.service!!, b.issuesResponse?.cid!!))
            if (b.issuesResponse?.isSubscribed == true) {
                NewspaperOpener.openIssueByDate(b.activity as IdleAwareActivity?, b.issuesResponse?.cid, b.issuesResponse?.date)
            }
            b.setResult(Activity.RESULT_OK, null)
        }
    }

    /**
     * Delegates the test to the fragment, cast as a boolean function.
     */
    override fun test(t: Any?) = (fragment as (Any?) -> Boolean)(t)
}
