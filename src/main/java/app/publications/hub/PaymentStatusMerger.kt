package app.publications.hub

import app.ui2.Resource
import com.evsanor.android.iap.IapProduct

/**
 * The payment screen's one status from the options load and the store's products: loading while
 * either is loading or not in yet, an error when either failed (the load's first), else done.
 */
class PaymentStatusMerger(
    val loading: Resource<Boolean>?,
    val products: Resource<List<IapProduct>>?
) {
    val status: Resource<Unit> = when {
        loading == null || products == null || loading is Resource.Loading || products is Resource.Loading -> Resource.Loading()
        loading is Resource.Error -> Resource.Error(loading.message, loading.retryable)
        products is Resource.Error -> Resource.Error(products.message, products.retryable)
        else -> Resource.Success(Unit, false)
    }
}
