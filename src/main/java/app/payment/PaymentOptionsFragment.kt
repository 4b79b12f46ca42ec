/*
 * Shows the purchase choices for one issue and starts the flows those choices lead to. onAttach
 * takes the view-model factory and an IapMapper from the payment component. onCreateView then
 * inflates one of two layouts, chosen by a boolean resource, and reads the GetIssuesResponse from
 * the arguments. It starts viewModel.load and observes two LiveData streams: events drive dialogs,
 * navigation and purchase launches, while issues data calls showProducts. showProducts rebuilds
 * the product rows, featured products, footer and sign-in prompt. onDestroyView tears down the
 * subscription, the disposables and the payment dialog.
 */
package app.payment

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import app.accountlink.DispatchClickListener
import app.accountlink.PopupClickListener
import app.billing.FeaturedProduct
import app.books.PaymentAuthorizationCallback
import app.bundle.PublicationsAdapter
import app.databinding.PaymentProductBundleBinding
import device.DeviceInfo
import app.di.ServiceLocator
import app.dialogs.DialogClickAdapter as CallbackClickListener
import app.dialogs.DialogHelper
import app.events.EventSubscription
import app.iap.IapMapper
import app.injection.PaymentComponent
import app.injection.PaymentComponentImpl
import app.issue.IdleAwareActivity
import app.navigation.ActivityResultHandler
import app.publication.IssuesData
import app.publication.IssuesViewModel
import app.publication.PurchaseEvent
import app.publication.PurchaseEventUtils
import com.nacion2.xalokpaper2.R as PublicationR
import app.mylibrary.IssueLoader as YxYPaymentDialog
import app.text.CallbackLinkMovementMethod
import views.ViewUtils
import app.web.BaseFragment as PublicationLogger

import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.GetIssuesResponse
import com.evsanor.android.iap.IapProduct
import com.evsanor.android.view.URLSpanNoUnderline

import home.CloseClickListener
import home.FindAccessClickListener
import home.SignInClickListener

open class PaymentOptionsFragment : PublicationLogger(), ActivityResultHandler {
    /**
     * Emptied with clear() in onDestroyView, so the same composite can still take disposables when
     * the view is created again.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Created lazily from viewModelProvider, so the first read must come after onAttach has
     * assigned the factory; onCreateView is the first place that reads it.
     */
    val viewModel: IssuesViewModel by viewModels { viewModelProvider }
    /**
     * Filled from the "get_issues_result" argument in onCreateView; while it is null,
     * renderProductBundles adds nothing and shouldShowSignIn looks up a null service name.
     */
    protected var response: GetIssuesResponse? = null
    /** The issue's answer (access, products) the screen shows, as the purchase callback reads it. */
    val issuesResponse: GetIssuesResponse? get() = response
    /**
     * Built on the first PaymentDialogEvent and reused for later ones; detached and dismissed in
     * onDestroyView.
     */
    private var dialog: YxYPaymentDialog? = null
    private var promoProduct: FeaturedProduct? = null
    lateinit var toolbar: Toolbar
    lateinit var progressBar: ProgressBar
    /**
     * productList is the container that becomes visible once data arrives; productView inside it
     * receives the product rows. Both are set in either layout branch.
     */
    private lateinit var productList: ViewGroup
    private lateinit var productView: ViewGroup
    /**
     * Only the purchase-options layout sets this, so with the no-payment layout the title write in
     * showProducts is skipped.
     */
    private var titleView: TextView? = null
    /**
     * Unsubscribed and reset to null in onDestroyView.
     */
    private var subscription: EventSubscription? = null

