/*
 * Runs one of four click actions chosen by kind, each casting the two captured values to the types
 * it needs. Kind 0 opens the edit-personal-info dialog for an active service. Kind 1 forwards a
 * filter button click to the filter buttons view behind a filter list's listener. Kind 2 starts an
 * in-app purchase, and any other kind moves a calendar view with a step of -1.
 */
package app.accountlink

import android.os.Bundle
import android.view.View
import app.callbacks.ViewCallback
import device.DeviceInfo
import filters.FilterItem
import app.filters.FilterList
import app.navigation.LoginFlowFactory as PageController
import app.payment.PaymentOptionsFragment
import app.ui2.NoOpFragmentLambda2
import app.web.BaseFragment
import com.evsanor.android.core.RouterFragment
import com.evsanor.android.core.Service
import com.evsanor.android.iap.IapProduct
import com.evsanor.android.publications.view.FilterButtonsView
import com.evsanor.android.view.CalendarView
import java.lang.ref.WeakReference

// Shared click listener; kind selects which pair of captured values is handled.
public class DispatchClickListener : View.OnClickListener {

    public constructor(kind: Int, first: Any?, second: Any?) : super() {
        this.kind = kind
        this.first = first
        this.second = second
    }

    public override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val state = first as AccountState
                val fragment: BaseFragment = second as AccountFragment

                val service: Service? = state.service
                // With no service, or with an inactive one, the click does nothing.
                if (service != null && service.isActive) {
                    val pageController: PageController = fragment.pageController
                    val dialogRouter: RouterFragment? = fragment.dialogRouter
                    val serviceId = service.id
                    val bundle = Bundle()
                    // The service is passed by its id as a Long, not as a parcelable.
                    bundle.putLong("preferred_service", serviceId)
                    bundle.putParcelable("user_info", state.userInfo)
                    bundle.putInt("requestForResult", 20002)

                    val dialog = pageController.fragmentFactory.createEditPersonalInfoDialog(bundle)
                    // The dialog holds the fragment only through a weak reference, so it does not
                    // keep the fragment alive; the fragment's instance id is stored alongside.
                    dialog.resultTarget = WeakReference(fragment)
                    dialog.resultTargetInstanceId = fragment.instanceId
                    // On tablets the dialog is shown on the router's child fragment manager; on
                    // other devices it is added to the router. With no router, no dialog appears.
                    if (DeviceInfo.isTablet()) {
                        if (dialogRouter != null) {
                            val childFragmentManager = dialogRouter.childFragmentManager
                            if (childFragmentManager != null) {
                                dialog.show(childFragmentManager, "EditPersonalInfoFragment")
                            }
                        }
                    } else if (dialogRouter != null) {
                        dialogRouter.addFragment(dialog, null, NoOpFragmentLambda2)
                    }
                }
            }
            1 -> {
                val filterList = first as FilterList
                val item = second as FilterItem?

                val listener = filterList.listener
                if (listener != null) {
                    // The listener must be a ViewCallback whose target is a FilterButtonsView; any
                    // other type throws a ClassCastException.
                    val buttonsView = (listener as ViewCallback).target as FilterButtonsView
                    val clickListener = buttonsView.filterClickListener
                    if (clickListener != null) {
                        // Both the filter item and the clicked view must be non-null here, because
                        // !! throws otherwise.
                        clickListener.onFilterButtonClick(item!!, v!!)
                    }
                }
            }
            2 -> {
                val fragment = first as PaymentOptionsFragment
                val product = second as IapProduct

                // requireActivity throws if the fragment is detached. That failure, and any
                // exception from purchase, is caught and logged with Timber rather than escaping
                // the click handler.
                try {
                    val viewModel = fragment.viewModel
                    val activity = fragment.requireActivity()
                    viewModel.purchase(activity, product)
                } catch (ex: Exception) {
                    timber.log.Timber.Forest.e(ex)
                }
            }
            else -> {
                val calendarView = first as CalendarView
                val viewType = second as CalendarView.ViewType

                calendarView.select(viewType, -1)
            }
        }
    }

    public val kind: Int
    public val first: Any?
    public val second: Any?
}
