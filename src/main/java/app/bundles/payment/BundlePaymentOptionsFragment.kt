/*
 * Shows the bundle payment options screen and wires it to a PublicationsViewModel. onAttach fills
 * the lateinit dependencies from the app component, and it must run before viewModel or
 * withRegistration is first used. onViewCreated binds the views and hands the arguments to the
 * view model. On the first creation only, it starts the options load and the event-bus
 * subscriptions. It then attaches LiveData observers to the view lifecycle. withRegistration is
 * the gate that purchase actions pass through.
 */
package app.bundles.payment

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bus.EventBus as RxBus
import app.clicks.IndexedClickListener
import app.di4.AppInitializer
import app.events.AuthorizationEvent
import app.catalog2.CatalogEvents.Update as CatalogEvent
import app.events.SubscriptionChangedEvent as SubscriptionEvent
import app.listeners.SwitchClickListener
import app.mylibrary.NewspaperOpener
import app.mylibrary.IssueLoader as PurchaseDialog
import app.navigation.ActivityResultHandler as NavigationAware
import app.navigation.LoginFlowFactory as NavigationController
import app.providers.AppConfiguration
import app.publications.hub.AuthorizationEventHandler
import app.publications.hub.CatalogEventFilter
import app.publications.hub.CatalogEventHandler
import app.publications.hub.PaymentOptionsLoadAction
import app.publications.hub.PaymentOptionsLoadedAction
import app.publications.hub.PaymentStatusMerger
import app.publications.hub.PublicationsViewModel
import app.publications.hub.SubscriptionEventHandler
import app.router.listenForResult
import app.ui2.Resource
import app.web.BaseFragment as WebFragment
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.GetIssuesResponse
import com.evsanor.android.view.LoadingStatusView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