    /**
     * Assigned in onAttach, before viewModel is first read.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var iapMapper: IapMapper

    /**
     * Rebuilds the featured_products container from issuesData.featuredProducts and does nothing
     * if the layout has no such container. Each row is inflated with productView as the parent for
     * layout params only, then added to the featured container.
     */
    private fun renderFeaturedProducts(issuesData: IssuesData, root: View) {
        val featuredView: ViewGroup? = root.findViewById(PublicationR.id.featured_products)
        featuredView?.let {
            // Cleared first so that each new issues emission replaces the rows instead of adding
            // duplicates.
            it.removeAllViews()

            issuesData.featuredProducts.forEach { iapProduct ->
                val viewHolder = ProductViewHolder(
                    LayoutInflater.from(productView.context).inflate(
                        R.layout.payment_product_info,
                        productView,
                        false
                    )
                )

                // One listener serves both the row and the promo subscribe button, so both start
                // the same product with index defaultIndex (0).
                val listener = ProductClickListener(defaultIndex, this, iapProduct)

                viewHolder.apply {
                    title.text = iapProduct.title
                    description.setText(R.string.product_unlimited_issues)
                    price.text = iapProduct.price
                    description.visibility = View.VISIBLE
                    price.visibility = View.VISIBLE

                    // Trial products show two promo lines formatted by the product from string
                    // templates, hide the plain price and show a subscribe button.
                    if (iapProduct.hasTrial()) {
                        var promoText = itemView.resources.getString(R.string.trial_7day_list_description)
                        var text = iapProduct.format(promoText)
                        var textView = itemView.findViewById<TextView>(R.id.promo_description)
                        textView.text = text
                        textView.visibility = View.VISIBLE

                        promoText = itemView.resources.getString(R.string.trial_7day_list_description_date_price)
                        text = iapProduct.format(promoText)
                        textView = itemView.findViewById(R.id.promo_description_date_price)
                        textView.text = text
                        textView.visibility = View.VISIBLE

                        price.visibility = View.GONE

                        itemView.findViewById<View>(R.id.promo_subscribe).let { v ->
                            v.visibility = View.VISIBLE
                            v.setOnClickListener(listener)
                        }
                    }

                    itemView.setOnClickListener(listener)

                    val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Each featured row gets a 10dp bottom margin, converted to pixels for the
                    // current screen.
                    lp.bottomMargin = DeviceInfo.dpToPx(10)
                    it.addView(itemView, lp)
                }
            }
        }
    }

    /**
     * Appends one view per product in descending sortOrder, because compareValues is called as
     * (o2, o1); for example, orders 1, 3, 2 come out as 3, 2, 1. Nothing is cleared here, so
     * showProducts empties productView first.
     */
    protected fun renderProductBundles() {
        response?.products?.sortedWith(Comparator { o1, o2 -> compareValues(o2.sortOrder, o1.sortOrder) })?.let { products ->
            if (products.isNotEmpty()) {
                products.forEach { product ->
                    productView.addView(
                        if (product.publications.isNotEmpty()) {
                            // Products that carry publications are shown as a bundle card; the
                            // others get a plain row.
                            inflateBundle(product)
                        } else {
                            // A plain row gets a top margin of 10 * density pixels, so 20px at
                            // density 2.0.
                            val viewHolder = ProductViewHolder(
                                LayoutInflater.from(productView.context).inflate(
                                    R.layout.payment_product_info,
                                    productView,
                                    false
                                )
                            )
                            (viewHolder.root.layoutParams as LinearLayout.LayoutParams).setMargins(
                                0, (10 * DeviceInfo.density).toInt(), 0, 0
                            )
                            viewHolder.apply {
                                title.setText(R.string.product_buy_with_play)
                                description.text = product.name
                                price.text = product.formattedPrice
                                description.visibility = View.VISIBLE
                                logo.visibility = View.VISIBLE
                                price.visibility = View.VISIBLE
                                // The click is handed to DispatchClickListener together with this
                                // fragment and the product.
                                itemView.setOnClickListener(DispatchClickListener(2, this@PaymentOptionsFragment, product))
                            }

                            viewHolder.root
                        }
                    )
                }
            }
        }
    }

