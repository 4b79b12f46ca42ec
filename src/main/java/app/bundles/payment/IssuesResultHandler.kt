/*
 * Reacts to each loaded issues resource on the bundle payment screen, and ignores a null resource.
 * An empty list means nothing is available. In that case an account-status dialog is built, with
 * buttons chosen from the app configuration and the current service. It is shown, and the fragment
 * is finished as cancelled. Any other result, including null data, fills the recycler view's
 * issues adapter. It also updates the loading status view and reports to the view model's tracker.
 */
package app.bundles.payment

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.authorization.DismissOnClickListener
import app.issues.IssueMapper
import app.issues.IssuesAdapter
import app.issues.IssuesAdapterConfig
import app.publication.ContentType
import app.publication.IssuesData
import services.DefaultServices
import widgets.setLoadingStateWithEmpty
import app.ui2.Resource
import com.nacion2.xalokpaper2.R

class IssuesResultHandler(private val fragment: BundlePaymentOptionsFragment) : (Resource<*>?) -> Unit {
    override fun invoke(resource: Resource<*>?) {
        resource?.let {
            val list = it.data as List<*>?
            if (list != null && list.isEmpty()) {
                val context = fragment.requireContext()
                val message = String.format(fragment.getString(R.string.authorization_text), fragment.getString(R.string.smart_edition_name))
                val activity = fragment.requireActivity()
                val builder = AlertDialog.Builder(activity, R.style.Theme_Info_Dialog_Alert).apply {
                    setTitle(fragment.getString(R.string.account_status))
                    setMessage(message)
                    setCancelable(true)
                    setOnCancelListener(DismissOnCancelListener())
                    // Sign-in and sign-up choices are offered only when subscriptions are disabled
                    // and no current service reports itself active. A null service counts as
                    // inactive here, because the check is for anything but true.
                    if (!fragment.appConfiguration.subscription.enabled && DefaultServices.currentService()?.isActive() != true) {
                        // When both flags are on, sign-in is the positive button and sign-up the
                        // negative one. When neither is on, a plain dismiss-only cancel button is
                        // used.
                        if (fragment.appConfiguration.signIn.enabled || fragment.appConfiguration.signUp.enabled) {
                            if (fragment.appConfiguration.signIn.enabled) setPositiveButton(R.string.sing_in, SignInClickListener(fragment, context))
                            if (fragment.appConfiguration.signUp.enabled) setNegativeButton(R.string.sign_up, SignUpClickListener(fragment, context))
                        } else setNegativeButton(R.string.btn_cancel, DismissOnClickListener())
                    } else setNegativeButton(R.string.btn_cancel, CancelOnClickListener())
                }
                builder.create().show()
                // The cancelled result is sent right after the dialog is shown, without waiting
                // for any button press.
                fragment.finishWithResult(Activity.RESULT_CANCELED, null)
            } else {
                val items = it.data as List<*>?
                fragment.recyclerView?.let { recyclerView ->
                    val adapter = recyclerView.adapter as? IssuesAdapter
                    // The adapter is created on the first result only; later results just replace
                    // its items and keep the existing config and listener.
                    if (adapter == null) {
                        // A null query falls back to an empty string, and one
                        // BundlePaymentListener serves as both the bundle listener and the
                        // callbacks listener.
                        val config = IssuesAdapterConfig(fragment.viewModel.query.value ?: "").apply {
                            val listener = BundlePaymentListener(fragment)
                            bundleListener = listener
                            callbacks.listener = listener
                        }
                        recyclerView.adapter = IssuesAdapter(config).apply { setItems(items) }
                    } else adapter.setItems(items)
                }
                // The status view is updated only if it exists, with the bundle-empty text as its
                // empty-state message.
                fragment.loadingStatusView?.let { statusView ->
                    setLoadingStateWithEmpty(it, statusView, null, fragment.getString(R.string.bundle_empty_result))
                }
                with(fragment.viewModel) {
                    when (ContentType.SingleIssue) {
                        ContentType.SingleIssue -> tracker.completePurchase(IssueMapper.map(currentIssue()), currentDate())
                        ContentType.Bundle -> tracker.shareIssue(currentDate())
                        ContentType.Search -> {
                            val products = (issuesLiveData.value?.data as IssuesData?)?.products?.products?.size
                            if (products == 0 || products == null) tracker.completePurchase(IssueMapper.map((issuesLiveData.value?.data as IssuesData?)?.products), currentDate())
                            else tracker.shareIssue(currentDate())
                        }
                    }
                }
            }
        }
    }
}
