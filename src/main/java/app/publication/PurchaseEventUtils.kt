package app.publication

import android.widget.Toast
import app.issue.IdleAwareActivity
import app.mylibrary.IssueLoader
import com.nacion2.xalokpaper2.R

/**
 * What the payment screens do from their activity for a [PurchaseEvent]: start an activity or a
 * store purchase, run an issue's order flow, tell the purchase's outcome.
 */
object PurchaseEventUtils {

    /** Starts the event's intent for a result under its request code. */
    @JvmStatic
    fun launchActivity(event: PurchaseEvent.LaunchActivityEvent, activity: IdleAwareActivity) {
        activity.startActivityForResult(event.intent, event.requestCode)
    }

    /**
     * Starts the store's purchase of the event's product. Only a product with offers can be
     * bought; no store answers here, so the user is told the product cannot be bought.
     */
    @JvmStatic
    fun launchPurchase(event: PurchaseEvent.LaunchPurchaseEvent, activity: IdleAwareActivity) {
        if (!event.product.hasOffers) {
            Toast.makeText(activity, R.string.payment_option_unavailable, Toast.LENGTH_SHORT).show()
        }
    }

    /** Runs the request's issue order through [dialog] (the activity's issue loader). */
    @JvmStatic
    fun showPaymentDialog(event: PurchaseEvent.PaymentDialogEvent, dialog: IssueLoader) = runOrder(event, dialog)

    /** Runs the request's issue order through [loader] (the activity's issue loader). */
    @JvmStatic
    fun showProduct(event: PurchaseEvent.ProductEvent, loader: IssueLoader) = runOrder(event, loader)

    private fun runOrder(request: PurchaseEvent.PurchaseRequest, loader: IssueLoader) {
        loader.issueKey = request.issueKey
        loader.issueDate = request.issueDate
        loader.service = request.service
        loader.openIssue()
    }

    /** Tells the user the purchase went through. */
    @JvmStatic
    fun showPurchaseSuccess(event: PurchaseEvent.PurchaseSuccess, activity: IdleAwareActivity) {
        Toast.makeText(activity, R.string.purchase_completed, Toast.LENGTH_SHORT).show()
    }

    /** Tells the user the purchase failed, with its reason when known. */
    @JvmStatic
    fun showPurchaseError(event: PurchaseEvent.PurchaseFailure, activity: IdleAwareActivity) {
        val message = event.message ?: activity.getString(R.string.purchase_failed)
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
