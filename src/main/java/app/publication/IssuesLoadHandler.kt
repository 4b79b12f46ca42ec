/*
 * Handles the main issues request. It clears the loading flag and merges any response into the
 * view model's current response. It then either completes the purchase flow or ends loading with
 * the result shown.
 */
package app.publication

import com.evsanor.android.core.GetIssuesResponse
import com.evsanor.android.iap.IapProduct
import java.util.LinkedList

class IssuesLoadHandler(private val viewModel: IssuesViewModel) : (GetIssuesResponse?, Throwable?) -> Unit {

    override fun invoke(res: GetIssuesResponse?, error: Throwable?) {
        viewModel.loading.value = false
        if (res != null) {
            viewModel.currentResponse().issueInfo.putAll(res.issueInfo)
            viewModel.currentResponse().bundleProducts = res.bundleProducts
            viewModel.currentResponse().products = res.products ?: LinkedList<IapProduct>()

            // Only a "result" entry of exactly "0" in the merged issue info completes the
            // purchase, with no Purchase object. Any other value, or a missing key, ends loading
            // instead.
            if ("0" == viewModel.currentResponse().issueInfo["result"]) {
                viewModel.completePurchase(null, null, true)
            } else {
                viewModel.finishLoading(true)
            }
        } else {
            // A null response also ends loading with the result shown; the error is not inspected.
            viewModel.finishLoading(true)
        }
    }

}