    /**
     * Inflates a fresh bundle binding with no parent. When productDetails is null, mappedProduct
     * is null and the title, description, payment info and button text stay empty.
     */
    private fun inflateBundle(product: IapProduct): View = PaymentProductBundleBinding.inflate(LayoutInflater.from(productView.context)).run {
        val mappedProduct = product.productDetails?.let { iapMapper.map(it) }
        val publicationsPadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val publicationWidth = resources.getDimensionPixelOffset(R.dimen.bundle_payment_options_publication_width)
        tvTitle.text = mappedProduct?.title
        tvDescription.text = mappedProduct?.description
        tvPaymentInfo.text = mappedProduct?.paymentInfo
        btnSubscribe.text = mappedProduct?.buttonText
        // Each call creates a new binding, so each list gets exactly one edge-padding decoration.
        rvIssues.addItemDecoration(EdgePaddingDecoration(publicationsPadding))
        // The adapter receives the bundle's publications, the id from the view model's params and
        // a fixed item width taken from dimension resources.
        rvIssues.adapter = PublicationsAdapter(
            requireContext(),
            product.publications,
            viewModel.params.id,
            publicationWidth
        )
        btnSubscribe.setOnClickListener(BundleSubscribeClickListener(this@PaymentOptionsFragment, product))
        root
    }

