/*
 * Hosts a list of one service's subscriptions with unsubscribe actions, a retry button and an
 * optional toolbar. onCreateView gets the view-model factory from the global component and creates
 * SubscriptionViewModel. Only on first creation does it store the service id and start a load.
 * Three LiveData streams are wired to small observer classes that hold this fragment and read its
 * viewModel, statusView and list fields. onDestroyView clears the view fields, and the observers
 * use safe calls on them.
 */
package app.dialog

import adapters.AutoDeliveryAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.web.BaseFragment
import com.nacion2.xalokpaper2.R
import com.evsanor.android.view.LoadingStatusView
import app.ui2.Resource
import app.di.ComponentImpl
import app.di.GlobalsHolder
import kotlin.jvm.internal.FunctionAdapter
import app.subscriptions2.SubscriptionViewModel

class IxnoTorFragment : BaseFragment() {
    override fun getTitle(): String {
        return getString(R.string.pref_ixnotor)
    }

    /**
     * Assigned only when GlobalsHolder has an instance, and it must be set before the view model
     * is built below.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: SubscriptionViewModel
    /**
     * Nullable because onDestroyView clears it; observers reach it with safe calls.
     */
    var statusView: LoadingStatusView? = null
    var list: RecyclerView? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val component = GlobalsHolder.instance
        if (component != null) {
            viewModelProvider = (component as ComponentImpl).viewModelFactory.get()
        }
        // Scoped to the fragment's ViewModelStore, so the same view model, with its service id and
        // data, survives view recreation.
        viewModel = ViewModelProvider(getViewModelStore(), viewModelProvider).get(SubscriptionViewModel::class.java)
        // getLong gives 0 when "service_id" is absent.
        val serviceId = args.getLong("service_id")
        // A null serviceId means a fresh view model, so a recreated view reuses loaded data
        // instead of loading again.
        if (viewModel.serviceId == null) {
            viewModel.serviceId = serviceId
            // Resets the list state to empty before the load starts.
            viewModel.subscriptionsLiveData.postValue(Resource.Empty(false))
            viewModel.loadIxnoTorSubscriptions()
        }
        val context = requireContext()
        // Observers are tied to the view lifecycle, so they are removed when the view is
        // destroyed.
        viewModel.dialogLiveData.observe(getViewLifecycleOwner(), FunctionObserverAdapter(ArticleLinkObserver(this)))
        viewModel.loadingLiveData.observe(getViewLifecycleOwner(), FunctionObserverAdapter(ProgressVisibilityObserver(this)))
        // The empty-state text is the title and its summary on two lines.
        val emptyText: String = java.lang.String.format("%s\n%s", context.getString(R.string.subscriptions_no_subscriptions_title), context.getString(R.string.subscriptions_no_subscriptions_title_summary))
        viewModel.subscriptionsLiveData.observe(getViewLifecycleOwner(), FunctionObserverAdapter(SubscriptionsListObserver(this, emptyText)))
        val rootView = inflater.inflate(R.layout.pr_ixnotor, container, false)
        val toolbar = rootView!!.findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(ToolbarBackListener(this))
        }
        list = rootView.findViewById<RecyclerView>(R.id.ixnotor_list)
        val mToolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
        if (mToolbar != null) {
            // With no arguments the toolbar is hidden; arguments lacking "hideToolbar" give false,
            // so it is shown.
            var hideToolbar = true
            if (getArguments() != null) {
                hideToolbar = getArguments()!!.getBoolean("hideToolbar")
            }
            mToolbar.setVisibility(if (hideToolbar) View.GONE else View.VISIBLE)
        }
        statusView = rootView.findViewById<View>(R.id.ixnotor_status_view) as LoadingStatusView?
        statusView?.button?.setOnClickListener(RetryClickListener(this))
        list?.setLayoutManager(LinearLayoutManager(rootView.context))
        val recyclerView = list
        if (recyclerView != null) {
            // The adapter starts empty; SubscriptionsListObserver fills it from
            // subscriptionsLiveData.
            val adapter = AutoDeliveryAdapter()
            adapter.listener = UnsubscribeListener(this)
            recyclerView.setAdapter(adapter)
        }
        return rootView
    }

    override fun onDestroyView() {
        // Hides any progress dialog opened by ProgressVisibilityObserver before the view goes
        // away.
        hideProgressDialog()
        super.onDestroyView()
        list = null
        statusView = null
    }

    /**
     * Wraps a Kotlin function as a LiveData Observer; equals and hashCode follow the wrapped
     * function, so two adapters around one function count as the same observer.
     */
    class FunctionObserverAdapter<T>(private val function: (T) -> kotlin.Unit) : Observer<T>, FunctionAdapter {
        override fun onChanged(value: T) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
        }

        override fun getFunctionDelegate(): Function<*> {
            return function
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }
}
