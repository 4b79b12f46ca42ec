/*
 * Merges a fallback issues response, if one arrives, into the view model's current response, then
 * ends loading without showing a result. The error argument is never read, so a null response only
 * ends loading.
 */
package app.publication

import com.evsanor.android.core.GetIssuesResponse
import com.evsanor.android.iap.IapProduct
import java.util.LinkedList

class IssuesFallbackHandler(private val viewModel: IssuesViewModel) : (GetIssuesResponse?, Throwable?) -> Unit {

    override fun invoke(res: GetIssuesResponse?, error: Throwable?) {
        res?.let {
            viewModel.currentResponse().issueInfo.putAll(it.issueInfo)
            viewModel.currentResponse().bundleProducts = it.bundleProducts
            // A missing product list becomes an empty list, so later reads see an empty list
            // instead of null.
            viewModel.currentResponse().products = it.products ?: LinkedList<IapProduct>()
        }
        viewModel.finishLoading(false)
    }

}
