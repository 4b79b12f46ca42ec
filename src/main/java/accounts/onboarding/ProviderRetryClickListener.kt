/*
 * Retries authorization with the provider bound at construction when clicked; the clicked view is
 * ignored.
 */
package accounts.onboarding

import android.view.View
import app.accounts.AccountProvider

class ProviderRetryClickListener(
    private val fragment: AuthorizationFragment,
    private val provider: AccountProvider
) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.handleAuthorization(provider = provider)
    }

}