    /**
     * Shows the sign-in container only when shouldShowSignIn is true. The text is built from an
     * HTML string with its link underlines removed. Link taps go through
     * CallbackLinkMovementMethod to a PaymentAuthorizationCallback bound to this fragment.
     */
    fun setupSignInPrompt(view: View) {
        view.findViewById<View>(R.id.product_sign_in_container).visibility = if (shouldShowSignIn()) View.VISIBLE else View.GONE

        val tvSignIn = view.findViewById<TextView>(R.id.product_sign_in)
        (Html.fromHtml(
            ServiceLocator.instance.appContext.getString(R.string.sign_in_now)
        ) as Spannable).run {
            URLSpanNoUnderline.removeUnderlines(this)
            tvSignIn.text = this
            tvSignIn.movementMethod = CallbackLinkMovementMethod().apply {
                callback = PaymentAuthorizationCallback(this@PaymentOptionsFragment)
            }
            tvSignIn.setLinkTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.main_green))
        }
    }

    /**
     * Sets the title text and, if the toolbar has a close view, gives it a close icon and a
     * CloseClickListener.
     */
    private fun setupToolbar(root: View, title: String?) {
        toolbar = root.findViewById(R.id.toolbar)
        root.findViewById<TextView>(R.id.dialog_title).text = title
        toolbar.findViewById<ImageView>(R.id.dialog_close)?.apply {
            setImageResource(R.drawable.ic_close)
            setOnClickListener(CloseClickListener(this@PaymentOptionsFragment, 1))
        }
    }

    /**
     * Results delivered through the fragment framework are passed to the view model.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Results routed through the ActivityResultHandler interface reach the same view-model method.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the component to be a PaymentComponentImpl; any other implementation
        // throws ClassCastException.
        val component = PaymentComponent.component as PaymentComponentImpl
        viewModelProvider = component.viewModelProviderFactory.get()
        iapMapper = IapMapper(component.coreComponent.iapService())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var root: View?

        viewModel.load(arguments ?: Bundle())

        // The boolean resource picks between the purchase layout and the no-payment layout, which
        // offers only nearby gifts and sign-in rows.
        resources.getBoolean(R.bool.enable_purchase_options).let { isPurchaseOptionsEnabled ->
            if (isPurchaseOptionsEnabled) {
                // inflate UI purchase options
                root = inflater.inflate(R.layout.payment_options, container, false)
                setupToolbar(root!!, getString(R.string.select_product))
                titleView = root!!.findViewById(R.id.product_title)
                productList = root!!.findViewById(R.id.products_items_view)
                productView = productList.findViewById(R.id.products_view)
                val productsParentView: ViewGroup = root!!.findViewById(R.id.products_parent_view)
                progressBar = root!!.findViewById(R.id.products_loading_view)
                response = arguments?.getParcelable("get_issues_result")
            } else {
                // inflate no-payment options screen
                root = inflater.inflate(R.layout.payment_options_nopayment, container, false)
                setupToolbar(root!!, getString(R.string.premium_content))
                productList = root!!.findViewById(R.id.products_items_view)
                productView = productList.findViewById(R.id.products_view)
                val productsView: ViewGroup = root!!.findViewById(R.id.products_view)
                response = arguments?.getParcelable("get_issues_result")
                // The nearby-gifts row is shown only when hotspot support is enabled in the app
                // config.
                root!!.findViewById<View>(R.id.product_find_access).apply {
                    ProductViewHolder(this).apply {
                        logo.visibility = View.VISIBLE
                        description.visibility = View.VISIBLE
                        title.setText(R.string.nearby_gifts)
                        description.setText(R.string.nearby_gifts_description)
                        logo.setImageResource(R.drawable.i_hotspot)
                        logo.setColorFilter(ServiceLocator.instance.appContext.resources.getColor(R.color.main_green))
                        itemView.setOnClickListener(PopupClickListener(1, this@PaymentOptionsFragment))
                    }
                    visibility = if (ServiceLocator.instance.appConfig.hotspot.enabled) View.VISIBLE else View.GONE
                }

                // The sign-in row follows the same rule as the sign-in prompt in shouldShowSignIn.
                root!!.findViewById<View>(R.id.product_sign_in).apply {
                    ProductViewHolder(this).apply {
                        logo.visibility = View.VISIBLE
                        description.visibility = View.VISIBLE
                        title.setText(R.string.sing_in)
                        description.setText(R.string.sing_in_description)
                        logo.setImageResource(R.drawable.ic_user)
                        logo.setColorFilter(ServiceLocator.instance.appContext.resources.getColor(R.color.main_green))
                        itemView.setOnClickListener(SignInClickListener(this@PaymentOptionsFragment, 1))
                    }
                    visibility = if (shouldShowSignIn()) View.VISIBLE else View.GONE
                }
            }
        }

        ViewUtils.prepare(root!!)

        // Observed with the view lifecycle owner, so events stop reaching this fragment after
        // onDestroyView.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is PurchaseEvent.RenderAlertEvent -> {
                    showMessage(event.message, null)
                }
                is PurchaseEvent.LoginFlowEvent -> {
                    // Only the dialog router is read for this event
                    dialogRouter
                }
                is PurchaseEvent.NavigationEvent -> with(event) {
                    // Registration and authorization open through the navigation controller with
                    // the event's args and request code; Confirmation does nothing here.
                    when (target) {
                        PurchaseEvent.NavigationTarget.RegisterAccount -> ServiceLocator.instance.navigationController.openRegistration(dialogRouter, args, requestCode)
                        PurchaseEvent.NavigationTarget.AuthorizeAccount -> ServiceLocator.instance.navigationController.openAuthorization(dialogRouter, args, requestCode)
                        PurchaseEvent.NavigationTarget.Confirmation -> {}
                    }
                }
                is PurchaseEvent.LaunchPurchaseEvent -> (activity as IdleAwareActivity?)?.let { PurchaseEventUtils.launchPurchase(event, it) }
                is PurchaseEvent.LaunchActivityEvent -> (activity as IdleAwareActivity?)?.let { PurchaseEventUtils.launchActivity(event, it) }
                is PurchaseEvent.PaymentDialogEvent -> {
                    // The dialog is created once, from the library helper for the current
                    // activity, and stays null if there is no activity.
                    if (dialog == null) {
                        dialog = (activity as IdleAwareActivity?)?.let { ServiceLocator.instance.getLibraryHelper(it) }
                    }
                    dialog?.apply {
                        // The second callback is replaced on every event, so answers from the
                        // dialog go to the latest event.
                        secondCallback = PaymentDialogCallback(event)
                        PurchaseEventUtils.showPaymentDialog(event, this)
                    }
                }
                is PurchaseEvent.ConfirmDialogEvent -> {
                    // Skipped when isFinishing is true, so no dialog is opened over a host that is
                    // going away.
                    if (!isFinishing) {
                        DialogHelper.show(requireActivity(), event.message, ConfirmDialogCallback(event))
                    }
                }
                is PurchaseEvent.ErrorEvent -> {
                    if (!isFinishing) {
                        val context = requireActivity()
                        val positiveCallback = RetryCallback(event)
                        val negativeCallback = CancelCallback(this)
                        // Retry runs RetryCallback with the failed event, and cancel runs
                        // CancelCallback with this fragment.
                        AlertDialog.Builder(context)
                            .setTitle(R.string.error_dialog_title)
                            .setMessage(R.string.error_contacting_server)
                            .setPositiveButton(R.string.btn_retry, CallbackClickListener(positiveCallback))
                            .setNegativeButton(R.string.btn_cancel) { _, _ -> negativeCallback.invoke() }
                            .show()
                    }
                }
            }
        }

        // Only emissions with data update the screen. progressBar is set only by the purchase
        // layout, so the isInitialized check keeps the no-payment layout from throwing
        // UninitializedPropertyAccessException.
        viewModel.issues.observe(viewLifecycleOwner) { resource ->
            resource.data?.let { issuesData ->
                if (::progressBar.isInitialized) progressBar.visibility = View.GONE
                productList.visibility = View.VISIBLE
                showProducts(issuesData)
            }
        }

        return root
    }

    /**
     * Tears down in this order: the event subscription, the fragment's disposables, and then the
     * payment dialog's subscription, callbacks and presenter state before the dialog is dismissed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.let {
            it.unsubscribe()
            subscription = null
        }
        disposables.clear()
        dialog?.run {
            // Cancels the dialog's own reactive subscription through SubscriptionHelper.
            subscription?.let { io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(it) }
            callback = null
            presenter?.run {
                disposables.clear()
                completionCallback?.let { completionCallback = null }
            }
            disposables?.dispose()
            dismissDialog()
        }
    }

    /**
     * Open so that subclasses can change the layout of the product list. It clears productView and
     * adds bundles before featured products, so bundles appear first. It relies on onCreateView
     * having set productView.
     */
    open fun showProducts(data: IssuesData) {
        val root = requireView()
        titleView?.text = response?.issueTitle

        productView.removeAllViews()
        renderProductBundles()
        renderFeaturedProducts(data, root)

        // Wires the find-access row to FindAccessClickListener; its parent layout is shown or
        // hidden further down, based on the hotspot flag.
        root.findViewById<View>(R.id.product_find_access).apply {
            ProductViewHolder(this).apply {
                logo.visibility = View.VISIBLE
                title.setText(R.string.product_find_access)
                logo.setImageResource(R.drawable.i_hotspot)
                logo.setColorFilter(ServiceLocator.instance.appContext.resources.getColor(R.color.main_green))
                itemView.setOnClickListener(FindAccessClickListener(1, this@PaymentOptionsFragment))
            }
        }

        root.findViewById<TextView>(PublicationR.id.product_footer).run {
            Html.fromHtml(
                ServiceLocator.instance.appContext.getString(R.string.product_footer)
            ).run {
                (this as Spannable).run {
                    URLSpanNoUnderline.removeUnderlines(this)
                    text = this
                }
            }
            // Without a link movement method, the footer links would not respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            setLinkTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.main_green))
        }

        val isHotspotEnabled = ServiceLocator.instance.appConfig.hotspot.enabled
        root.findViewById<View>(PublicationR.id.product_find_access_layout).visibility = if (!isHotspotEnabled) View.GONE else View.VISIBLE

        setupSignInPrompt(root)
    }

    /**
     * Returns true when no auth service is registered for the response's service name, or that
     * service is anonymous, and the config does not hide sign-in. For example, with hideSignIn
     * false and an anonymous service the result is true; with hideSignIn true it is always false.
     */
    private fun shouldShowSignIn(): Boolean {
        val signInHidden = ServiceLocator.instance.appConfig.account.hideSignIn

        val authService = ServiceLocator.instance.serviceManager.getService(response?.service?.name)
        val shouldShowSignIn = (authService == null || authService.isAnonymous) && !signInHidden
        return shouldShowSignIn
    }

    /**
     * Used directly on inflated views rather than through an adapter. Any view passed in must
     * contain all four ids, since the non-null fields are filled by findViewById.
     */
    class ProductViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val title: TextView = root.findViewById(R.id.product_title)
        val description: TextView = root.findViewById(R.id.product_description)
        val price: TextView = root.findViewById(R.id.product_price)
        val logo: ImageView = root.findViewById(R.id.product_logo)
    }

    companion object {
        /**
         * Index passed to every ProductClickListener that is built for a featured product.
         */
        const val defaultIndex: Int = 0
    }
}
