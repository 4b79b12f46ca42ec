/*
 * In a view event context, product, screen and referrer are fixed at construction. Content is
 * mutable and starts as an empty Content instead of null, so its title can be set later.
 */
package app.tracking

import app.issue.EventContext
import com.google.gson.annotations.SerializedName

data class ViewContext(
    @SerializedName("product") val product: String? = null,
    @SerializedName("screen") val screen: String? = null,
    @SerializedName("referrer") val referrer: String? = null,
    @SerializedName("content") var content: Content? = Content(),
) : EventContext()
