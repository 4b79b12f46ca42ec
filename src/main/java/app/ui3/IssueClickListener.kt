/*
 * Dispatches a click by kind: kind 0 starts a login flow for an issue from an OemOrderFragment,
 * and any other kind sends a URL-clicked event to an AboutFragment's view model. The target and
 * the payload must match the kind, an IssueViewModel or a String, because the casts throw
 * otherwise.
 */
package app.ui3

import android.view.View
import app.about.AboutEvent
import app.about.AboutFragment
import app.web.BaseFragment
import app.di.ServiceLocator
import app.issues.IssueViewModel
import app.navigation.LoginFlowFactory
import services.DefaultServices
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class IssueClickListener(
    val target: BaseFragment,
    val payload: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = target as OemOrderFragment
                val viewModel = payload as IssueViewModel
                val publicationCode = viewModel.newspaper.code
                val serial = fragment.cid
                // yyyyMMdd yields eight zero-padded digits, year then month then day; Locale.US
                // keeps the digits fixed whatever the device locale.
                val dateFormat: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
                val edition = dateFormat.format(fragment.issueDate)
                // serviceCode is null when DefaultServices has no service.
                val serviceCode = DefaultServices.getService()?.code
                ServiceLocator.instance.cmService.startFlow(
                    LoginFlowFactory.forActivity(fragment.activity),
                    LoginFlowFactory.makeFlow(
                        publicationCode,
                        serial,
                        edition,
                        false,
                        serviceCode
                    ),
                    -1
                )
            }
            else -> {
                val fragment = target as AboutFragment
                val url = payload as String
                fragment.aboutViewModel.sendEvent(AboutEvent.UrlItemClicked(url))
            }
        }
    }
}
