/*
 * Collects hub events from a flow while a lifecycle owner is resumed and turns each event into a
 * UI action on the hub fragment. launch runs a repeat-on-lifecycle block that builds a fresh
 * collector for each resumed period. The collector passes every event to a handler, which logs it
 * and dispatches by event type. The targets are filters, newspaper search, documents, deep links,
 * product and trial dialogs, permission requests and the hot-spot button. The handler keeps no
 * state of its own and reads everything it needs from the fragment.
 */
package app.publications3

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.mylibrary.NewspaperOpener
import app.publications.PublicationsHubViewModel.HubEvent
import app.ui2.SwitchDismissListener
import bundles.BundleBuilder
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.NewspaperFilter
import flows.collectFlow
import kotlinx.coroutines.flow.Flow
import app.di.ServiceLocator as ServiceLocatorHolder
import logging.Logger
import logging.LogHelper as LogUtils
import navigation.NavigationType
import results.bind
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Call launch from a coroutine; it suspends until the lifecycle owner is destroyed.
 */
class HubViewEffectLauncher(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<HubEvent>,
    private val fragment: PublicationsHubFragment
){
    /**
     * Represents one collection pass over the flow; launch creates a new instance each time the
     * owner reaches RESUMED.
     */
    class HubViewEffectFlowCollector(
        private val flow: Flow<HubEvent>,
        private val fragment: PublicationsHubFragment

    ) {
        suspend fun collect() {
            collectFlow(flow, HubViewEffectHandler(fragment))
        }

        class HubViewEffectHandler(
            private val fragment: PublicationsHubFragment

        ) : suspend (HubEvent) -> Unit {
            /**
             * Dispatches one event to the matching fragment action, reading routers, managers and
             * views from the fragment at call time.
             */
            override suspend fun invoke(value: HubEvent) {
                val viewEffect = value
                // Logs the event's class name before dispatching it.
                val message = LogUtils.tagged(Logger, "PublicationsHubFragment", "processViewEffect ")
                    .append(viewEffect.javaClass.canonicalName).toString()
                Logger.log(message)
                when (viewEffect) {
                    is HubEvent.OnFilterClicked -> {
                        fragment.showFilter(viewEffect.filter, null)
                    }

                    is HubEvent.OnSearchClicked -> {
                        val filter = viewEffect.filter
                        // A parent fragment that implements FilterListener takes the selection.
                        // Otherwise the page controller opens the filter itself, passing true as
                        // the third argument only when nothing is selected, such as a null
                        // selectedItem and an empty selectedItems list.
                        val filterListener = fragment.parentFragment as? BaseHubFragment.FilterListener
                        if (filterListener != null) {
                            filterListener.onFilterSelected(filter)
                        } else {
                            fragment.pageController.openFilter(
                                fragment.mainRouter,
                                filter,
                                filter.selectedItem == null && filter.selectedItems.isEmpty(),
                                ""
                            )
                        }
                    }

                    is HubEvent.OpenOrder -> {
                        val filter = viewEffect.filter
                        // A service type goes along only when the filter has exactly one service:
                        // one service yields services[0], while none or two yield null.
                        val type =
                            if (filter != null && filter.services.size == 1) {
                                filter.services[0]
                            } else {
                                null
                            }

                        val orderDate = viewEffect.date
                        // The date is sent only in Recently mode. Locale.US keeps the digits in
                        // year-month-day form independent of the device locale.
                        val date = if (orderDate != null && filter != null &&
                            NewspaperFilter.Mode.Recently == filter.type
                        ) {
                            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(orderDate)
                        } else {
                            null
                        }

                        fragment.accountManager.openNewspaperSearch(
                            fragment.dialogRouter,
                            viewEffect.cid,
                            type?.displayName(),
                            date,
                            -1,
                        )
                    }

                    is HubEvent.OpenDocument -> {
                        NewspaperOpener.openDocument(
                            fragment.activityAsBase,
                            viewEffect.document
                        )
                    }

                    is HubEvent.OpenDeepLink -> {
                        val deepLinkItem = viewEffect.deepLink
                        // A deep link item goes through the service from getCmService with both
                        // routers. Without one, the raw URL is opened through an ACTION_VIEW
                        // intent.
                        if (deepLinkItem != null) {
                            ServiceLocatorHolder.getInstance().getCmService().openDeepLink(
                                fragment.routerFragment,
                                fragment.dialogRouter,
                                deepLinkItem
                            )
                        } else {
                            fragment.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW, Uri.parse(viewEffect.url)
                                )
                            )
                        }
                    }

                    is HubEvent.OpenProduct -> {
                        // When showPurchasedDialog is set, an eligibility alert replaces the trial
                        // dialog; otherwise the long trial dialog opens for this product id.
                        if (viewEffect.showPurchasedDialog) {
                            val title =
                                fragment.getString(R.string.trial_error_eligibility_title)
                            val message =
                                fragment.getString(R.string.trial_error_eligibility_product)

                            fragment.showAlertDialog(title, message)
                        } else {
                            fragment.accountManager.openTrialDialog(
                                fragment.dialogRouter,
                                BundleBuilder.of(
                                    "is_long" to true,
                                    "product_id" to viewEffect.productId,
                                ),
                            )
                        }
                    }

                    is HubEvent.OpenFreeTrial -> {
                        val title =
                            fragment.getString(R.string.trial_error_eligibility_title)

                        // There are three outcomes: premium users see a two-message alert,
                        // eligible users get the long trial dialog with no product id, and
                        // everyone else gets a yes/no confirmation.
                        if (viewEffect.isPremium) {
                            val message =
                                fragment.getString(R.string.trial_error_eligibility_unlimited)
                            val message2 =
                                fragment.getString(R.string.trial_error_eligibility_unlimited_start_exploring)
                            fragment.showAlertDialog(
                                title,
                                message,
                                message2
                            )
                        } else {
                            if (viewEffect.eligible) {
                                fragment.accountManager.openTrialDialog(
                                    fragment.dialogRouter,
                                    BundleBuilder.of(
                                        "is_long" to true,
                                    ),
                                )
                            } else {
                                // The dialog needs an activity, so nothing is shown if the
                                // fragment has none.
                                fragment.activity?.also { activity ->
                                    val dialog = AlertDialog.Builder(activity)
                                    dialog.setTitle(title)
                                    dialog.setMessage(fragment.getString(R.string.trial_error_eligibility))
                                    dialog.setPositiveButton(
                                        R.string.btn_yes,
                                        TrialConfirmListener(fragment)
                                    )
                                    dialog.setNegativeButton(
                                        R.string.btn_no,
                                        SwitchDismissListener(1)
                                    )
                                    dialog.show()
                                }
                            }
                        }
                    }

                    is HubEvent.RequestPermissions -> {
                        // The result listener is bound under the "permissions" key before the
                        // request is made. If dialogRouter is null, binding is skipped.
                        fragment.dialogRouter?.bind(
                            "permissions",
                            PermissionResultListener(
                                viewEffect.permissions,
                                fragment
                            )
                        )

                        // Each event requests at most one permission. PUSH wins when both PUSH and
                        // LOCATION are listed, and a list with neither requests nothing.
                        if (viewEffect.permissions.contains(NavigationType.PUSH)) {
                            fragment.accountManager.requestPushPermission(fragment.dialogRouter)
                        } else if (viewEffect.permissions.contains(NavigationType.LOCATION)) {
                            fragment.accountManager.requestLocationPermission(
                                fragment.dialogRouter
                            )
                        }
                    }

                    is HubEvent.MirovikStatusChanged -> {
                        // If there is no hot-spot button, the status is dropped.
                        fragment.hotSpotButton?.updateHotSpot(viewEffect.status)
                    }
                }
            }
        }
    }

    suspend fun launch(){
        // The block starts each time the owner reaches RESUMED and is cancelled when it drops
        // below that state. Events are therefore handled only while resumed, and collection
        // restarts with a new collector on every resume.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            val viewEffectFlowCollector = HubViewEffectFlowCollector(flow, fragment)

            viewEffectFlowCollector.collect()
        }

    }
}
