/*
 * Routes the issues lookup result. On success it opens the issues screen from the fragment's
 * activity. On failure it sets a root fragment through the fragment's dialog router, and is
 * skipped when there is no router.
 */
package radio

import app.di.ServiceLocator
import app.ui2.OrderHelper
import com.evsanor.android.core.GetIssuesResponse

class IssuesResponseListener(
    private val host: RadioFragment,
    private val app: ServiceLocator,
) : OrderHelper.IssuesCallback {
    override fun onSuccess(response: GetIssuesResponse) {
        app.getNavigationController().openIssues(host.activity, response)
    }

    override fun onFailure(response: GetIssuesResponse) {
        host.dialogRouter?.let { router ->
            app.getNavigationController().setRootFragment(router, response, false)
        }
    }
}