class BundlePaymentOptionsFragment : WebFragment(), NavigationAware {
    /**
     * The factory lambda is read lazily on first access, so viewModelProvider must already be set
     * from onAttach. Otherwise reading the lateinit property throws.
     */
    val viewModel by viewModels<PublicationsViewModel> { viewModelProvider }
    /**
     * RegistrationCallback sets this back to null once registration completes.
     */
    var pendingRegistration: PurchaseDialog? = null
    var recyclerView: RecyclerView? = null
    var loadingStatusView: LoadingStatusView? = null
    var signInView: TextView? = null
    /**
     * These three lateinit fields are set only in onAttach, and only when AppInitializer has an
     * app component. When it has none, they stay unset and the first read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var appConfiguration: AppConfiguration
    lateinit var navigationController: NavigationController

    // Runs the action right away, or after a successful registration when the configuration asks for one
    fun withRegistration(action: () -> Unit) {
        // The result listener is registered before the registration screen opens. The action runs
        // only if the result carries registration_result true, so any other outcome drops it.
        if (appConfiguration.registration.required) {
            dialogRouter?.let { router ->
                listenForResult(router, "registration") { _, result ->
                    if (result.getBoolean("registration_result")) {
                        action()
                    }
                }
            }
            navigationController.openRegistration(dialogRouter, null, -1)
        } else {
            action()
        }
    }

    /**
     * Activity results go to the view model as they arrive.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appComponent = AppInitializer.instance?.appComponent
        if (appComponent != null) {
            viewModelProvider = appComponent.viewModelFactoryProvider.get()
            val coreComponent = appComponent.coreComponent
            val configuration = coreComponent.appConfiguration()
            // Dagger's checkNotNull throws NullPointerException on a null binding, so a missing
            // configuration or controller fails at attach time.
            dagger.internal.Preconditions.checkNotNull(configuration)
            appConfiguration = configuration
            val controller = coreComponent.navigationController()
            dagger.internal.Preconditions.checkNotNull(controller)
            navigationController = controller
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.bundles_payment_options, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs on every view teardown, including cases where the fragment itself survives on
        // the back stack.
        NewspaperOpener.cancelAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        signInView = view.findViewById(R.id.oem_bundles_payment_options_sign_in)
        loadingStatusView = view.findViewById(R.id.oem_bundles_payment_options_loading_status_view)
        // The layout manager is set only when the list is found.
        recyclerView = (view.findViewById<RecyclerView>(R.id.oem_bundles_payment_options_list))?.also { it.layoutManager = LinearLayoutManager(view.context) }
        view.findViewById<View>(R.id.oem_bundles_payment_options_close).setOnClickListener(ButtonClickListener(this, ButtonClickListener.ACTION_CLOSE))
        signInView?.setOnClickListener(IndexedClickListener(1, this))
        loadingStatusView?.button?.setOnClickListener(SwitchClickListener(2, this))
        // A fragment created without arguments gets an empty Bundle. The reads below then give
        // null, null, false and false.
        val arguments = arguments ?: Bundle()
        viewModel.setArguments(arguments)
        val getIssuesResponse = arguments.getParcelable<GetIssuesResponse>("get_issues_result")
        val cids = arguments.getStringArrayList("cids")?.toList()
        val notAllowBuyingSingleIssue = arguments.getBoolean("not_allow_buying_single_issue", false)
        val showSingleIssueAsLatest = arguments.getBoolean("show_single_issue_as_latest")
        val paymentOptions = PublicationsViewModel.BundlePaymentOptions(getIssuesResponse, cids, notAllowBuyingSingleIssue, showSingleIssueAsLatest)
        with(viewModel) {
            // Only the first call sets up the view model
            if (bundlePaymentOptions == null) {
                // bundlePaymentOptions lives in the view model and survives view recreation, e.g.
                // a configuration change. So the load and subscriptions below happen once per view
                // model, not once per view.
                bundlePaymentOptions = paymentOptions
                loadingStatus.postValue(Resource.Loading(false))
                message.postValue("")
                // The options load runs on the io scheduler, and PaymentOptionsLoadedAction
                // receives its completion on the main thread.
                val loadOptions = Completable.fromAction(PaymentOptionsLoadAction(this)).subscribeOn(Schedulers.io())
                subscriptions.add(loadOptions.observeOn(AndroidSchedulers.mainThread()).subscribe(PaymentOptionsLoadedAction(this)))
                // The bus subscriptions are kept in the view model's subscriptions. They keep
                // updating it even while this fragment has no view.
                val bus = RxBus.instance
                subscriptions.add(bus.listen(AuthorizationEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(AuthorizationEventHandler(this)))
                subscriptions.add(bus.listen(SubscriptionEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(SubscriptionEventHandler(this)))
                // Only catalog events that CatalogEventFilter accepts for these payment options
                // reach the handler.
                subscriptions.add(
                    bus.listen(CatalogEvent::class.java)
                        .filter(CatalogEventFilter(paymentOptions))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CatalogEventHandler(this))
                )
            }
        }
        // Observers are bound to viewLifecycleOwner on every view creation. Each new view gets
        // fresh observers, and old ones are removed when their view is destroyed.
        viewModel.message.observe(viewLifecycleOwner, MessageObserver(this))
        // Merges the loading status and the products status into one value
        val loadingStatus = viewModel.loadingStatus
        val productsStatus = viewModel.productsStatus
        // An update from either source is paired with the other source's current value, which may
        // still be null. For example, if loadingStatus posts first, the merger receives that value
        // and null.
        val paymentStatus = MediatorLiveData<Any?>()
        paymentStatus.addSource(loadingStatus) { paymentStatus.value = PaymentStatusMerger(it, productsStatus.value) }
        paymentStatus.addSource(productsStatus) { paymentStatus.value = PaymentStatusMerger(loadingStatus.value, it) }
        paymentStatus.observe(viewLifecycleOwner, PaymentStatusObserver(this))
        viewModel.cidResults.observe(viewLifecycleOwner, CidResultsObserver(this))
        // The holder starts empty and is shared with ProgressObserver as a mutable slot for a
        // ProgressDialog.
        val progressDialog = Ref.ObjectRef<ProgressDialog>()
        viewModel.progress.observe(viewLifecycleOwner, ProgressObserver(progressDialog, this))
        viewModel.purchaseEvents.observe(viewLifecycleOwner, PurchaseEventObserver(this))
    }
}
