package app.publication

import android.content.Intent
import android.os.Bundle
import com.evsanor.android.core.Service
import com.evsanor.android.iap.IapProduct
import java.util.Date

/**
 * What a payment screen's model asks its screen to do once, as a purchase flow goes on. The payment
 * options screen and the bundle payment options screen each handle their own kinds of events, so
 * the kinds are open: a screen acts on those it knows and leaves the others.
 */
open class PurchaseEvent {

    /** A screen opened for a result answered with [resultCode]: the payment screen closes with it. */
    class ActivityResultEvent(val resultCode: Int) : PurchaseEvent()

    /** A message for the user, shown as an alert. */
    class RenderAlertEvent(val message: String?) : PurchaseEvent()

    /** The sign-in flow takes over: the screen's dialog router is where it shows. */
    class LoginFlowEvent : PurchaseEvent()

    /** Bundle payments' name for [LoginFlowEvent]. */
    class DialogEvent : PurchaseEvent()

    /** Where a [NavigationEvent] goes. */
    open class NavigationTarget {
        object RegisterAccount : NavigationTarget()
        object AuthorizeAccount : NavigationTarget()
        object Confirmation : NavigationTarget()
        object SUBSCRIBE : NavigationTarget()
        object PURCHASE : NavigationTarget()
        object PREMIUM_CONFIRMATION : NavigationTarget()
    }

    /** Opens [target] with [bundle] as its arguments; [code] is the request code (-1: no result wanted). */
    class NavigationEvent(val target: NavigationTarget, val bundle: Bundle?, val code: Int) : PurchaseEvent() {
        val args: Bundle? get() = bundle
        val requestCode: Int get() = code
    }

    /** The store's purchase of [product] is to start from the activity. */
    class LaunchPurchaseEvent(val product: IapProduct) : PurchaseEvent()

    /** [intent] is to be started from the activity for a result under [requestCode]. */
    class LaunchActivityEvent(val intent: Intent, val requestCode: Int) : PurchaseEvent()

    /**
     * An issue's order is to run through the activity's order flow (sign-in or registration,
     * purchase, download): [callback] hears whether it went through.
     */
    open class PurchaseRequest(
        val issueKey: String?,
        val issueDate: Date?,
        val service: Service?,
        val callback: (Boolean) -> Unit,
    ) : PurchaseEvent()

    /** The payment options screen's [PurchaseRequest]. */
    class PaymentDialogEvent(issueKey: String?, issueDate: Date?, service: Service?, callback: (Boolean) -> Unit) :
        PurchaseRequest(issueKey, issueDate, service, callback)

    /** The bundle payment options screen's [PurchaseRequest]. */
    class ProductEvent(issueKey: String?, issueDate: Date?, service: Service?, callback: (Boolean) -> Unit) :
        PurchaseRequest(issueKey, issueDate, service, callback)

    /** [message] is to be confirmed by the user before [action] runs. */
    class ConfirmDialogEvent(val message: String?, val action: () -> Unit) : PurchaseEvent()

    /** Bundle payments' confirmation: [data] is the message, [action] runs once confirmed. */
    class DialogOpenEvent(val data: String?, val action: () -> Unit) : PurchaseEvent()

    /** A step failed on the server: [action] runs it again on retry. */
    class ErrorEvent(val action: () -> Unit) : PurchaseEvent()

    /** A purchase went through. */
    class PurchaseSuccess : PurchaseEvent()

    /** A purchase failed; [message] says why when known. */
    class PurchaseFailure(val message: String?) : PurchaseEvent()

    /** A restore of purchases found nothing to restore. */
    object RestoreEmpty : PurchaseEvent()

    /** Hears the service a purchase is for. */
    fun interface ServiceCallback {
        fun onService(service: Service)
    }
}
