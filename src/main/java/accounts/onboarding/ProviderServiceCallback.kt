package accounts.onboarding

import android.app.Activity
import authorization.AuthorizationHelper
import com.evsanor.android.core.Service
import app.accounts.AccountProvider

class ProviderServiceCallback(
    private val connect: Boolean,
    private val fragment: AuthorizationFragment,
    private val provider: AccountProvider,
    private val service: Service
) : AuthorizationHelper.AuthorizedListener {

    /**
     * Whichever analytics event fires, the progress dialog is hidden and the fragment finishes
     * with RESULT_OK, passing the connect flag on.
     */
    override fun onAuthorized(service: Service, connected: Boolean) {
        if (connect) {
            fragment.viewModel.analyticsService.onProviderConnected(provider.id)
        } else {
            // The service captured at creation is reported, not the callback argument
            fragment.viewModel.analyticsService.onProviderAuthorized(this.service, provider.id)
        }
        fragment.hideProgressDialog()
        fragment.finishWithResult(Activity.RESULT_OK, connect)
    }

}
