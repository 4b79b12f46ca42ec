package app.publication

import app.billing.FeaturedProduct
import com.evsanor.android.core.GetIssuesResponse

/** What the payment options screen lists: the issue's get-issues answer and the featured store subscriptions. */
class IssuesData(val products: GetIssuesResponse, val featuredProducts: List<FeaturedProduct>)
