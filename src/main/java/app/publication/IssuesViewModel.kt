package app.publication

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.billing.FeaturedProduct
import app.ui2.Resource
import com.android.billingclient.api.Purchase
import com.evsanor.android.core.GetIssuesResponse
import com.evsanor.android.iap.IapProduct
import com.nacion2.xalokpaper2.R

/**
 * The model of the payment options screen: the issue's get-issues answer it was opened with, the
 * options listed from it, and the purchase events the screen acts on. No store answers here, so no
 * product has offers and none is bought (unpaid).
 */
class IssuesViewModel : ViewModel() {

    /** What the screen shows: [id] is the issue's publication (cid). */
    class Params(val id: String?)

    var params: Params = Params(null)
        private set

    private var response: GetIssuesResponse = GetIssuesResponse()

    /** The store product being bought, null when none. */
    var productId: String? = null
        private set

    /** True while the issue's options load. */
    val loading = MutableLiveData<Boolean>()

    val issues = MutableLiveData<Resource<IssuesData>>()

    val events = MutableLiveData<PurchaseEvent>()

    /** The publication's logo once NewspaperLogoLoader has loaded it (BitmapTarget sets it). */
    val logo = MutableLiveData<Bitmap>()

    /** The get-issues answer the options come from. */
    fun currentResponse(): GetIssuesResponse = response

    /** Lists the options of the get-issues answer in [args] ("get_issues_result"). */
    fun load(args: Bundle) {
        args.getParcelable<GetIssuesResponse>("get_issues_result")?.let { response = it }
        params = Params(response.getCid())
        loading.value = true
        issues.value = Resource.Loading()
        finishLoading(true)
    }

    /**
     * The options are loaded: the screen lists them, the store subscriptions with offers
     * featured first. With [showResult] false the listing is marked stale.
     */
    fun finishLoading(showResult: Boolean) {
        loading.value = false
        val featured = response.products.filter { it.hasOffers }.map { FeaturedProduct(it) }
        issues.value = Resource.Success(IssuesData(response, featured), !showResult)
    }

    /** Buys [product] in the store; a product without offers cannot be bought, which the user is told. */
    fun purchase(activity: Activity, product: IapProduct) {
        if (product.hasOffers) {
            productId = product.productId
            events.value = PurchaseEvent.LaunchPurchaseEvent(product)
        } else {
            events.value = PurchaseEvent.RenderAlertEvent(activity.getString(R.string.payment_option_unavailable))
        }
    }

    /**
     * A purchase went through ([purchase] null: the server gave the issue without one): the issue
     * is ordered again through the order flow, which now finds it paid and opens it.
     */
    fun completePurchase(purchase: Purchase?, verified: Boolean?, free: Boolean) {
        productId = null
        val issueKey = response.getCid()
        events.value = PurchaseEvent.PaymentDialogEvent(issueKey, response.date, response.service) { ok ->
            if (!ok) events.value = PurchaseEvent.RenderAlertEvent(null)
        }
    }

    /** A screen opened for a result (sign-in, registration) answered: an accepted result lists the options again. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            finishLoading(true)
        }
    }
}
