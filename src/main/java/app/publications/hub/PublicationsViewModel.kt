package app.publications.hub

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics3.CompositeAnalyticsTracker
import app.di.ServiceLocator
import app.publication.IssuesData
import app.providers.AppConfiguration
import app.publication.PurchaseEvent
import app.ui2.Resource
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.evsanor.android.core.GetIssuesResponse
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.core.catalog.bundles.Bundle as CatalogBundle
import com.evsanor.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.android.iap.IapProduct
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The model of the bundle payment options screen: the options the screen was opened with, the
 * payment options listed for them (the issue's single-issue products and its bundle products) and
 * the states the screen shows (loading, store products, progress, messages and purchase events).
 */
class PublicationsViewModel : ViewModel() {

    /**
     * What the screen was opened with: the issue's get-issues answer (its products and bundle
     * products), the publications (cids) the bundles are for, whether the single issue may not be
     * bought, and whether the single issue is offered as the latest one.
     */
    class BundlePaymentOptions(
        val getIssuesResponse: GetIssuesResponse?,
        val cids: List<String>?,
        val notAllowBuyingSingleIssue: Boolean,
        val showSingleIssueAsLatest: Boolean
    )

    /** Set once, by the first view of the screen; null until then. */
    var bundlePaymentOptions: BundlePaymentOptions? = null

    private var args: Bundle = Bundle()

    /** The screen's arguments; empty until [setArguments]. */
    val arguments: Bundle get() = args

    /** The options load: Loading until the options are listed, then Success(true). */
    val loadingStatus = MutableLiveData<Resource<Boolean>>()

    /** The store's products for the issue that can be bought (those with offers). */
    val productsStatus = MutableLiveData<Resource<List<IapProduct>>>()

    /** The listed payment options: IapProducts (single issue) and BundleProducts. */
    val cidResults = MutableLiveData<Resource<List<Any>>>()

    /** A message for the user; "" for none. */
    val message = MutableLiveData<String>()

    /** True while a purchase step runs. */
    val progress = MutableLiveData<Boolean>()

    val purchaseEvents = MutableLiveData<PurchaseEvent>()

    /** The label of the service payments go to. */
    val serviceName = MutableLiveData<String?>()

    /** The model's own subscriptions (the options load and the bus), cleared with the model. */
    val subscriptions = CompositeDisposable()

    /** The model's disposables: its [subscriptions]. */
    val disposables: CompositeDisposable get() = subscriptions

    /** The bundles load: [app.ui2.Empty] when it starts, then the bundles loaded or the error. */
    val loading = MutableLiveData<Any?>()

    /** Where the bundles come from: the app's services (get-bundles of the current one). */
    val bundlesRepository: ServiceManager get() = ServiceLocator.getInstance().serviceManager

    /** The app's analytics. */
    val tracker: CompositeAnalyticsTracker get() = ServiceLocator.getInstance().analyticsTracker

    /** The search text the listed issues were found for; unset here (the options are not a search). */
    val query = MutableLiveData<String>()

    /** The issue's get-issues answer as the options list it ([IssuesData]), once listed. */
    val issuesLiveData = MutableLiveData<Resource<*>>()

    /** The issue the options are for: its get-issues answer. */
    fun currentIssue(): GetIssuesResponse? = bundlePaymentOptions?.getIssuesResponse

    /** The publication of the issue the options are for, from the catalog's local store. */
    fun currentDate(): Publication? = currentIssue()?.let { ServiceLocator.getInstance().getLocalStore().getPublication(it.service, it.getCid()) }

    /** The publication the options are for, as analytics name it (its cid serves as its slug). */
    fun currentPublication(): PublicationRef? = currentIssue()?.getCid()?.let { PublicationRef(it, it) }

    class PublicationRef(val cid: String, val slug: String)

    fun setArguments(arguments: Bundle) {
        args = arguments
    }

    /**
     * Lists the options for [bundlePaymentOptions] (on the calling thread): the issue's products,
     * unless the single issue may not be bought, then the bundle products that still give access.
     * The store's products are those with offers; no store answers here, so there are none to buy.
     */
    fun loadPaymentOptions() {
        val options = bundlePaymentOptions ?: return
        val response = options.getIssuesResponse
        val rows = ArrayList<Any>()
        if (response != null) {
            if (!options.notAllowBuyingSingleIssue) {
                rows.addAll(response.products)
            }
            rows.addAll(response.bundleProducts.filter { it.isEligible })
        }
        productsStatus.postValue(Resource.Success(response?.products?.filter { it.hasOffers } ?: emptyList(), false))
        if (response != null) issuesLiveData.postValue(Resource.Success(IssuesData(response, emptyList()), false))
        cidResults.postValue(Resource.Success(rows, false))
    }

    /** The options are listed: the loading state ends. */
    fun updateLoadingState() {
        loadingStatus.postValue(Resource.Success(true, false))
    }

    /** Lists the options again (after a retry, a sign-in, or a subscription or catalog change). */
    fun reload() {
        if (bundlePaymentOptions == null) return
        loadingStatus.postValue(Resource.Loading(false))
        subscriptions.add(
            Completable.fromAction(PaymentOptionsLoadAction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PaymentOptionsLoadedAction(this), PaymentOptionsErrorHandler(this))
        )
    }

    /** The app's configuration (whether accounts are on decides the sign-in link). */
    val settings: AppConfiguration get() = ServiceLocator.getInstance().appConfiguration

    /** Before a failed purchase step runs again: no step is in progress and no message stands. */
    fun prepareRetry() {
        progress.value = false
        message.value = ""
    }

    /** A failed options load: the loading state shows the error, with a retry. */
    fun onLoadFailed(error: Throwable) {
        loadingStatus.postValue(Resource.Error(error.message ?: "", true))
    }

    /** The store purchase the issue is ordered again with, null while none was made. */
    var purchase: Purchase? = null
        private set

    /**
     * Buys [product] in the store: the store's billing flow for it runs, and its outcome comes to
     * the listener. Paid, the issue is ordered again with the purchase (a ProductEvent); unpaid,
     * the user is told the purchase was not completed and the issue stays locked.
     */
    fun purchaseIap(activity: Activity, product: IapProduct) = purchase(activity, product.productId)

    /** Buys [bundle] in the store (its product is named by the bundle's id), as [purchaseIap] buys a product. */
    fun purchaseBundle(activity: Activity, bundle: CatalogBundle, info: NewspaperBundleInfo?) = purchase(activity, bundle.id)

    private fun purchase(activity: Activity, sku: String) {
        progress.value = true
        val client = BillingClient.newBuilder(activity)
            .setListener { result, purchases ->
                progress.postValue(false)
                val bought = purchases?.firstOrNull { sku in it.products }
                if (result.responseCode == BillingClient.BillingResponseCode.OK && bought != null) {
                    purchase = bought
                    val response = bundlePaymentOptions?.getIssuesResponse
                    purchaseEvents.postValue(PurchaseEvent.ProductEvent(response?.getCid(), response?.date, response?.service) {})
                } else {
                    message.postValue(activity.getString(com.nacion2.xalokpaper2.R.string.purchase_failed))
                }
            }
            .enablePendingPurchases()
            .build()
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(sku).build())
    }

    /** A screen opened for a result answered: an accepted result closes this screen with it. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            purchaseEvents.value = PurchaseEvent.ActivityResultEvent(resultCode)
        }
    }

    override fun onCleared() {
        subscriptions.clear()
    }
}
