/*
 * Merges catalogue and purchase Resources into one Resource of purchase/bundle pairs for
 * BundleSyncManager's pairs chain. Empty takes precedence, then Loading, then Error, then Success.
 */
package bundle.sync

import app.ui2.Resource
import app.ui2.isError
import app.ui2.isLoading
import app.ui2.isRetryable
import app.ui2.isSuccess
import app.ui2.messageOf
import bundles.UserBundleProduct
import com.evsanor.android.core.catalog.bundles.Bundle

internal object ResourceCombiner :
    Function2<Resource<List<Bundle>>, Resource<List<UserBundleProduct>>, Resource<List<Pair<UserBundleProduct, Bundle>>>> {
    override fun invoke(
        resourceBundle: Resource<List<Bundle>>,
        resourceUser: Resource<List<UserBundleProduct>>
    ): Resource<List<Pair<UserBundleProduct, Bundle>>> {
        // Empty on either side wins even over Loading: bundles Loading with purchases Empty gives
        // Empty.
        if (resourceBundle is Resource.Empty<*> || resourceUser is Resource.Empty<*>) {
            return Resource.Empty(false)
        }
        if (isLoading(resourceBundle) || isLoading(resourceUser)) {
            return Resource.Loading()
        }
        if (isError(resourceBundle) || isError(resourceUser)) {
            return Resource.Error(
                messageOf(resourceBundle, resourceUser),
                isRetryable(resourceBundle, resourceUser)
            )
        }
        if (isSuccess(resourceBundle) && isSuccess(resourceUser)) {
            val purchases = resourceUser.getData()
            val pairs = if (purchases != null) {
                val allBundles = resourceBundle.getData()
                // Matches each purchase to the first bundle whose id, converted with toInt(),
                // equals its bundleProduct id, and drops purchases with no match. Example:
                // purchases for 5 and 9 with bundles 5 and 7 give one pair.
                purchases.mapNotNull { userBundle ->
                    val originalBundle = allBundles?.firstOrNull { bundle ->
                        bundle.id.toInt() == userBundle.bundleProduct.id
                    } ?: return@mapNotNull null
                    Pair(userBundle, originalBundle)
                }
            } else {
                // Success with null purchase data yields Empty rather than an empty Success.
                null
            }
            return if (pairs != null) {
                Resource.Success(pairs, false)
            } else {
                Resource.Empty(false)
            }
        }
        return Resource.Empty(false)
    }
}
